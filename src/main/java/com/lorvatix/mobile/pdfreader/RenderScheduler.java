/*
 * Works out which pages intersect the view and queues render tasks for those missing from the page
 * cache. scheduleVisiblePages builds the view rectangle from the scroll offsets and finds the
 * first visible page. It walks forward at the current zoom while pages stay visible, then adds
 * prefetch pages at the minimum zoom in the scroll direction. Each accepted page takes the next
 * value of the shared cacheOrder counter, which is reset from elapsed seconds before each pass.
 * Visible pages start 0x10000001 higher, so their orders are above those of prefetch pages.
 */
package com.lorvatix.mobile.pdfreader;

import android.content.res.Configuration;
import android.graphics.RectF;
import android.os.SystemClock;

import com.lorvatix.mobile.pdfreader.cache.RenderTask;
import com.lorvatix.mobile.pdfreader.core.CFCAPDFPageInfo;
import com.lorvatix.mobile.pdfreader.util.DimensionUtils;

class RenderScheduler {

    private CFCAPDFView view;

    private RectF viewRect = new RectF();
    private float viewLeft;
    private float viewTop;

    private int firstPage;
    private int cacheOrder;

    public RenderScheduler(CFCAPDFView pdfView) {
        this.view = pdfView;
    }


    /**
     * The task is marked prefetch when the view asks for best quality, and grouped when the zoom
     * is the minimum zoom.
     */
    private void addRenderTask(CFCAPDFPageInfo pageInfo, float zoom, int cacheOrder) {
        RenderTask renderTask = new RenderTask(view.document, pageInfo, view.pageCallback);
        renderTask.setPrefetch(view.isBestQuality());
        renderTask.setGrouped(isZoomValid(zoom));
        renderTask.setCacheOrder(cacheOrder);
        view.enqueueTask(renderTask);
    }

    /**
     * Valid here means equal to the view's minimum zoom within DimensionUtils.approxEquals
     * tolerance.
     */
    private boolean isZoomValid(float zoom) {
        return DimensionUtils.approxEquals(zoom, view.getMinZoom());
    }

    private boolean isValidPage(int page) {
        if (page < 0 || page >= view.getPageCount()) {
            return false;
        }
        return true;
    }

    /**
     * Returns true when the page is accepted, whether it is cached or newly queued; returns false
     * when the index is out of range, the page is off screen, or the region rounds to zero size.
     */
    private boolean addPageIfVisible(int page, boolean isPrefetch, float zoom) {
        if (!isValidPage(page)) return false;
        float pageWidth = view.document.getPageWidth(page);
        float pageHeight = view.document.getPageHeight(page);
        float scaledPageWidth = pageWidth * zoom;
        float scaledPageHeight = pageHeight * zoom;

        float scaledOffsetY = view.document.getPageOffset(page, true) * zoom;
        float scaledOffsetX = view.document.getPageOffset(page, false) * zoom;

        RectF srcRect = new RectF();
        RectF pageRect = new RectF();

        // The page rectangle is in scaled document coordinates, laid out along the scroll axis
        // only.
        if (view.isVerticalContinuous()) {
            pageRect.set(0, scaledOffsetY, scaledPageWidth, scaledOffsetY + scaledPageHeight);
        } else {
            pageRect.set(scaledOffsetX, 0, scaledOffsetX + scaledPageWidth, scaledPageHeight);
        }

        // Prefetch skips the intersection test, leaving srcRect empty; prefetch calls pass the
        // minimum zoom, so the next line fills it with the whole page.
        if (isPrefetch || srcRect.setIntersect(pageRect, viewRect)) {
            // At minimum zoom the whole page is rendered, not just its visible slice.
            if (isZoomValid(zoom)) srcRect.set(pageRect);
            if ((DimensionUtils.toInt(srcRect.width()) == 0)
                    || (DimensionUtils.toInt(srcRect.height()) == 0)) {
                return false;
            }

            // Moves srcRect into page-local coordinates: with scaledOffsetY 1200, a visible slice
            // from 1300 to 1900 becomes 100 to 700.
            if (view.isVerticalContinuous()) {
                srcRect.offset(0, -scaledOffsetY);
            } else {
                srcRect.offset(-scaledOffsetX, 0);
            }

            CFCAPDFPageInfo pageInfo = new CFCAPDFPageInfo(scaledPageWidth, scaledPageHeight, page, srcRect, zoom);
            // Render the page unless it is already cached
            if (!view.pageManager.activate(pageInfo, cacheOrder)) {
                addRenderTask(pageInfo, zoom, cacheOrder);
            }
            // Only accepted pages use up an order value.
            cacheOrder++;
            return true;
        }
        return false;
    }

    private int countPagesForward() {
        int otherPageCount = 0;
        // Stops at the first page that is off screen or out of range, returning how many
        // consecutive pages are visible.
        while (addPageIfVisible(firstPage + otherPageCount, false, view.getZoom())) {
            otherPageCount++;
        }
        return otherPageCount;
    }

    private int currentTimeSeconds() {
        // Elapsed milliseconds since boot, truncated to whole seconds.
        return (int) (SystemClock.elapsedRealtime() / 1000);
    }

    /**
     * Calculates the visible pages and schedules rendering of the pages that are not cached.
     */
    public void scheduleVisiblePages() {
        int orientation = view.getContext().getResources().getConfiguration().orientation;

        // Prefetch reaches one page further in each direction in every mode except landscape with
        // vertical layout.
        int visibleSurfaceNums = 2;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && view.isVerticalContinuous()) {
            // Only one Surface can be shown in screen
            visibleSurfaceNums = 1;
        }

        // Scroll offsets are zero or negative, so negating them gives the view's position in the
        // content; positive offsets clamp to 0.
        viewLeft = -DimensionUtils.min(view.getCurrentXOffset(), 0);
        viewTop = -DimensionUtils.min(view.getCurrentYOffset(), 0);
        viewRect.set(viewLeft, viewTop, viewLeft + view.getWidth(), viewTop + view.getHeight());

        // unzoom maps the view position back to document units before the page lookup.
        firstPage = view.isVerticalContinuous() ? view.document.getPage(view.unzoom(viewTop), true)
                : view.document.getPage(view.unzoom(viewLeft), false);

        cacheOrder = 0x10000001 + currentTimeSeconds();
        int numOfForwardPages = countPagesForward();

        int otherPageCount = 0;

        // Prefetch orders restart just above the elapsed seconds, below every visible-page order
        // from this pass.
        cacheOrder = currentTimeSeconds() + 1;
        if (!view.getScrollDir().equals(CFCAPDFView.ScrollDir.END)
                && !view.getScrollDir().equals(CFCAPDFView.ScrollDir.NONE)) {
            // Forward schedule
            if (isZoomValid(view.getZoom())) numOfForwardPages = 0;
            int startOffset = -visibleSurfaceNums + 1;
            int endOffset = numOfForwardPages;
            for (int i = startOffset; i <= endOffset; i++) {
                if (!addPageIfVisible(firstPage + i - 1, true, view.getMinZoom()))
                    break;

            }
        } else {
            // Backward schedule
            if (isZoomValid(view.getZoom())) otherPageCount = numOfForwardPages;
            // With 2 surfaces and 3 visible pages, i runs from 4 down to 0; at minimum zoom it
            // stops at 3, giving only firstPage+4 and firstPage+3.
            int startOffset = visibleSurfaceNums + numOfForwardPages - 1;
            int endOffset = otherPageCount;
            for (int i = startOffset; i >= endOffset; i--) {
                if (!addPageIfVisible(firstPage + i, true, view.getMinZoom()))
                    break;
            }
        }
    }

}
