/*
 * Drives scroll, fling and zoom animations on the PDF view with ValueAnimators, pushing each
 * frame's value into the view. Each start method first calls cancelAnimation, which cancels the
 * offset or zoom animator and any fling, so only one runs at a time. A fling lets a Scroller
 * compute positions and uses a 0-to-1 animator only as a frame clock lasting the scroller's
 * duration. When an animation ends, the view refreshes its visible pages, and every animation but
 * the Y one also hides the scroll handle, if present, after a delay.
 */
package com.lorvatix.mobile.pdfreader;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

class ScrollController {

    private CFCAPDFView view;
    /**
     * Kept apart from animator so stopFling can end a fling alone.
     */
    private ValueAnimator flingAnimator;
    private ValueAnimator animator;
    private Scroller scroller;


    public ScrollController(CFCAPDFView view) {
        this.view = view;
        // Null selects the Scroller's default interpolator; true enables flywheel, so a fling
        // started during another one can add to its speed.
        this.scroller = new Scroller(view.getContext(), null, true);
    }

    private void hideScrollHandle() {
        if (view.getScrollHandle() != null) {
            view.getScrollHandle().hideDelayed();
        }
    }


    /**
     * Cancelling a ValueAnimator also calls onAnimationEnd, so cancelling refreshes the visible
     * pages.
     */
    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        stopFling();
    }

    /**
     * Moves the X offset from offset to targetOffset over 400 ms with deceleration, reading the
     * current Y offset on every frame.
     */
    public void animateXOffset(float offset, float targetOffset) {
        cancelAnimation();
        animator = ValueAnimator.ofFloat(offset, targetOffset);
        animator.setInterpolator(new DecelerateInterpolator());

        XOffsetListener listener = new XOffsetListener();
        animator.addUpdateListener(listener);
        animator.addListener(listener);

        animator.setDuration(400);
        animator.start();
    }

    class XOffsetListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float dx = (float) valueAnimator.getAnimatedValue();
            view.scrollToOffset(dx, view.getCurrentYOffset());

        }

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Runs only at the end, so the visible pages are recomputed once instead of on every
            // frame.
            view.refreshVisiblePages();
            hideScrollHandle();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    /**
     * The values from offset to targetOffset are applied as zoom levels around the fixed point (x,
     * y), over 400 ms with deceleration.
     */
    public void animateZoom(float x, float y, float offset, float targetOffset) {
        cancelAnimation();
        animator = ValueAnimator.ofFloat(offset, targetOffset);
        animator.setInterpolator(new DecelerateInterpolator());
        ZoomListener listener = new ZoomListener(x, y);
        animator.addUpdateListener(listener);
        animator.addListener(listener);
        animator.setDuration(400);
        animator.start();
    }

    class ZoomListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        private final float x;
        private final float y;

        public ZoomListener(float x, float y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float zoom = (float) valueAnimator.getAnimatedValue();
            // The zoom focus stays at the same (x, y) on every frame.
            view.zoomAtPoint(zoom, new PointF(x, y));

        }

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            view.refreshVisiblePages();
            hideScrollHandle();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY) {
        cancelAnimation();
        flingAnimator = ValueAnimator.ofFloat(0, 1);
        FlingListener listener = new FlingListener();
        flingAnimator.addUpdateListener(listener);
        flingAnimator.addListener(listener);

        // fling must run before setDuration, because it computes the duration from the velocity
        // and bounds.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        flingAnimator.setDuration(scroller.getDuration());
        flingAnimator.start();
    }

    class FlingListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // computeScrollOffset advances the position by elapsed time; once the scroller is
            // done, later frames change nothing.
            if (!scroller.isFinished()) {
                scroller.computeScrollOffset();
                view.scrollToOffset(scroller.getCurrX(), scroller.getCurrY());
                // Keeps the current page up to date while the fling is still moving.
                view.updatePageFromScroll();
            }
        }

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            view.refreshVisiblePages();
            hideScrollHandle();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    public void stopFling() {
        if (flingAnimator != null) {
            // Stops the scroller where it is, then cancels the clock, which also fires
            // onAnimationEnd.
            scroller.forceFinished(true);
            flingAnimator.cancel();
            flingAnimator = null;
        }
    }

    /**
     * Unlike the X and zoom animations, the scroll handle is not hidden when it ends. Visible
     * pages are refreshed when it ends.
     */
    public void animateYOffset(float offset, float targetOffset) {
        cancelAnimation();
        animator = ValueAnimator.ofFloat(offset, targetOffset);
        animator.setInterpolator(new DecelerateInterpolator());

        // One listener object handles both the per-frame updates and the end event.
        YOffsetListener listener = new YOffsetListener();
        animator.addUpdateListener(listener);
        animator.addListener(listener);

        animator.setDuration(400);
        animator.start();
    }

    class YOffsetListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Only Y changes; X is read again on every frame.
            float dy = (float) valueAnimator.getAnimatedValue();
            view.scrollToOffset(view.getCurrentXOffset(), dy);
        }

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            view.refreshVisiblePages();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

}
