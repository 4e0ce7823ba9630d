/*
 * Background task that fetches one image from imageUrl, decodes it into a bitmap and passes the
 * bitmap, or null, to an optional callback. The download runs only while the optimize manager's
 * stash is empty; otherwise the callback gets null at once. Callers set imageUrl and callback
 * before executing the task.
 */
package com.calnenix.mobile.analytics;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

@NBSInstrumented
class WTOptTaskDownloadImage extends AsyncTask<Void, Void, Void> {

    /**
     * Must be set before execution, because downloadImage dereferences it.
     */
    protected URL imageUrl;
    protected ICompletionCallback callback;

    @Override
    protected Void doInBackground(Void... params) {        //NOSONAR: AsyncTask syntax requires vargs.
        if (WTOptimizeManager.isStashEmpty()) {
            // Raises the worker thread's priority before the download starts.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            this.downloadImage();
        } else if (this.callback != null) {
            this.callback.onResult(null);
        }
        return null;
    }

    protected void downloadImage() {
        InputStream stream = null;
        HttpURLConnection connection = null;
        try {
            // The connection bypasses any proxy and is wrapped by the instrumentation library
            // before use.
            connection = (HttpURLConnection) NBSInstrumentation.openConnectionWithProxy(this.imageUrl.openConnection(Proxy.NO_PROXY));
            connection.setDoInput(true);
            connection.connect();
            stream = connection.getInputStream();
            // decodeStream returns null for data it cannot decode, so the callback can receive
            // null even without an IOException.
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(stream);
            if (this.callback != null) this.callback.onResult(bitmap);
        } catch (IOException e) {
            WTCoreLog.logError("WTOptTaskDownloadImage url:" + imageUrl.toString() + ", exception:" + e.getMessage());
            if (this.callback != null) this.callback.onResult(null);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // Nothing further to release.
                }
            }
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * An inner class, so each instance needs an enclosing task. The base onResult does nothing;
     * subclasses override it and can use payload to carry caller data through to the result.
     */
    protected class ICompletionCallback {

        protected Object payload;

        protected ICompletionCallback(Object payload) {
            this.payload = payload;
        }

        protected void onResult(Bitmap image) {
            // Do nothing
        }
    }

}
