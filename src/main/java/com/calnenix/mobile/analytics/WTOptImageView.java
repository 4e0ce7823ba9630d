package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WTOptImageView extends ImageView implements WTIOptimizeUIView {

    /**
     * wtIdentifier of the ImageView. Read in from xml set.
     */
    private String wtIdentifier = null;

    /**
     * Reference to the active factor this view represents
     */
    private WTOptImageFactor imageFactor;
    private boolean hasConversions = false;

    /**
     * The image that you set on the default
     */
    private Bitmap defaultBitmap;

    private void reportImageEvent() {

        // Create the appropriate parameters map for this type of event
        Map<String, Object> instance = new HashMap<String, Object>();

        // imageFactor.test must be set, or this throws NullPointerException.
        instance.put("projectTypeID", this.imageFactor.test.resultType);
        instance.put("factorID", this.imageFactor.factorIdentifier);
        instance.put("wtIdentifier", this.imageFactor.wtIdentifier);
        instance.put("property", "image");
        instance.put("projectID", this.imageFactor.test.projectId);
        instance.put("testID", this.imageFactor.test.testId);
        instance.put("experimentID", this.imageFactor.test.experimentId);

        Map<String, Map<String, Object>> activePropertiesMap = new HashMap<String, Map<String, Object>>();
        activePropertiesMap.put(this.imageFactor.factorIdentifier, instance);

        WTOptimizeManager optimize = WTOptimizeManager.getInstance();
        // Keyed by factor identifier and stored under this view's hash, matching the custom data
        // saved by WTOptEditText.
        optimize.getStore().saveCustomData(activePropertiesMap, wtIdentifier, this.hashCode());
    }

    public WTOptImageView(Context context) {
        super(context);
    }

    /**
     * If you are setting up a view completely programmatically (and have no XML setup)
     * you can use this constructor, otherwise if you have an
     * ImageView default image you would like to use you should define your XML
     * and let the engine wire it up.
     */
    public WTOptImageView(Context context, String wtIdentifier) {
        super(context);
        setWtIdentifier(wtIdentifier);
        // getDrawable() is null for a view created in code, so the default bitmap is taken only
        // when a bitmap drawable is present.
        if (this.getDrawable() instanceof BitmapDrawable) {
            defaultBitmap = ((BitmapDrawable) this.getDrawable()).getBitmap();
        }

        refresh();

        // The event is reported only when the manager's stash is empty.
        if (imageFactor != null && WTOptimizeManager.isStashEmpty()) {
            reportImageEvent();
        }
    }

    /**
     * If you define a WTOptImageView in your xml with a default image you should wire it up in your XML with a wtIdentifier
     * like so:
     * <p/>
     * &lt;com.calnenix.mobile.analytics.WTOptImageView
     * xmlns:optimize="http://schemas.android.com/apk/res-auto"
     * android:id="@+id/uiMainImageView"
     * android:src="@drawable/image_solutions"
     * android:layout_width="wrap_content"
     * android:layout_height="wrap_content"
     * android:layout_gravity="center_horizontal"
     * optimize:wtIdentifier="imageSolutionImage" />
     *
     * @param context
     * @param attrs
     */
    public WTOptImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray in = context.obtainStyledAttributes(attrs, R.styleable.optimize);
        setWtIdentifier(in.getString(R.styleable.optimize_wtIdentifier));

        // The default bitmap is taken only when the source (android:src) is a bitmap drawable.
        if (this.getDrawable() instanceof BitmapDrawable) {
            defaultBitmap = ((BitmapDrawable) this.getDrawable()).getBitmap();
        }

        refresh();
        in.recycle();

        // Report the image event for the active factor
        if (imageFactor != null && WTOptimizeManager.isStashEmpty()) {
            reportImageEvent();
        }
    }

    /**
     * Instantiates this object from within code and resolves XML options based on the specified attribute set.
     * @param context
     * @param attrs
     * @param defStyle
     */
    public WTOptImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Here the default bitmap is captured before wtIdentifier is read, unlike the two-argument
        // constructor; refresh() needs both.
        if (this.getDrawable() instanceof BitmapDrawable) {
            defaultBitmap = ((BitmapDrawable) this.getDrawable()).getBitmap();
        }

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.optimize);
        this.setWtIdentifier(a.getString(R.styleable.optimize_wtIdentifier));

        refresh();
        a.recycle();

        // Report the image event for the active factor
        if (imageFactor != null && WTOptimizeManager.isStashEmpty()) {
            reportImageEvent();
        }
    }

    /**
     * WTIOptimizeUIView implementation
     */

    @Override
    public boolean isActive() {
        return hasConversions;
    }

    @Override
    public String getWtIdentifier() {
        return wtIdentifier;
    }

    @Override
    public void setWtIdentifier(String wtIdentifier) {
        this.wtIdentifier = wtIdentifier;
    }

    @Override
    public void refresh() {
        WTOptimizeManager optimize = WTOptimizeManager.getInstance();
        if (wtIdentifier != null && optimize != null) {
            List<WTOptConversion> conversions = optimize.getStore().getDatabase().getConversionsByWtIdentifier(wtIdentifier);
            hasConversions = (conversions != null && !conversions.isEmpty());
            
            List<WTOptFactor> list = optimize.getStore().getValidFactors(wtIdentifier);
            // With no valid factors the view shows the default bitmap, but a factor kept from an
            // earlier refresh is still held in imageFactor.
            if (list == null) {
                setImageBitmap(defaultBitmap);
            } else {
                // The last valid factor wins. An empty list throws IndexOutOfBoundsException, and
                // a factor that is not a WTOptImageFactor throws ClassCastException.
                imageFactor = (WTOptImageFactor) list.get(list.size() - 1);
                if (imageFactor == null) {
                    setImageBitmap(defaultBitmap);
                } else {
                    URL url = imageFactor.getRemoteUrl();
                    Bitmap b;
                    // When the image is not cached yet, the current bitmap is left in place until
                    // a later refresh().
                    if (url != null && url.toString() != null && (b = WTOptImageCache.getCachedBitmap(imageFactor.getRemoteUrl())) != null) {
                        setImageBitmap(b);
                    }
                }
            }
        }
    }
}
