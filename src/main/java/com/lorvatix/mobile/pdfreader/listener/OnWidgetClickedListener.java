package com.lorvatix.mobile.pdfreader.listener;

import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Taps on a form widget of the document, by kind of widget. Pages are 0-based.
 */
public interface OnWidgetClickedListener {
    /**
     * Tap on a widget that already holds a signature.
     */
    void onSignedWidgetClicked(MotionEvent e, int page);

    /**
     * @param boundary the empty signature field, in page coordinates
     */
    void onUnsignedWidgetClicked(MotionEvent e, int page, RectF boundary);

    /**
     * Tap on a form widget that is not a signature field.
     */
    void onNormalWidgetClicked(MotionEvent e, int page);

    /**
     * Tap on a widget kind the reader cannot handle.
     */
    void onNotSupportedWidgetClicked(MotionEvent e, int page);
}
