package com.lorvatix.mobile.pdfreader.signature;

import android.graphics.RectF;

/**
 * Where and what to seal: a 0-based page, the seal's area in page coordinates and its image.
 */
public class SealParameter {

    private final int page;
    private final RectF bounds;
    private final byte[] sealImage;

    /**
     * Stores the RectF and the array as given, without copying, so the caller must not change them
     * afterwards.
     */
    public SealParameter(int page, RectF bounds, byte[] sealImage) {
        this.page = page;
        this.bounds = bounds;
        this.sealImage = sealImage;
    }

    public int getPage() {
        return page;
    }

    public RectF getBounds() {
        return bounds;
    }

    public byte[] getSealImage() {
        return sealImage;
    }
}
