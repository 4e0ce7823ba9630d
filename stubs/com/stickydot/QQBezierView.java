// Stand-in for QQBezierView (com.stickydot): a badge that can be dragged away. Let go far from its place
// it disappears (onDismiss), otherwise it springs back (onRestore). No bezier drawing.
package com.stickydot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class QQBezierView extends AppCompatTextView {

    public interface onDragStatusListener {
        void onDragStart();

        void onDragEnd();

        void onRestore();

        void onDismiss();
    }

    private onDragStatusListener listener;
    private float downX;
    private float downY;

    public QQBezierView(Context context) {
        super(context);
    }

    public QQBezierView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Colour of the drawn drag bubble; this stand-in draws none. */
    public void setPaintColor(int color) {
    }

    public void setOnDragListener(onDragStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = event.getRawX();
                downY = event.getRawY();
                if (listener != null) {
                    listener.onDragStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(event.getRawX() - downX);
                setTranslationY(event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                double distance = Math.hypot(getTranslationX(), getTranslationY());
                setTranslationX(0);
                setTranslationY(0);
                if (listener != null) {
                    listener.onDragEnd();
                }
                if (distance > 3 * Math.max(getWidth(), getHeight())) {
                    setVisibility(GONE);
                    if (listener != null) {
                        listener.onDismiss();
                    }
                } else if (listener != null) {
                    listener.onRestore();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
