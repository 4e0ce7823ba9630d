/*
 * Download callbacks like DownloadListener, except that onComplete carries no saved path.
 */
package com.cmic.supersim.retrofitnet.lisenter;

/**
 * 下载回调接口类
 */
public interface RetrofitDownloadListener {

    void onStart();

    void onProgress(int currentLength);

    void onComplete();

    void onFail(String errorInfo);
}
