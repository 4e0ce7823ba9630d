/*
 * Carries either a value or an exception from an operation, created only through success or error.
 */
package com.lorvatix.mobile.pdfreader.util;

/**
 * 结果封装类
 */
public class Result<T> {

    private final T t;

    private final Exception e;

    private Result(T t, Exception e) {
        this.t = t;
        this.e = e;
    }

    public static <T> Result<T> error(Exception exception) {
        return new Result<>(null, exception);
    }

    public static <T> Result<T> success(T t) {
        return new Result<>(t, null);
    }

    public Exception getError() {
        return e;
    }

    public T getResult() {
        return t;
    }

    public boolean isSuccess() {
        // Success is judged by a non-null value, so success(null) reports false.
        return this.t != null;
    }
}
