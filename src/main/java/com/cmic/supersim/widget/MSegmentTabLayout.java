package com.cmic.supersim.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.SegmentTabLayout;

/**
 * The segment tab bar of the intercept records screen; it is flyco's SegmentTabLayout, which
 * switches the fragments given to setTabData in the container view.
 */
public class MSegmentTabLayout extends SegmentTabLayout {

    public MSegmentTabLayout(Context context) {
        super(context);
    }

    public MSegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MSegmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
