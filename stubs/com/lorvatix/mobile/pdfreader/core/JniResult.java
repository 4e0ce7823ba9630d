// Stand-in for the native PDF engine: a value or an error code coming back from a native call.
package com.lorvatix.mobile.pdfreader.core;

import com.lorvatix.mobile.pdfreader.exception.CFCAPDFException;

public class JniResult<T> {

    private final T result;
    private final int errorCode;

    public JniResult(T result, int errorCode) {
        this.result = result;
        this.errorCode = errorCode;
    }

    public T getResult() throws CFCAPDFException {
        if (errorCode != 0) {
            throw new CFCAPDFException("native error " + errorCode);
        }
        return result;
    }
}
