/*
 * Extends the library's swipe menu row by overriding its open and close animations to notify a
 * SwipeMenuStateListener after each call.
 */
package com.cmic.supersim.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

/**
 * A swipe menu row that tells a listener when its menu opens or closes.
 */
public class MSwipeMenuLayout extends SwipeMenuLayout {

    private SwipeMenuStateListener listener;

    public interface SwipeMenuStateListener {
        void onOpen();

        void onClose();
    }

    public MSwipeMenuLayout(Context context) {
        super(context);
    }

    public MSwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MSwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(SwipeMenuStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void smoothExpand() {
        // The listener is told after super.smoothExpand() returns, and only when the expand goes
        // through this method.
        super.smoothExpand();
        if (listener != null) {
            listener.onOpen();
        }
    }

    @Override
    public void smoothClose() {
        // onClose fires on every smoothClose call, because no state is checked here first.
        super.smoothClose();
        if (listener != null) {
            listener.onClose();
        }
    }
}
