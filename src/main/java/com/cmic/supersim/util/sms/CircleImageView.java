/*
 * Image view that paints a light gray circle under its normal image drawing: a ring by default, or
 * a filled disc after setFillStyle. onSizeChanged records the size that draw uses for the centre
 * and radius.
 */
package com.cmic.supersim.util.sms;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {
    private int viewWidth, viewHeight;
    private Paint paint;


    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public void initPaint(Context context) {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(205, 205, 205));
        paint.setStrokeWidth(5);
        paint.setAntiAlias(true);// 去除锯齿
    }

    public void setStrokeStyle(){
        paint.setStyle(Paint.Style.STROKE);
        invalidate();
    }

    public void setFillStyle(){
        paint.setStyle(Paint.Style.FILL);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn before super.draw, so the image covers the circle. Example: a 100 px wide view
        // gives centre (50, h/2) and radius 44, and the 5 px stroke reaches 46.5, inside the edge.
        // The radius follows the width only.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - 6, paint);
        super.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }
}
