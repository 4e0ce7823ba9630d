/*
 * Abstracts the offscreen target EPaper paints into: drawing lines and dots, clearing, reporting
 * size, taking a bitmap snapshot, copying onto a view canvas and releasing resources.
 */
package com.lorvatix.mobile.library.epaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

interface DrawSurface {
    void drawLine(float startX, float startY, float endX, float endY, Paint paint);

    void drawDot(float centerX, float centerY, float radius, Paint paint);

    void clear();

    int getWidth();

    int getHeight();

    Bitmap snapshot();

    void drawTo(Canvas canvas);

    void release();
}
