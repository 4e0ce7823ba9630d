// Stand-in for PictureSelector 2.x (com.luck.picture.lib): a long-image view; this one draws the whole
// bitmap scaled to the view's width (no subsampling, no gestures).
package com.luck.picture.lib.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class SubsamplingScaleImageView extends View {

    public static final int SCALE_TYPE_CENTER_CROP = 2;
    public static final int ZOOM_FOCUS_CENTER = 2;

    private Bitmap bitmap;

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores state, unlike the library view, which restores scale and centre from it.
     */
    public void setImage(ImageSource source, ImageViewState state) {
        bitmap = source.bitmap;
        invalidate();
    }

    /**
     * Empty here; the library view configures its gestures through these setters.
     */
    public void setQuickScaleEnabled(boolean enabled) {
    }

    public void setZoomEnabled(boolean enabled) {
    }

    public void setPanEnabled(boolean enabled) {
    }

    public void setDoubleTapZoomDuration(int durationMs) {
    }

    public void setMinimumScaleType(int scaleType) {
    }

    public void setDoubleTapZoomDpi(int dpi) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && bitmap.getWidth() > 0) {
            int height = bitmap.getHeight() * getWidth() / bitmap.getWidth();
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), height), null);
        }
    }
}
