// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), whose calls run in native code that does not load on the JVM.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {

    void onSuccess();

    void onError(int code, String desc);
}
