// Stand-in for React Native's com.facebook.react.ReactInstanceManagerBuilder: takes the settings the app
// gives; with no JS engine there is nothing to apply them to.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.common.LifecycleState;

import java.util.List;

public class ReactInstanceManagerBuilder {

    public ReactInstanceManagerBuilder setApplication(Application application) {
        return this;
    }

    public ReactInstanceManagerBuilder setCurrentActivity(Activity activity) {
        return this;
    }

    public ReactInstanceManagerBuilder setBundleAssetName(String bundleAssetName) {
        return this;
    }

    public ReactInstanceManagerBuilder setJSMainModulePath(String jsMainModulePath) {
        return this;
    }

    public ReactInstanceManagerBuilder addPackages(List<ReactPackage> reactPackages) {
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState initialLifecycleState) {
        return this;
    }

    /**
     * Unlike React Native's build, which throws when the application or bundle source is unset,
     * this stub ignores all settings and never fails.
     */
    public ReactInstanceManager build() {
        return new ReactInstanceManager();
    }
}
