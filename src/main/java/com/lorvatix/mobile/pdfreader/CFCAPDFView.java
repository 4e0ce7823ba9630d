/*
 * Loads a PDF document, lays its pages out at the view's width and moves one pair of offsets under
 * drag, fling, pinch and double-tap gestures. When a document arrives or the size changes, the
 * work goes through layoutDocument, which drops cached and queued renders, resets the zoom and
 * restores the scroll proportion. recycle tears the same state down on a new load and on detach.
 * Gestures change offsets and zoom through scrollToOffset and zoomAtPoint, which only redraw; new
 * renders are requested through refreshVisiblePages once a gesture ends. Rendered areas come back
 * through pageCallback into the page cache, and onDraw paints them scaled to the current zoom.
 */
package com.lorvatix.mobile.pdfreader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.lorvatix.mobile.pdfreader.cache.RenderTask;
import com.lorvatix.mobile.pdfreader.core.CFCAPDFDocument;
import com.lorvatix.mobile.pdfreader.core.CFCAPDFPage;
import com.lorvatix.mobile.pdfreader.core.CFCAPDFPageInfo;
import com.lorvatix.mobile.pdfreader.listener.OnErrorListener;
import com.lorvatix.mobile.pdfreader.listener.OnLoadCompleteListener;
import com.lorvatix.mobile.pdfreader.listener.OnPageScrollListener;
import com.lorvatix.mobile.pdfreader.listener.OnWidgetClickedListener;
import com.lorvatix.mobile.pdfreader.util.Callback;
import com.lorvatix.mobile.pdfreader.util.DimensionUtils;
import com.lorvatix.mobile.pdfreader.util.Preconditions;
import com.lorvatix.mobile.pdfreader.util.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows a PDF document as a strip of pages, vertical (read style 0) or horizontal. Pages are laid
 * out at the view's width, so zoom 1 is the minimum. Offsets are those of the content's top-left
 * corner in view pixels, so they are 0 or negative. Visible page areas are rendered by
 * {@link RenderTask}s that the {@link RenderScheduler} queues and are cached in the
 * {@link PageManager}.
 */
public class CFCAPDFView extends View {

    private static final String TAG = "CFCAPDFView";
    private static final float MIN_ZOOM = 1f;
    /**
     * Double tap toggles around this value: below it a double tap zooms in to 1.75, and at or
     * above it a double tap returns to 1.
     */
    private static final float MID_ZOOM = 1.75f;
    /**
     * Bounds pinch zoom only, because double tap never targets more than MID_ZOOM.
     */
    private static final float MAX_ZOOM = 3f;

    /**
     * END: moving toward the end of the document, START: toward its start.
     */
    enum ScrollDir {
        /**
         * NONE is set only by recycle and layoutDocument; a scroll with zero movement keeps the
         * previous direction.
         */
        NONE, START, END
    }

    interface ScrollHandle {
        void hideDelayed();
    }

    /**
     * A view point in page coordinates of the real page size (PDF points, origin at the page's
     * top-left corner). The page is 0-based.
     */
    public static class DocumentPoint {
        public final int page;
        public final float x;
        public final float y;
        /**
         * Real page size read from the document, in the same units as x and y.
         */
        public final float pageWidth;
        public final float pageHeight;

        DocumentPoint(int page, float x, float y, float pageWidth, float pageHeight) {
            this.page = page;
            this.x = x;
            this.y = y;
            this.pageWidth = pageWidth;
            this.pageHeight = pageHeight;
        }
    }

