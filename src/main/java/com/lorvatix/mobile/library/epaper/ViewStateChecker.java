package com.lorvatix.mobile.library.epaper;

import android.view.View;

final class ViewStateChecker {
    private ViewStateChecker() {
    }

    /** True once the view has been laid out with a size, so drawing has a surface. */
    static boolean isReady(View view) {
        // A view that is laid out with zero width or height is not ready.
        return view.getWidth() > 0 && view.getHeight() > 0;
    }
}
