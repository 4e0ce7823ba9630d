/*
 * Draws a circular face frame, but only when no image drawable is set: a black mask with a round
 * opening, a dark top segment holding the action name, a grey ring and a blue ring split into
 * equal steps. onSizeChanged sets the opening's diameter. setMaxStep divides the ring,
 * setCurrentStepIndex marks the finished steps, and the progress setters fill the current step as
 * a percentage. Call setMaxStep before setCurrentStepIndex, because the index is clamped against
 * maxStep and setMaxStep does not redraw.
 */
package com.dalvavex.sdk.live.widget.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.dalvavex.sdk.live.widget.R;

public class FaceFrameView extends AppCompatImageView {
    public FaceFrameView(Context context) {
        super(context);
    }

    public FaceFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private final int ringWidth = 3;
    private final int trackColor = Color.parseColor("#c3c3c3");
    private final int progressColor = Color.parseColor("#006cff");

    private String actionName;
    private int maxStep = 1;
    private int stepAngle = 360;

    private int currentStepIndex = 0;
    private int progress = 0;
    private int diameter;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When a drawable is set, nothing below is drawn.
        if (getDrawable() != null)
            return;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Integer division centres a square box; a 750x1000 view gets diameter 580 and a box
        // spanning x 85 to 665 and y 210 to 790.
        float left = getWidth() / 2 - diameter / 2;
        float top = getHeight() / 2 - diameter / 2;
        float right = getWidth() / 2 + diameter / 2;
        float bottom = getHeight() / 2 + diameter / 2;
        RectF arcRect = new RectF(left, top, right, bottom);

        paint.setColor(Color.parseColor("#B2000000"));
        paint.setStyle(Paint.Style.FILL);
        // Angles run clockwise from three o'clock, so 96 degrees from -138 spans the top; without
        // the centre, the fill covers the segment cut off by the chord, where the action name
        // sits.
        canvas.drawArc(arcRect, -138, 96, false, paint);

        if (!TextUtils.isEmpty(actionName)) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(diameter / 15);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = fm.bottom;
            float diff = ((fm.bottom - fm.top) / 2 - baseline);
            float textY = getHeight() / 2 - diameter / 2 + diameter / 11 + diff;
            canvas.drawText(actionName, getWidth() / 2, textY, paint);
        }

//        遮罩
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(diameter);
        paint.setColor(getResources().getColor(R.color.jy_black));
        // A stroke as wide as the diameter on radius diameter-1 covers from about half a diameter
        // to one and a half diameters out, hiding everything outside the opening.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, diameter - 1, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(diameter / 4);
        paint.setColor(getResources().getColor(R.color.jy_black));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        paint.setColor(trackColor);
        paint.setStrokeWidth(ringWidth + 7);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, diameter / 2, paint);

        paint.setColor(progressColor);
        if (currentStepIndex > 0) {
            for (int i = 0; i < currentStepIndex; i++) {
                // Slices start at 90 degrees, the bottom, and each loses ringWidth degrees as a
                // gap. With maxStep 3 and index 1, slice 0 sweeps 117 degrees, and progress 50
                // sweeps 57 degrees from 210.
                canvas.drawArc(arcRect, i * stepAngle + 90, stepAngle - ringWidth, false, paint);
            }
        }
        canvas.drawArc(arcRect, currentStepIndex * stepAngle + 90, Math.max(0, stepAngle * progress / 100 - ringWidth), false, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The diameter is 58/75 of the shorter side; 750 gives 580.
        this.diameter = Math.min(w, h) * 58 / 75;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
        postInvalidate();
    }

    public void setCurrentStepIndex(int stepIndex) {
        // The index is capped at the last step, and progress is reset so the new step starts
        // empty.
        this.currentStepIndex = Math.min(maxStep - 1, stepIndex);
        this.progress = 0;
        postInvalidate();
    }

    public void setMaxStep(int maxStep) {
        this.maxStep = Math.max(maxStep, 1);
        this.stepAngle = 360 / this.maxStep;
    }

    /**
     * Called on each frame of the progress animation.
     */
    void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setProgressWithAnimation(int progress) {
        if (this.progress == progress)
            return;
        // Animates linearly from the current progress over 500 ms, and each frame redraws through
        // setProgress.
        ValueAnimator anim = ValueAnimator.ofInt(this.progress, progress);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Integer) animation.getAnimatedValue());
            }
        });
        anim.setDuration(500);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
    }
}
