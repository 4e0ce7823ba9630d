/*
 * Marks a task whose work a caller can stop through cancel.
 */
package com.lorvatix.mobile.pdfreader.util;

/**
 * 任务可取消
 */
public interface Cancelable {
    void cancel();
}