    /**
     * Null until a load completes and again after recycle; most methods return early on null, and
     * pageCallback uses it to spot renders that finish after a reset.
     */
    CFCAPDFDocument document;
    /**
     * Cache that onDraw paints; it is cleared on every layout and recycle and deactivated before
     * each refresh.
     */
    final PageManager pageManager = new PageManager();
    final Callback<CFCAPDFPage> pageCallback = new Callback<CFCAPDFPage>() {
        @Override
        public void onResult(CFCAPDFPage page) {
            // A render that finishes after recycle belongs to a document that is gone, so its
            // bitmap is freed instead of being cached.
            if (document == null) {
                page.getRenderedBitmap().recycle();
                return;
            }
            pageManager.addPage(page);
            invalidate();
        }

        @Override
        public void onError(Exception e) {
            // A failed render is only logged and is not retried here.
            Logger.error(TAG, "Render failed: " + e);
        }
    };

    private final RenderScheduler renderScheduler = new RenderScheduler(this);
    private final ScrollController scrollController;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Tasks started by enqueueTask; finished ones stay listed until the next cancelRenderTasks
     * sweep.
     */
    private final List<RenderTask> renderTasks = new ArrayList<>();
    /**
     * Bitmap filtering smooths areas that are drawn at a zoom other than the one they were
     * rendered at.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Reused for every page drawn so that onDraw allocates nothing.
     */
    private final RectF dstRect = new RectF();
    /**
     * No scroll handle is attached by the app; the scroll controller skips it when null.
     */
    private ScrollHandle scrollHandle;
    /**
     * Placeholder with a null path, so reads of readStyle and the listeners work before any load.
     */
    private Configurator config = new Configurator(null);
    private LoadTask loadTask;
    private float currentXOffset;
    private float currentYOffset;
    private float zoom = MIN_ZOOM;
    private ScrollDir scrollDir = ScrollDir.NONE;
    /**
     * Set by a drag and cleared on finger up or cancel, so renders for the new position are
     * requested once per drag instead of once per move event.
     */
    private boolean scrolling;
    /**
     * Position to restore once the document is laid out, or -1 to keep the current one.
     */
    private float pendingProportion = -1;

    public CFCAPDFView(Context context) {
        this(context, null);
    }

