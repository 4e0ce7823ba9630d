// Stand-in for React Native's com.facebook.react.ReactNativeHost: holds the packages whose bridge modules and
// view managers the host creates. There is no JS engine here, so it only hands out the packages.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {

    private final Application mApplication;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * Abstract in React Native; fixed false here.
     */
    public boolean getUseDeveloperSupport() {
        return false;
    }

    public abstract List<ReactPackage> getPackages();
}
