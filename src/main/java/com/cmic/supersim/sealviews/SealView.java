package com.cmic.supersim.sealviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Transparent layer over the PDF view holding one seal image. The seal can be dragged; the round
 * cancel button at its right corner (above or below it) reports a cancel. With the time shown,
 * today's date is drawn under the seal. Touches outside the seal and its button pass through to
 * the views below.
 */
public class SealView extends View {

    public interface OnCancelClickedlistener {
        void onCancel();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float buttonRadius;
    private Bitmap sealBitmap;
    private int sealLeft;
    private int sealTop;
    private boolean buttonsTop = true;
    private boolean timeVisible;
    private OnCancelClickedlistener cancelListener;
    private boolean dragging;
    private boolean cancelPressed;
    private float lastX;
    private float lastY;

    public SealView(Context context) {
        this(context, null);
    }

    public SealView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp, e.g. 36 px at density 3. The same value is the date's text size.
        buttonRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        paint.setTextSize(buttonRadius);
    }

    public void setOnCancelClickedCallback(OnCancelClickedlistener listener) {
        this.cancelListener = listener;
    }

    /**
     * Shows this seal image in the middle of the view.
     */
    public void setSealBitmap(Bitmap bitmap) {
        this.sealBitmap = bitmap;
        // Before layout the size is 0, so the offsets come out negative; onSizeChanged recentres
        // the seal. Example: a 1080×1920 view with a 300×200 seal gives left 390, top 860.
        sealLeft = (getWidth() - bitmap.getWidth()) / 2;
        sealTop = (getHeight() - bitmap.getHeight()) / 2;
        invalidate();
    }

    /**
     * The seal's bounds in this view's pixels; empty at the middle of the view before a seal is set.
     */
    public void getSealRect(Rect out) {
        if (sealBitmap == null) {
            out.set(getWidth() / 2, getHeight() / 2, getWidth() / 2, getHeight() / 2);
        } else {
            out.set(sealLeft, sealTop, sealLeft + sealBitmap.getWidth(), sealTop + sealBitmap.getHeight());
        }
    }

    /**
     * The seal image as shown, PNG encoded; null before a seal is set.
     */
    public byte[] getSealBytes() {
        if (sealBitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 is ignored. The date and the button are not part of
        // these bytes.
        sealBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * true puts the cancel button above the seal, false below it.
     */
    public void setButtonsTop(boolean top) {
        this.buttonsTop = top;
        invalidate();
    }

    public void setTimeStatus(boolean visible) {
        this.timeVisible = visible;
        invalidate();
    }

    private float buttonX() {
        // The button's centre sits on the seal's right edge, one radius above its top or one
        // radius below its bottom.
        return sealLeft + sealBitmap.getWidth();
    }

    private float buttonY() {
        return buttonsTop ? sealTop - buttonRadius : sealTop + sealBitmap.getHeight() + buttonRadius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A seal set while the view had no size yet (still GONE) is centred once it is laid out.
        if (sealBitmap != null && (oldw == 0 || oldh == 0)) {
            sealLeft = (w - sealBitmap.getWidth()) / 2;
            sealTop = (h - sealBitmap.getHeight()) / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sealBitmap == null) return;
        canvas.drawBitmap(sealBitmap, sealLeft, sealTop, null);
        if (timeVisible) {
            paint.setColor(Color.BLACK);
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            float textWidth = paint.measureText(date);
            // With the button on top, the baseline is one radius under the seal. With the button
            // below, it reaches two radii down, so the date sits at three radii to clear it.
            float textY = sealTop + sealBitmap.getHeight() + buttonRadius * (buttonsTop ? 1 : 3);
            canvas.drawText(date, sealLeft + (sealBitmap.getWidth() - textWidth) / 2, textY, paint);
        }
        float cx = buttonX();
        float cy = buttonY();
        paint.setColor(Color.RED);
        canvas.drawCircle(cx, cy, buttonRadius, paint);
        paint.setColor(Color.WHITE);
        float d = buttonRadius / 2;
        canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
        canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sealBitmap == null) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The hit radius is 1.5 times the drawn radius, e.g. 54 px for a 36 px button.
                // Cancel is checked first, so a touch where both overlap goes to cancel.
                cancelPressed = Math.hypot(x - buttonX(), y - buttonY()) <= buttonRadius * 1.5;
                dragging = !cancelPressed && x >= sealLeft && x <= sealLeft + sealBitmap.getWidth()
                        && y >= sealTop && y <= sealTop + sealBitmap.getHeight();
                lastX = x;
                lastY = y;
                // Returning false on a miss lets the whole gesture go to the views below.
                return cancelPressed || dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Positions stay integers, and each move is rounded on its own.
                    sealLeft += Math.round(x - lastX);
                    sealTop += Math.round(y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Fires only when the press and the release are both on the button; sliding off
                // the button drops the cancel.
                if (cancelPressed && cancelListener != null
                        && Math.hypot(x - buttonX(), y - buttonY()) <= buttonRadius * 1.5) {
                    cancelListener.onCancel();
                }
                cancelPressed = false;
                dragging = false;
                return true;
            default:
                // ACTION_CANCEL and other actions end the press and the drag without firing.
                cancelPressed = false;
                dragging = false;
                return true;
        }
    }
}
