/*
 * Callbacks that report a download's start, progress, saved path or failure text.
 */
package com.cmic.supersim.retrofitnet.download;

public interface DownloadListener {

    void onStart();

    void onProgress(int currentLength);

    void onComplete(String url);

    void onFail(String errorInfo);
}
