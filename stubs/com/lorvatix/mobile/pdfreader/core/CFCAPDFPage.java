// Stand-in for the native PDF engine: one rendered page area and its bitmap.
package com.lorvatix.mobile.pdfreader.core;

import android.graphics.Bitmap;

public class CFCAPDFPage {

    private final CFCAPDFPageInfo pageInfo;
    private final Bitmap renderedBitmap;
    private int cacheOrder;

    public CFCAPDFPage(CFCAPDFPageInfo pageInfo, Bitmap renderedBitmap) {
        this.pageInfo = pageInfo;
        this.renderedBitmap = renderedBitmap;
    }

    public CFCAPDFPageInfo getPageInfo() {
        return pageInfo;
    }

    public Bitmap getRenderedBitmap() {
        return renderedBitmap;
    }

    public int getCacheOrder() {
        return cacheOrder;
    }

    public void setCacheOrder(int cacheOrder) {
        this.cacheOrder = cacheOrder;
    }

    /**
     * Size of the bitmap in kilobytes.
     */
    public int getPageKBytes() {
        return renderedBitmap.getByteCount() / 1024;
    }

    @Override
    public String toString() {
        return pageInfo.toString();
    }
}
