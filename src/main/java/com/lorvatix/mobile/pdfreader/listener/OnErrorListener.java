package com.lorvatix.mobile.pdfreader.listener;

/**
 * Called on the main thread when the document can not be loaded.
 */
public interface OnErrorListener {
    /**
     * The view reports load failures only here, never by throwing.
     */
    void onError(Throwable t);
}
