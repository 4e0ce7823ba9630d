// Stand-in for React Native's com.facebook.react.ReactRootView: a plain FrameLayout that stays empty where
// JS would render; it keeps the component name and launch options it was started with.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class ReactRootView extends FrameLayout {

    @Nullable private String mJSModuleName;
    @Nullable private Bundle mAppProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    /**
     * Only stores its arguments; React Native also attaches and renders.
     */
    public void startReactApplication(@Nullable ReactInstanceManager reactInstanceManager, String moduleName,
            @Nullable Bundle initialProperties) {
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
    }

    public void unmountReactApplication() {
        mJSModuleName = null;
        mAppProperties = null;
    }

    @Nullable
    public String getJSModuleName() {
        return mJSModuleName;
    }

    @Nullable
    public Bundle getAppProperties() {
        return mAppProperties;
    }
}
