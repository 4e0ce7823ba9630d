/*
 * Applies Optimize test factors to a TextView. Each refresh looks up the valid factors for the
 * view's identifier in the Optimize store, builds a multivariate factor from them, and copies over
 * whichever text and colors the factor sets. Both constructors set the identifier before
 * refreshing, so a view created from XML or in code styles itself at once. After applying the
 * factor, refresh saves its property details in the store under the identifier and this view's
 * hash code.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose text, text color and background color come from the Optimize test factors for
 * its wtIdentifier (set in XML with the "optimize" attributes or in code).
 */
public class WTOptTextView extends TextView implements WTIOptimizeUIView {
    private String wtIdentifier;
    private WTOptMultivariateFactor multivariateFactor;

    public WTOptTextView(Context context, String wtIdentifier) {
        super(context);
        setWtIdentifier(wtIdentifier);
        refresh();
    }

    public WTOptTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.optimize);
        setWtIdentifier(a.getString(R.styleable.optimize_wtIdentifier));
        a.recycle();
        refresh();
    }

    @Override
    public boolean isActive() {
        return multivariateFactor != null;
    }

    @Override
    public void refresh() {
        WTOptimizeManager optimize = WTOptimizeManager.getInstance();
        // With no identifier or no Optimize store yet, the view keeps its current state, including
        // any earlier factor.
        if (wtIdentifier == null || optimize == null || optimize.getStore() == null) {
            return;
        }
        multivariateFactor = WTOptMultivariateFactor.createMultivariateFactor(optimize.getStore().getValidFactors(wtIdentifier), this);
        // isActive turns false here, because the field now holds null.
        if (multivariateFactor == null) {
            return;
        }
        if (multivariateFactor.getText() != null) {
            setText(multivariateFactor.getText());
        }
        // Zero means unset, so a color whose int value is 0 can never be applied this way.
        if (multivariateFactor.getTextColor() != 0) {
            setTextColor(multivariateFactor.getTextColor());
        }
        if (multivariateFactor.getBackgroundColor() != 0) {
            setBackgroundColor(multivariateFactor.getBackgroundColor());
        }
        optimize.getStore().saveCustomData(multivariateFactor.getPropertyDetails(), wtIdentifier, hashCode());
    }

    @Override
    public String getWtIdentifier() {
        return wtIdentifier;
    }

    @Override
    public void setWtIdentifier(String id) {
        wtIdentifier = id;
    }
}
