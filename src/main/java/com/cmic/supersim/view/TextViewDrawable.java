/*
 * Shows a TextView whose compound drawables it sizes and positions itself. Sizes and the centered
 * flag come from styled attributes read once at construction. On each size change, onSizeChanged
 * takes the current drawables, sets their bounds through setDrawableBounds and reapplies them. A
 * size of 0 means the drawable's intrinsic size, and with centered off, side drawables shift
 * toward the first text line and the top drawable shifts toward the left edge.
 */
package com.cmic.supersim.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.cmic.supersim.R;

public class TextViewDrawable extends AppCompatTextView {

    private int viewWidth, viewHeight;
    private int leftWidth, topWidth, rightWidth, bottomWidth;
    private int leftHeight, topHeight, rightHeight, bottomHeight;
    private boolean centered = true;

    public TextViewDrawable(Context context) {
        this(context, null);
    }

    public TextViewDrawable(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewDrawable(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attr, int defStyle) {
        // Values are read by styleable index; every size defaults to 0 and centered defaults to
        // true.
        final TypedArray array = context.obtainStyledAttributes(attr, R.styleable.TextViewDrawable);
        leftWidth = array.getDimensionPixelSize(3, 0);
        topWidth = array.getDimensionPixelSize(7, 0);
        rightWidth = array.getDimensionPixelSize(5, 0);
        bottomWidth = array.getDimensionPixelSize(1, 0);

        leftHeight = array.getDimensionPixelSize(2, 0);
        topHeight = array.getDimensionPixelSize(6, 0);
        rightHeight = array.getDimensionPixelSize(4, 0);
        bottomHeight = array.getDimensionPixelSize(0, 0);

        centered = array.getBoolean(8, true);

        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // viewWidth is stored before the bounds are computed because the top-drawable offset
        // depends on it.
        viewWidth = w;
        viewHeight = h;

        // The array order is left, top, right, bottom, matching type codes 0 to 3 in
        // setDrawableBounds.
        final Drawable[] ds = getCompoundDrawables();
        Drawable dl = ds[0], dt = ds[1], dr = ds[2], db = ds[3];

        if (dl != null)
            setDrawableBounds(dl, 0, leftWidth, leftHeight);
        if (dt != null)
            setDrawableBounds(dt, 1, topWidth, topHeight);
        if (dr != null)
            setDrawableBounds(dr, 2, rightWidth, rightHeight);
        if (db != null)
            setDrawableBounds(db, 3, bottomWidth, bottomHeight);

        // The plain setCompoundDrawables keeps the bounds just assigned instead of resetting them
        // to intrinsic sizes.
        setCompoundDrawables(dl, dt, dr, db);
    }

    private void setDrawableBounds(Drawable d, int type, int set_w, int set_h) {
        if (set_w == 0) set_w = d.getIntrinsicWidth();
        if (set_h == 0) set_h = d.getIntrinsicHeight();

        switch (type) {
            case 0:
            case 2:
                // Unless centered, align with the first text line
                final int t = centered ? 0 : -getLineCount() * getLineHeight() / 2 + getLineHeight() / 2;
                d.setBounds(0, t, set_w, t + set_h);
                break;
            case 1:
                // Moves the drawable from the horizontal centre to the left edge; for example, a
                // 300 px view and a 40 px drawable give -150 + 20 = -130.
                final int l = centered ? 0 : -viewWidth / 2 + set_w / 2;
                d.setBounds(l, 0, l + set_w, 0 + set_h);
                break;
            case 3:
            default:
                // Bottom drawables are sized from their configured width and height.
                d.setBounds(0, 0, set_w, set_h);
                break;
        }
    }
}
