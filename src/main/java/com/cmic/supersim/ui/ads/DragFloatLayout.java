/*
 * A FrameLayout the user can drag up and down inside its parent, which reports a plain tap through
 * LayoutClickListener. onTouchEvent consumes the whole gesture. On down it records the raw touch
 * point and takes its bounds from the parent's size. On move it shifts the view by the finger's
 * offset and clamps the result. On up it reports a tap if no step ever reached the 5-pixel move
 * threshold. Only setY is applied, so the view moves vertically.
 */
package com.cmic.supersim.ui.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cmic.supersim.util.StatusBarUtil;

/**
 * 可拖动外观的容器View(悬浮在当前界面之上)
 * remark: 支持拖动和点击监听
 */
@SuppressLint("AppCompatCustomView")
public class DragFloatLayout extends FrameLayout {

    /**
     * Raw screen coordinates of the last point that counted as a move; steps under 5 px do not
     * update them.
     */
    private int lastX, lastY;

    /**
     * Bounds taken from the parent on ACTION_DOWN: maxX is the parent width, and maxY is the
     * parent height minus 58 dp. Both stay 0 until the first down event with a parent.
     */
    private int maxX, maxY;

    private boolean dragging;

    /**
     * Once any step passes the threshold, moved stays true for the rest of the gesture, while
     * dragging is reset by every later short step.
     */
    private boolean moved;

    private LayoutClickListener listener;

    /**
     * True only when no drag is in progress and the left edge sits at maxX minus the view width,
     * meaning the right edge touches the parent's right side.
     */
    private boolean isAtRightEdge() {
        return !dragging && getX() == (maxX - getWidth());
    }

    public DragFloatLayout(Context context) {
        super(context);
    }

    public DragFloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragFloatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                moved = false;
                //请求上层ViewGroup不拦截触摸事件
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;
                lastY = rawY;
                if (getParent() != null) {
                    ViewGroup operateView = ((ViewGroup) getParent());
                    maxY = operateView.getHeight() - StatusBarUtil.dpToPx(getContext(),58);
                    maxX = operateView.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Without bounds from a prior ACTION_DOWN, move events are ignored.
                if (maxY <= 0 || maxX == 0) {
                    dragging = false;
                    break;
                }
                //标识当前view拖动中
                dragging = true;
                //位移量
                int dx = rawX - lastX;
                int dy = rawY - lastY;
                //移动距离
                int distance = (int) Math.sqrt(dx * dx + dy * dy);
                //判断点击的距离误差范围
                if (distance < 5) {
                    //误差范围内
                    dragging = false;
                    break;
                }
                moved = true;
                //当前位置
                float cx = getX() + dx;
                float cy = getY() + dy;

                int STATUS_BAR_HEIGHT = StatusBarUtil.getStatusBarHeight(getContext());

                //不能超出边界
                cx = cx < 0 ? 0 : cx > maxX - getWidth() ? maxX - getWidth() : cx;
                // The top is clamped to the status bar height. If the bottom would reach maxY, the
                // top becomes maxY minus the height; for example, maxY 1700 and height 200 give
                // 1500.
                cy = cy < STATUS_BAR_HEIGHT ? STATUS_BAR_HEIGHT : cy + getHeight() >= maxY ? maxY - getHeight() : cy;
                setY(cy);
                //更新位置量
                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                // A tap is reported only when no step in the whole gesture passed the 5-pixel
                // threshold.
                if (!moved && listener != null) {
                    listener.onLayoutClick(event);
                }
                moved = false;
                break;
        }
        // Returning true for every action keeps the whole gesture here, from down through up.
        return true;
    }

    public void setListener(LayoutClickListener listener){
        this.listener = listener;
    }

    public interface LayoutClickListener{
        void onLayoutClick(MotionEvent event);
    }
}
