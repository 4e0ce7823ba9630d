/*
 * Adds swipe-to-reveal rows to a RecyclerView that uses a LinearLayoutManager, where a row is a
 * ViewGroup whose second child is a hidden menu. onInterceptTouchEvent records the touched row on
 * DOWN and claims the gesture on MOVE once horizontal motion beats vertical motion by speed or by
 * distance. onTouchEvent then drags that row's content between 0 and the menu width, and on UP
 * snaps it open or shut through a Scroller that computeScroll advances frame by frame. Both
 * handlers share one VelocityTracker, which is released on UP, and touching a different row closes
 * the one that was open.
 */
package com.cmic.supersim.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class SlideRecyclerView extends RecyclerView {

    /**
     * -1 serves both as "no adapter position" and as "no menu width"; pointToPosition returns it
     * when no visible child is under the point.
     */
    private static final int noValue = -1;
    /**
     * Threshold in pixels per second, because velocity is computed over 1000 ms; it is used both
     * to claim a flick and to pick the snap direction on release.
     */
    private static final int minFlingVelocity = 600;
    private static final int noPosition = noValue;

    /**
     * Set only when intercept claims a horizontal gesture; while it is false, onTouchEvent hands
     * events back to RecyclerView.
     */
    private boolean isSliding;
    /**
     * downX and downY stay at the DOWN point for the slop test, while lastX advances on each
     * handled MOVE so every step scrolls only by the incremental delta.
     */
    private float downX, downY, lastX;
    /**
     * maxScrollX is the menu width, or -1 when the row does not have exactly two children; in that
     * case dragging and snapping are skipped.
     */
    private int slidingPosition, maxScrollX;
    private final int touchSlop;

    private ViewGroup slidingView;
    private VelocityTracker velocityTracker;
    private final Scroller scroller;
    /**
     * Reused across calls to pointToPosition so no Rect is allocated per touch.
     */
    private Rect hitRect;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    /**
     * Obtains the tracker lazily, so feeding still works after an earlier UP has released it.
     */
    private void trackVelocity(MotionEvent e) {
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(e);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Closes the last touched row instantly, with no animation.
     */
    public void resetSlidingView() {
        if (slidingView != null && slidingView.getScrollX() != 0)
            slidingView.scrollTo(0, 0);
    }

    @Override
    public void computeScroll() {
        // Returns false once the Scroller has finished, which ends the loop; while running,
        // invalidate schedules the next frame. It moves the row from the most recent DOWN.
        if (scroller.computeScrollOffset()) {
            slidingView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int x = (int) e.getX(), y = (int) e.getY();
        trackVelocity(e);

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running snap, so the row stays where the finger caught it.
                if (!scroller.isFinished()) scroller.abortAnimation();
                lastX = downX = x;
                downY = y;
                slidingPosition = pointToPosition(x, y);
                if (slidingPosition != noPosition) {
                    final View previousView = slidingView;
                    // Child index is the adapter position minus the first visible position, since
                    // children are laid out from the first visible item; for example, position 7
                    // with first visible 5 gives child 2. The cast requires a LinearLayoutManager.
                    slidingView = (ViewGroup) getChildAt(
                            slidingPosition
                                    - ((LinearLayoutManager) Objects.requireNonNull(getLayoutManager()))
                                    .findFirstVisibleItemPosition()
                    );
                    if (previousView != null && slidingView != previousView && previousView.getScrollX() != 0)
                        previousView.scrollTo(0, 0);
                    // The second child is the hidden menu; its width limits the slide
                    maxScrollX = slidingView.getChildCount() == 2 ? slidingView.getChildAt(1).getWidth() : noValue;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, vx 800 and vy 200 exceed 600 and are mostly horizontal, so the
                // gesture is claimed as a slide.
                velocityTracker.computeCurrentVelocity(1000);
                final float vx = velocityTracker.getXVelocity(), vy = velocityTracker.getYVelocity();

                if (Math.abs(vx) > minFlingVelocity && Math.abs(vx) > Math.abs(vy)) {
                    isSliding = true;
                    return true;
                }
                // Distance fallback for slow drags: horizontal travel of at least touch slop that
                // is also larger than vertical travel.
                if (Math.abs(x - downX) >= touchSlop && Math.abs(x - downX) > Math.abs(y - downY)) {
                    isSliding = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        // Otherwise RecyclerView keeps its own decision, such as claiming vertical scrolls.
        return super.onInterceptTouchEvent(e);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Gestures not claimed as slides, or ones that began outside any row, close the open row
        // and get normal RecyclerView handling.
        if (!isSliding || slidingPosition == noPosition) {
            resetSlidingView();
            releaseVelocityTracker();
            return super.onTouchEvent(e);
        }

        final float x = e.getX();
        trackVelocity(e);

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (maxScrollX != noValue) {
                    // The delta is positive when the finger moves left, which reveals the menu. A
                    // step is applied only if the new offset stays above 0 and at most maxScrollX;
                    // a step that would overshoot is dropped whole, yet lastX still advances.
                    final float deltaX = lastX - x;
                    if (slidingView.getScrollX() + deltaX <= maxScrollX && slidingView.getScrollX() + deltaX > 0)
                        slidingView.scrollBy((int) deltaX, 0);
                    lastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (maxScrollX != noValue) {
                    // A fast leftward fling opens fully and a fast rightward fling closes;
                    // otherwise the half-menu mark decides. For example, with maxScrollX 200 and
                    // scrollX 120, 120 ≥ 100 opens by 80 more px. Duration in ms equals distance
                    // in px.
                    int scrollX = slidingView.getScrollX();
                    velocityTracker.computeCurrentVelocity(1000);
                    if (velocityTracker.getXVelocity() < -minFlingVelocity)
                        scroller.startScroll(scrollX, 0, maxScrollX - scrollX, 0, Math.abs(maxScrollX - scrollX));
                    else if (velocityTracker.getXVelocity() >= minFlingVelocity)
                        scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                    else {
                        if (scrollX >= maxScrollX / 2)
                            scroller.startScroll(scrollX, 0, maxScrollX - scrollX, 0, Math.abs(maxScrollX - scrollX));
                        else
                            scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                    }
                    invalidate();
                }

                // Clears the per-gesture state so the next gesture must again be claimed by
                // intercept.
                maxScrollX = noValue;
                isSliding = false;
                slidingPosition = noPosition;
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        // Consumes every event of a claimed slide.
        return true;
    }

    // Adapter position of the visible child under the point, or -1
    public int pointToPosition(int x, int y) {
        // Scans children from last to first, so the topmost drawn child wins where hit rects
        // overlap, and skips any child that is not visible. The result assumes child i maps to
        // firstPosition + i.
        if (getLayoutManager() == null)
            return noPosition;
        final int firstPosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        if (hitRect == null)
            hitRect = new Rect();
        final Rect frame = hitRect;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) continue;
            child.getHitRect(frame);
            if (frame.contains(x, y))
                return firstPosition + i;
        }
        return noPosition;
    }

    /**
     * Scrolls every attached child back to 0 instantly; any exception raised in the loop is
     * swallowed.
     */
    public void resetAllChildren() {
        try {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                final View v = getChildAt(i);
                v.scrollTo(0, 0);
                v.invalidate();
            }
        } catch (Exception ignore) {
        }
    }
}
