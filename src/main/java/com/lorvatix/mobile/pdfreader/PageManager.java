/*
 * Caches rendered pages under a memory budget, held in two priority queues: active pages in use
 * for the current layout, and passive pages kept from earlier layouts. Each queue has a running
 * total of getPageKBytes that is checked against maxBytes, and every change is made under one
 * lock. deactivateAll moves all active pages to passive, and activate moves a matching passive
 * page back with a new cache order so its render can be skipped. addPage first evicts pages,
 * passive before active and lowest priority first, recycling their bitmaps.
 */
package com.lorvatix.mobile.pdfreader;

import androidx.annotation.Nullable;

import com.lorvatix.mobile.pdfreader.core.CFCAPDFPage;
import com.lorvatix.mobile.pdfreader.core.CFCAPDFPageInfo;
import com.lorvatix.mobile.pdfreader.util.BuildFlags;
import com.lorvatix.mobile.pdfreader.util.CommonUtils;
import com.lorvatix.mobile.pdfreader.util.DimensionUtils;
import com.lorvatix.mobile.pdfreader.util.log.Logger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Maintains model objects ({@link CFCAPDFPage} here) cache.
 */
class PageManager {

    private final int maxBytes;
    private int passiveBytes = 0;
    private int activeBytes = 0;
    private final PriorityQueue<CFCAPDFPage> passivePages;
    private final PriorityQueue<CFCAPDFPage> activePages;
    private final Object lock = new Object();

    public PageManager() {
        this(CommonUtils.calculateMemCacheSize(0.4f));
    }

    public PageManager(int maxBytes) {
        this.maxBytes = maxBytes;
        // 100 is only the initial capacity; both queues grow as needed.
        this.activePages = new PriorityQueue<>(100, new CacheOrderComparator());
        this.passivePages = new PriorityQueue<>(100, new ZoomPriorityComparator());
    }

    /**
     * Ascending cache order, so poll removes the page with the smallest order first; equal orders
     * tie.
     */
    static private class CacheOrderComparator implements Comparator<CFCAPDFPage> {
        public int compare(CFCAPDFPage page1, CFCAPDFPage page2) {
            if (page1.getCacheOrder() == page2.getCacheOrder()) return 0;
            return (page1.getCacheOrder() > page2.getCacheOrder()) ? 1 : -1;
        }
    }

    /**
     * Pages at about zoom 1.0 sort after all other pages, so they are evicted last; within each
     * group the smaller cache order goes first. A page at zoom 2.0 with order 9 is polled before a
     * page at zoom 1.0 with order 1.
     */
    static private class ZoomPriorityComparator implements Comparator<CFCAPDFPage> {
        public int compare(CFCAPDFPage page1, CFCAPDFPage page2) {
            float page1Zoom = page1.getPageInfo().getZoom();
            float page2Zoom = page2.getPageInfo().getZoom();

            if (DimensionUtils.approxEquals(page1Zoom, 1.0f) && !DimensionUtils.approxEquals(page2Zoom, 1.0f)) {
                return 1;
            } else if (!DimensionUtils.approxEquals(page1Zoom, 1.0f) && DimensionUtils.approxEquals(page2Zoom, 1.0f)) {
                return -1;
            }
            // Then compare the cache order.
            if (page1.getCacheOrder() == page2.getCacheOrder()) return 0;
            return (page1.getCacheOrder() > page2.getCacheOrder()) ? 1 : -1;
        }
    }

    @Nullable
    private static CFCAPDFPage findPage(PriorityQueue<CFCAPDFPage> pages, final CFCAPDFPageInfo pageInfo) {
        for (CFCAPDFPage pdfPage : pages) {
            if (pdfPage.getPageInfo().equals(pageInfo)) {
                return pdfPage;
            }
        }
        return null;
    }

    /**
     * Passive pages go while the total reaches maxBytes or passive alone reaches half of it, and
     * active pages then go only while the total still reaches maxBytes. With maxBytes 1000,
     * passive 600 and active 300, passive pages are polled until passive is below 500. The lock is
     * reentrant, so the call from addPage, which already holds it, is allowed.
     */
    private void trimToBudget() {
        synchronized (lock) {
            while ((passiveBytes + activeBytes >= maxBytes || passiveBytes >= maxBytes / 2) && !passivePages.isEmpty()) {
                CFCAPDFPage page = passivePages.poll();
                passiveBytes -= page.getPageKBytes();
                // The evicted page leaves the manager and its bitmap is recycled here.
                page.getRenderedBitmap().recycle();
            }

            while (passiveBytes + activeBytes >= maxBytes && !activePages.isEmpty()) {
                CFCAPDFPage page = activePages.poll();
                activeBytes -= page.getPageKBytes();
                page.getRenderedBitmap().recycle();
            }
        }
    }

    public void deactivateAll() {
        synchronized (lock) {
            // addAll re-sorts the moved pages by the zoom-first passive order.
            passivePages.addAll(activePages /* transfer */);
            passiveBytes += activeBytes;

            activePages.clear();
            activeBytes = 0;
        }
    }

    /**
     * Add the CFCAPDFPage to the manager and activate it
     */
    public void addPage(CFCAPDFPage page) {
        synchronized (lock) {
            // Trimming runs before the new page is counted, so the total can exceed maxBytes once
            // this page is added.
            trimToBudget();
            activePages.offer(page);
            activeBytes += page.getPageKBytes();
            // The debug dump of both queues runs only when BuildFlags.enabled is set.
            if (BuildFlags.enabled) {
                Logger.log("ContentValues", "Passive Left: ");
                for (CFCAPDFPage cached : passivePages) {
                    Logger.log("ContentValues", cached.toString() + " " + cached.getPageKBytes());
                }
                Logger.log("ContentValues", "Active Left: ");
                for (CFCAPDFPage cached : activePages) {
                    Logger.log("ContentValues", cached.toString() + " " + cached.getPageKBytes());
                }
            }
        }
    }

    /**
     * @return true if passivePages contains the CFCAPDFPage with the specific pageInfo or activePages contains it
     */
    public boolean activate(CFCAPDFPageInfo pageInfo, int updatedOrder) {
        synchronized (lock) {
            // A passive hit moves the page and its size into the active queue under the new order.
            CFCAPDFPage cached = findPage(passivePages, pageInfo);
            if (cached != null) {
                int bytes = cached.getPageKBytes();
                passivePages.remove(cached);
                passiveBytes -= bytes;
                cached.setCacheOrder(updatedOrder);
                activePages.offer(cached);
                activeBytes += bytes;
                return true;
            }

            // An active hit keeps its old cache order.
            if (findPage(activePages, pageInfo) != null) {
                return true;
            }
            return false;
        }
    }

    /**
     * Get all models in cache. The models may be not used in current screen.
     */
    public List<CFCAPDFPage> getAllPages() {
        synchronized (lock) {
            // Returns a new list, so callers can iterate it without the lock, though the pages
            // themselves are shared.
            List<CFCAPDFPage> pages = new ArrayList<>(passivePages);
            pages.addAll(activePages);
            return pages;
        }
    }

    /**
     * Destroy all models.
     */
    public void clear() {
        synchronized (lock) {
            // Every cached bitmap is recycled before both queues and totals are reset.
            for (CFCAPDFPage page : passivePages) {
                page.getRenderedBitmap().recycle();
            }
            passivePages.clear();
            passiveBytes = 0;

            for (CFCAPDFPage page : activePages) {
                page.getRenderedBitmap().recycle();
            }
            activePages.clear();
            activeBytes = 0;
        }
    }
}
