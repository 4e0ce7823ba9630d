/*
 * Builds a vertical, centred layout in code that holds an image above a grey tip; callers fill it
 * through setTip and setImage after construction.
 */
package com.cmic.supersim.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown in place of an empty list: a picture above a short tip.
 */
public class EmptyView extends LinearLayout {

    private final ImageView imageView;
    private final TextView tipView;

    public EmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        tipView = new TextView(context);
        // The tip uses the fixed grey #999999, not a theme colour.
        tipView.setTextColor(Color.parseColor("#999999"));
        tipView.setGravity(Gravity.CENTER);
        // Added in this order, the image sits above the tip; both wrap their content, and the
        // parent's CENTER gravity centres the pair.
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }
}
