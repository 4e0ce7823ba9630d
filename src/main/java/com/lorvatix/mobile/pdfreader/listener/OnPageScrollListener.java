package com.lorvatix.mobile.pdfreader.listener;

/**
 * Page and proportion both describe the same scroll position, in different units.
 */
public interface OnPageScrollListener {
    /**
     * @param page                     0-based page at the top (or left) edge of the view
     * @param positionOffsetProportion scroll position over the whole document, 0 to 1
     * @param documentEnd              true once the end of the document is reached
     */
    void onPageScrolled(int page, float positionOffsetProportion, boolean documentEnd);
}
