/*
 * Callback that receives the document's page count once loading finishes.
 */
package com.lorvatix.mobile.pdfreader.listener;

public interface OnLoadCompleteListener {
    /**
     * @param nbOfPages 文档总页数
     */
    void onLoadCompleted(int nbOfPages);
}
