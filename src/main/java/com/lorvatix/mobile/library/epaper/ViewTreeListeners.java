/*
 * Removes a global-layout listener only while the observer is still alive, because a dead observer
 * throws on removal.
 */
package com.lorvatix.mobile.library.epaper;

import android.view.ViewTreeObserver;

final class ViewTreeListeners {
    private ViewTreeListeners() {
    }

    static void removeOnGlobalLayoutListener(ViewTreeObserver observer,
            ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(listener);
        }
    }
}
