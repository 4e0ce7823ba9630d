/*
 * Base for the app's React Native bridge modules; it passes the React context to the parent and
 * exposes the current activity through getActivity.
 */
package com.cmic.supersim.base;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * 应用的 RN 桥接模块基类。
 */
public abstract class BaseReactContextBaseJavaModule extends ReactContextBaseJavaModule {

    public BaseReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * RN 当前所在的页面，没有时为 null
     */
    protected Activity getActivity() {
        return getCurrentActivity();
    }
}
