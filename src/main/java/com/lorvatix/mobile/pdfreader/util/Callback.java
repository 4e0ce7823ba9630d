/*
 * Delivers an outcome: onResult with a value, or onError with an exception.
 */
package com.lorvatix.mobile.pdfreader.util;

public interface Callback<T> {

    void onResult(T result);

    void onError(Exception e);
}
