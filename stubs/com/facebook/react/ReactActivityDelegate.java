// Stand-in for React Native's com.facebook.react.ReactActivityDelegate: it puts an empty root view, given the
// component name and launch options, into the activity.
package com.facebook.react;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class ReactActivityDelegate {

    private final ReactActivity mActivity;
    @Nullable private final String mMainComponentName;

    public ReactActivityDelegate(ReactActivity activity, @Nullable String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    @Nullable
    protected Bundle getLaunchOptions() {
        return null;
    }

    protected void onCreate(Bundle savedInstanceState) {
        if (mMainComponentName != null) {
            ReactRootView rootView = new ReactRootView(mActivity);
            // No instance manager is passed; React Native passes the host's.
            rootView.startReactApplication(null, mMainComponentName, getLaunchOptions());
            mActivity.setContentView(rootView);
        }
    }
}
