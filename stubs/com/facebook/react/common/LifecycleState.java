// Stand-in for React Native's com.facebook.react.common.LifecycleState.
package com.facebook.react.common;

public enum LifecycleState {
    /**
     * React Native also has BEFORE_CREATE and BEFORE_RESUME; only RESUMED is here.
     */
    RESUMED
}
