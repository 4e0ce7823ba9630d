package com.lorvatix.mobile.pdfreader.cache;

import android.os.AsyncTask;

import com.lorvatix.mobile.pdfreader.core.CFCAPDFDocument;
import com.lorvatix.mobile.pdfreader.core.CFCAPDFPage;
import com.lorvatix.mobile.pdfreader.core.CFCAPDFPageInfo;
import com.lorvatix.mobile.pdfreader.util.Callback;
import com.lorvatix.mobile.pdfreader.util.Cancelable;
import com.lorvatix.mobile.pdfreader.util.Result;

/**
 * Renders one page area off the main thread and hands the page to the callback on the main
 * thread. A cancelled task delivers nothing.
 */
public class RenderTask extends AsyncTask<Void, Void, Result<CFCAPDFPage>> implements Cancelable {

    private final CFCAPDFDocument document;
    private final CFCAPDFPageInfo pageInfo;
    private final Callback<CFCAPDFPage> callback;
    /**
     * The scheduler sets this from the view's best-quality flag; it picks the bitmap format.
     */
    private boolean prefetch;
    /**
     * Whole pages at minimum zoom are grouped; they stay valid when the visible area changes.
     */
    private boolean grouped;
    /**
     * Copied onto the rendered page.
     */
    private int cacheOrder;

    public RenderTask(CFCAPDFDocument document, CFCAPDFPageInfo pageInfo, Callback<CFCAPDFPage> callback) {
        this.document = document;
        this.pageInfo = pageInfo;
        this.callback = callback;
    }

    public void setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
    }

    public void setGrouped(boolean grouped) {
        this.grouped = grouped;
    }

    public CFCAPDFPageInfo getPageInfo() {
        return pageInfo;
    }

    public boolean isGrouped() {
        return grouped;
    }

    public void setCacheOrder(int cacheOrder) {
        this.cacheOrder = cacheOrder;
    }

    @Override
    protected Result<CFCAPDFPage> doInBackground(Void... voids) {
        // A task cancelled before it starts skips rendering. A cancelled task gets onCancelled,
        // not onPostExecute, so this null is never delivered.
        if (isCancelled()) return Result.success(null);
        try {
            CFCAPDFPage page = document.renderPage(pageInfo, prefetch);
            // The page carries the order set by the scheduler.
            page.setCacheOrder(cacheOrder);
            return Result.success(page);
        } catch (Exception e) {
            return Result.error(e);
        }
    }

    @Override
    protected void onPostExecute(Result<CFCAPDFPage> result) {
        if (result.isSuccess()) {
            callback.onResult(result.getResult());
        } else if (result.getError() != null) {
            callback.onError(result.getError());
        }
    }

    @Override
    protected void onCancelled(Result<CFCAPDFPage> result) {
        // A render that finished after cancel is owned by no one, so its bitmap is freed here.
        if (result != null && result.isSuccess() && result.getResult() != null) {
            result.getResult().getRenderedBitmap().recycle();
        }
    }

    @Override
    public void cancel() {
        // Does not interrupt a render in progress. Its bitmap is freed in onCancelled.
        cancel(false);
    }
}
