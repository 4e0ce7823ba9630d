// Stand-in for the native PDF engine: what to render of one page (page, area, zoom).
package com.lorvatix.mobile.pdfreader.core;

import android.graphics.RectF;

public class CFCAPDFPageInfo {

    private final float width;
    private final float height;
    private final int page;
    private final RectF srcRect;
    private final float zoom;

    /**
     * @param width   page width at this zoom
     * @param height  page height at this zoom
     * @param srcRect area to render, relative to the page at this zoom
     */
    public CFCAPDFPageInfo(float width, float height, int page, RectF srcRect, float zoom) {
        this.width = width;
        this.height = height;
        this.page = page;
        this.srcRect = new RectF(srcRect);
        this.zoom = zoom;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getPage() {
        return page;
    }

    public RectF getSrcRect() {
        return srcRect;
    }

    public float getZoom() {
        return zoom;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CFCAPDFPageInfo)) return false;
        CFCAPDFPageInfo other = (CFCAPDFPageInfo) o;
        return page == other.page && Math.round(zoom * 1000) == Math.round(other.zoom * 1000)
                && Math.round(srcRect.left) == Math.round(other.srcRect.left)
                && Math.round(srcRect.top) == Math.round(other.srcRect.top)
                && Math.round(srcRect.right) == Math.round(other.srcRect.right)
                && Math.round(srcRect.bottom) == Math.round(other.srcRect.bottom);
    }

    @Override
    public int hashCode() {
        return page * 31 + Math.round(zoom * 1000);
    }

    @Override
    public String toString() {
        return "page " + page + " zoom " + zoom + " " + srcRect.toShortString();
    }
}