    public CFCAPDFView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        scrollController = new ScrollController(this);
        TouchListener listener = new TouchListener();
        // One listener object serves the gesture, double-tap and scale callbacks.
        gestureDetector = new GestureDetector(context, listener);
        gestureDetector.setOnDoubleTapListener(listener);
        scaleDetector = new ScaleGestureDetector(context, listener);
    }

    /**
     * @throws FileNotFoundException when the file does not exist
     */
    public static Configurator fromFile(File file) throws IOException {
        // isFile is also false for a directory, so a directory throws FileNotFoundException just
        // as a missing path does.
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        return new Configurator(file.getAbsolutePath());
    }

    /**
     * Builder for one load: each setter returns the same instance, and the view keeps the builder
     * as config until the next load.
     */
    public static class Configurator {
        private final String path;
        private String password;
        private int readStyle = 0;
        private boolean doubletap = true;
        private boolean zoom = true;
        /**
         * Copied into pendingProportion when the document is ready; 0 starts at the top or left.
         */
        private float defaultProportion = 0;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;
        private OnPageScrollListener onPageScroll;
        private OnWidgetClickedListener onWidgetClicked;

        /**
         * Only fromFile and the view's placeholder create instances.
         */
        private Configurator(String path) {
            this.path = path;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        /**
         * 0 scrolls the pages vertically, any other value horizontally.
         */
        public Configurator setReadStyle(int readStyle) {
            this.readStyle = readStyle;
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            this.doubletap = enable;
            return this;
        }

        public Configurator enableZoom(boolean enable) {
            this.zoom = enable;
            return this;
        }

        /**
         * Initial scroll position over the whole document, 0 to 1.
         */
        public Configurator defaultPositionProportion(float proportion) {
            this.defaultProportion = proportion;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onError = listener;
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener listener) {
            this.onPageScroll = listener;
            return this;
        }

        public Configurator onSignatureWidgetClicked(OnWidgetClickedListener listener) {
            this.onWidgetClicked = listener;
            return this;
        }

        public void load(CFCAPDFView view) {
            view.load(this);
        }
    }

    /**
     * The earlier document, load task and renders are dropped first, so a second load replaces the
     * first instead of mixing with it.
     */
    private void load(Configurator configurator) {
        recycle();
        config = configurator;
        loadTask = new LoadTask(configurator.path, configurator.password, this);
        loadTask.execute();
    }

    private void recycle() {
        if (loadTask != null) {
            // With cancel(false) a running load may finish its work, but AsyncTask then skips
            // onPostExecute.
            loadTask.cancel(false);
            loadTask = null;
        }
        scrollController.cancelAnimation();
        // true also cancels grouped whole-page renders, because they belong to the old document.
        cancelRenderTasks(true);
        pageManager.clear();
        // With document null, late render results recycle their bitmaps in pageCallback instead of
        // being cached.
        document = null;
        currentXOffset = 0;
        currentYOffset = 0;
        zoom = MIN_ZOOM;
        scrollDir = ScrollDir.NONE;
        invalidate();
    }

    void onDocumentReady(CFCAPDFDocument document) {
        loadTask = null;
        this.document = document;
        pendingProportion = config.defaultProportion;
        // Before the first measure the width is 0; the pending proportion is kept, and
        // onSizeChanged lays the document out later.
        if (getWidth() > 0) {
            layoutDocument();
        }
        if (config.onLoad != null) {
            // The listener receives the page count.
            config.onLoad.onLoadCompleted(document.getPageCount());
        }
    }

    void onDocumentError(Throwable throwable) {
        Logger.error(TAG, "Load failed: " + throwable);
        if (config.onError != null) {
            config.onError.onError(throwable);
        }
    }

    /**
     * Lays the pages out at the view's width, at minimum zoom, keeping the scroll position.
     */
    private void layoutDocument() {
        // Read before the zoom reset and re-layout below, because getPositionOffsetProportion
        // depends on the old zoom, width and offsets.
        float proportion = pendingProportion >= 0 ? pendingProportion : getPositionOffsetProportion();
        pendingProportion = -1;
        scrollController.cancelAnimation();
        // Every cached or queued area was rendered for the old width, so all of it is dropped.
        cancelRenderTasks(true);
        pageManager.clear();
        zoom = MIN_ZOOM;
        // Page sizes follow this width, so the content sizes and the scroll range are computed
        // only after this call.
        document.setViewWidth(getWidth());
        // Example: proportion 0.5, content 5000 px tall, view 1000 px gives -0.5 × 4000 = -2000.
        // Math.max turns the negative range of a short document into 0.
        float offset = -proportion * Math.max(0, scrollRange());
        // Only the reading axis gets the offset; the other axis starts at 0.
        scrollToOffset(isVerticalContinuous() ? 0 : offset, isVerticalContinuous() ? offset : 0);
        // The jump inside scrollToOffset may have set a direction; it is cleared because no
        // gesture happened.
        scrollDir = ScrollDir.NONE;
        refreshVisiblePages();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A width of 0 would lay the pages out at width 0.
        if (document != null && w > 0) {
            layoutDocument();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the load and renders and empties the cache before the view leaves the window.
        recycle();
        super.onDetachedFromWindow();
    }

    private float contentWidth() {
        // Across the reading axis the content is as wide as the view at zoom 1.
        return (isVerticalContinuous() ? getWidth() : document.getDocLength(false)) * zoom;
    }

    private float contentHeight() {
        if (isVerticalContinuous()) {
            return document.getDocLength(true) * zoom;
        }
        // In the horizontal strip the tallest page sets the height, so shorter pages leave space
        // below them.
        float height = 0;
        for (int i = 0; i < document.getPageCount(); i++) {
            height = Math.max(height, document.getPageHeight(i));
        }
        return height * zoom;
    }

    /**
     * How far the content can scroll along the reading direction.
     */
    private float scrollRange() {
        // Negative when the content is smaller than the view; callers clamp it with Math.max or
        // test range <= 0.
        return isVerticalContinuous() ? contentHeight() - getHeight() : contentWidth() - getWidth();
    }

    /**
     * Moves the content to these offsets, kept within the content's bounds.
     */
    void scrollToOffset(float x, float y) {
        if (document == null) return;
        // Example: view 1000 wide, content 1500 wide holds x in [-500, 0]; when the content is
        // narrower than the view, min(0, …) is 0 and x is pinned to 0.
        x = Math.max(Math.min(0, getWidth() - contentWidth()), Math.min(x, 0));
        y = Math.max(Math.min(0, getHeight() - contentHeight()), Math.min(y, 0));
        // Only movement along the reading axis sets the direction.
        float delta = isVerticalContinuous() ? y - currentYOffset : x - currentXOffset;
        // A negative delta moves the content up or left, which is toward the document's end.
        if (delta < 0) {
            scrollDir = ScrollDir.END;
        } else if (delta > 0) {
            scrollDir = ScrollDir.START;
        }
        currentXOffset = x;
        currentYOffset = y;
        // Only redraws; rendering for the new position waits for refreshVisiblePages.
        invalidate();
    }

    /**
     * Sets the zoom, keeping the content under pivot (view pixels) in place.
     */
    void zoomAtPoint(float newZoom, PointF pivot) {
        float ratio = newZoom / zoom;
        // Example: zoom 1 to 2, pivot x 100, offset 0 gives 100 - 100 × 2 = -100, which keeps the
        // content point at 100 under the pivot.
        float x = pivot.x - (pivot.x - currentXOffset) * ratio;
        float y = pivot.y - (pivot.y - currentYOffset) * ratio;
        // Set before scrollToOffset so that the clamp uses the new content size.
        zoom = newZoom;
        scrollToOffset(x, y);
    }

    public void resetZoom() {
        scrollController.cancelAnimation();
        if (document == null) return;
        // A pivot at the corner divides both offsets by the old zoom; for example, -3000 at zoom 3
        // becomes -1000.
        zoomAtPoint(MIN_ZOOM, new PointF(0, 0));
        refreshVisiblePages();
    }

    /**
     * Schedules rendering of what is visible now. Queued slices of an earlier position are
     * dropped; whole pages at minimum zoom stay queued.
     */
    void refreshVisiblePages() {
        // A width of 0 means the document has not been laid out yet.
        if (document == null || getWidth() == 0) return;
        // false keeps grouped whole-page tasks queued.
        cancelRenderTasks(false);
        pageManager.deactivateAll();
        renderScheduler.scheduleVisiblePages();
        invalidate();
    }

    void enqueueTask(RenderTask task) {
        // A pending or running task for an equal page info is enough, so a duplicate is dropped;
        // finished tasks do not block a re-render.
        for (RenderTask queued : renderTasks) {
            if (queued.getStatus() != AsyncTask.Status.FINISHED && queued.getPageInfo().equals(task.getPageInfo())) return;
        }
        renderTasks.add(task);
        // An AsyncTask runs at most once, so a task is executed right when it is listed.
        task.execute();
    }

    private void cancelRenderTasks(boolean all) {
        Iterator<RenderTask> it = renderTasks.iterator();
        while (it.hasNext()) {
            RenderTask task = it.next();
            // Finished tasks are only pruned from the list, without being cancelled.
            if (task.getStatus() == AsyncTask.Status.FINISHED) {
                it.remove();
            } else if (all || !task.isGrouped()) {
                // A render already running goes on, and RenderTask.onCancelled recycles its
                // bitmap.
                task.cancel();
                it.remove();
            }
        }
    }

    /**
     * Reports the page at the top (left) edge and the scroll position to the page scroll listener.
     */
    void updatePageFromScroll() {
        if (document == null || config.onPageScroll == null) return;
        boolean vertical = isVerticalContinuous();
        float offset = vertical ? currentYOffset : currentXOffset;
        // -offset is the scrolled distance in view pixels, and dividing by zoom converts it to
        // document units for getPage.
        int page = document.getPage(unzoom(-offset), vertical);
        // Half a pixel of tolerance lets float rounding at the clamped end count as the end: with
        // range 4000, offset -3999.7 gives true.
        boolean documentEnd = -offset >= scrollRange() - 0.5f;
        config.onPageScroll.onPageScrolled(page, getPositionOffsetProportion(), documentEnd);
    }

    /**
     * @return the scroll position over the whole document, 0 to 1; 0 while nothing is loaded
     */
    public float getPositionOffsetProportion() {
        if (document == null) return 0;
        float range = scrollRange();
        // A document no larger than the view cannot scroll, so it reports 0 rather than dividing
        // by a range that is zero or negative.
        if (range <= 0) return 0;
        // Example: offset -2000 with range 4000 gives 0.5.
        return -(isVerticalContinuous() ? currentYOffset : currentXOffset) / range;
    }

    public DocumentPoint toRealDocumentPoint(float x, float y) {
        // Throws IllegalStateException while no document is loaded.
        Preconditions.checkState(document != null, "The PDF document is not loaded");
        boolean vertical = isVerticalContinuous();
        // Subtracting the offset gives content pixels, and unzoom turns them into document units
        // at the laid-out width.
        float docX = unzoom(x - currentXOffset);
        float docY = unzoom(y - currentYOffset);
        int page = document.getPage(vertical ? docY : docX, vertical);
        // Subtracting the page's start along the reading axis gives coordinates relative to the
        // page's corner.
        float pageOffset = document.getPageOffset(page, vertical);
        if (vertical) {
            docY -= pageOffset;
        } else {
            docX -= pageOffset;
        }
        // Ratio of real width to laid-out width; the same factor scales both x and y.
        float toReal = document.getRealPageWidth(page) / document.getPageWidth(page);
        return new DocumentPoint(page, docX * toReal, docY * toReal,
                document.getRealPageWidth(page), document.getRealPageHeight(page));
    }

    public boolean isPasswordProtected() {
        return document != null && document.needsPassword();
    }

    public int getPageCount() {
        return document == null ? 0 : document.getPageCount();
    }

    boolean isVerticalContinuous() {
        // Any value other than 0 gives the horizontal strip.
        return config.readStyle == 0;
    }

    /**
     * Pages are rendered in RGB_565, which halves their memory.
     */
    boolean isBestQuality() {
        return false;
    }

    float getMinZoom() {
        return MIN_ZOOM;
    }

    float getZoom() {
        return zoom;
    }

    float unzoom(float value) {
        return value / zoom;
    }

    float getCurrentXOffset() {
        return currentXOffset;
    }

    float getCurrentYOffset() {
        return currentYOffset;
    }

    ScrollDir getScrollDir() {
        return scrollDir;
    }

    ScrollHandle getScrollHandle() {
        return scrollHandle;
    }

    /**
     * Draws the cached page areas, those at other zooms (scaled) below those at the current zoom.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (document == null) return;
        List<CFCAPDFPage> pages = pageManager.getAllPages();
        for (int pass = 0; pass < 2; pass++) {
            for (CFCAPDFPage page : pages) {
                CFCAPDFPageInfo info = page.getPageInfo();
                // The test is true only in pass 1 for areas at the current zoom and only in pass 0
                // for all others, so each area is drawn once, with the sharp ones on top.
                if (DimensionUtils.approxEquals(info.getZoom(), zoom) == (pass == 1)) {
                    drawPage(canvas, page.getRenderedBitmap(), info);
                }
            }
        }
    }

    private void drawPage(Canvas canvas, Bitmap bitmap, CFCAPDFPageInfo info) {
        // Canvas throws when asked to draw a recycled bitmap.
        if (bitmap.isRecycled()) return;
        boolean vertical = isVerticalContinuous();
        // Example: an area rendered at zoom 1 and drawn at zoom 2 is stretched by 2; src is in
        // pixels at the render zoom.
        float scale = zoom / info.getZoom();
        // The page's start is in document units, so it is scaled by the current zoom.
        float pageOffset = document.getPageOffset(info.getPage(), vertical) * zoom;
        RectF src = info.getSrcRect();
        float left = currentXOffset + (vertical ? 0 : pageOffset) + src.left * scale;
        float top = currentYOffset + (vertical ? pageOffset : 0) + src.top * scale;
        dstRect.set(left, top, left + src.width() * scale, top + src.height() * scale);
        // A null source rectangle draws the whole bitmap into dstRect.
        canvas.drawBitmap(bitmap, null, dstRect, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a document the view takes no gestures.
        if (document == null) return super.onTouchEvent(event);
        // Both detectors see every event; onScroll checks isInProgress so that a pinch does not
        // also pan.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Renders wait until the finger lifts, so a drag does not schedule work on every move.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolling) {
            scrolling = false;
            refreshVisiblePages();
        }
        return true;
    }

    private boolean dispatchWidgetClick(MotionEvent e) {
        OnWidgetClickedListener listener = config.onWidgetClicked;
        // Without a listener the tap is left unhandled.
        if (listener == null) return false;
        DocumentPoint point = toRealDocumentPoint(e.getX(), e.getY());
        // The point is in real page coordinates, and the page is 0-based.
        switch (document.getWidgetType(point.page, point.x, point.y)) {
            case CFCAPDFDocument.WIDGET_SIGNED:
                listener.onSignedWidgetClicked(e, point.page);
                return true;
            case CFCAPDFDocument.WIDGET_UNSIGNED:
                listener.onUnsignedWidgetClicked(e, point.page, document.getWidgetBounds(point.page, point.x, point.y));
                return true;
            case CFCAPDFDocument.WIDGET_NORMAL:
                listener.onNormalWidgetClicked(e, point.page);
                return true;
            case CFCAPDFDocument.WIDGET_NOT_SUPPORTED:
                listener.onNotSupportedWidgetClicked(e, point.page);
                return true;
            default:
                // Any other widget code leaves the tap unhandled.
                return false;
        }
    }

    private class TouchListener extends GestureDetector.SimpleOnGestureListener
            implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops a running fling, so the finger takes over.
            scrollController.stopFling();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // During a pinch the scale gesture owns movement.
            if (scaleDetector.isInProgress()) return false;
            scrolling = true;
            // distanceX and distanceY are the last position minus the current one, so subtracting
            // them moves the content with the finger.
            scrollToOffset(currentXOffset - distanceX, currentYOffset - distanceY);
            updatePageFromScroll();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The bounds match the clamp in scrollToOffset, from min(0, view - content) to 0;
            // offsets and velocities are truncated to int.
            scrollController.fling((int) currentXOffset, (int) currentYOffset, (int) velocityX, (int) velocityY,
                    (int) Math.min(0, getWidth() - contentWidth()), 0,
                    (int) Math.min(0, getHeight() - contentHeight()), 0);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!config.doubletap) return false;
            scrollController.animateZoom(e.getX(), e.getY(), zoom, zoom < MID_ZOOM ? MID_ZOOM : MIN_ZOOM);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Only confirmed single taps count, so the first tap of a double tap is never taken as
            // a widget tap.
            return dispatchWidgetClick(e);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (!config.zoom) return false;
            // Example: zoom 2.5 with scale factor 1.5 would give 3.75, which is clamped to 3.
            float target = Math.max(MIN_ZOOM, Math.min(zoom * detector.getScaleFactor(), MAX_ZOOM));
            zoomAtPoint(target, new PointF(detector.getFocusX(), detector.getFocusY()));
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning false makes the detector drop the pinch, so onScale is not called.
            return config.zoom;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Renders for the new zoom wait until the pinch ends.
            refreshVisiblePages();
        }
    }
}
