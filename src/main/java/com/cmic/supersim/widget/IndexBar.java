/*
 * Draws a vertical letter strip beside a list. setSourceData tags every row with the upper-cased
 * first character of its target; with the real index on, the letters are rebuilt from those tags,
 * otherwise A-Z plus "#" are shown. Touching the strip maps y to an equal-height cell, reports
 * each newly entered letter and scrolls to the first row with that tag. Either setter rebuilds the
 * letters only from data that is already set.
 */
package com.cmic.supersim.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cmic.supersim.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Letter index drawn down the side of a list. By default it shows A-Z and "#"; with the real
 * index enabled it shows only the tags of the source rows, in their order. Touching a letter
 * tells the listener and scrolls the layout manager to the first row with that tag.
 */
public class IndexBar extends View {

    private static final List<String> DEFAULT_INDEX = Arrays.asList("A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#");

    private List<String> indexDatas = new ArrayList<>(DEFAULT_INDEX);
    private List<? extends BaseIndexPinyinBean> sourceDatas;
    private boolean realIndexEnabled;
    private LinearLayoutManager layoutManager;
    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Cell last reported during the current touch, or -1 between touches, so moving within one
     * cell does not report it again.
     */
    private int touchedIndex = -1;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public IndexBar setRealIndexEnabled(boolean realIndexEnabled) {
        this.realIndexEnabled = realIndexEnabled;
        initIndexDatas();
        return this;
    }

    public IndexBar setSourceData(List<? extends BaseIndexPinyinBean> sourceDatas) {
        this.sourceDatas = sourceDatas;
        initIndexDatas();
        invalidate();
        return this;
    }

    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Each row's tag is the first character of its target, upper-cased ("LISI" gives "L", "★"
     * stays "★", an empty target gives "#"); the real index lists each tag once, in row order.
     */
    private void initIndexDatas() {
        if (sourceDatas == null) {
            return;
        }
        List<String> tags = new ArrayList<>();
        for (BaseIndexPinyinBean bean : sourceDatas) {
            String target = bean.getTarget();
            // toUpperCase() here uses the device's default locale.
            String tag = target == null || target.isEmpty() ? "#" : target.substring(0, 1).toUpperCase();
            bean.setBaseIndexTag(tag);
            // contains keeps each tag once in first-seen order, which follows row order when the
            // rows are grouped by tag.
            if (!tags.contains(tag)) {
                tags.add(tag);
            }
        }
        // With the real index off, the tags are still written to the rows so scrollToTag can find
        // them, but the strip shows the full default list.
        indexDatas = realIndexEnabled ? tags : new ArrayList<>(DEFAULT_INDEX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexDatas.isEmpty()) {
            return;
        }
        // Example: a height of 540 with 10 px padding at top and bottom over 27 letters gives (540
        // - 20) / 27 = 19.26 px per cell.
        float gap = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) indexDatas.size();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their mean centres each glyph
        // vertically in its cell.
        float baseline = gap / 2 - (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < indexDatas.size(); i++) {
            canvas.drawText(indexDatas.get(i), getWidth() / 2f, getPaddingTop() + gap * i + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexDatas.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float gap = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) indexDatas.size();
                // Uses the same cell size as onDraw, and a view with no height uses index 0
                // instead of dividing by zero. With the example gap of 19.26 and top padding 10, y
                // = 100 gives (100 - 10) / 19.26 = 4.67, so cell 4, which is "E" in the default
                // list.
                int index = gap <= 0 ? 0 : (int) ((event.getY() - getPaddingTop()) / gap);
                // Clamps touches above or below the strip, or drags past its ends, to the first or
                // last letter.
                index = Math.max(0, Math.min(indexDatas.size() - 1, index));
                if (index != touchedIndex) {
                    touchedIndex = index;
                    String letter = indexDatas.get(index);
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letter);
                    }
                    // When no row carries the tag, for example a default letter missing from the
                    // data, scrollToTag leaves the list where it is.
                    scrollToTag(letter);
                }
                return true;
            default:
                // UP, CANCEL and other actions end the touch; resetting to -1 lets the next press
                // report the same letter again.
                touchedIndex = -1;
                return true;
        }
    }

    private void scrollToTag(String tag) {
        if (layoutManager == null || sourceDatas == null) {
            return;
        }
        for (int i = 0; i < sourceDatas.size(); i++) {
            if (tag.equals(sourceDatas.get(i).getBaseIndexTag())) {
                // An offset of 0 puts the first matching row at the top of the list.
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
