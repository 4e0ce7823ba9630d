// Stand-in for React Native's com.facebook.react.modules.core.DefaultHardwareBackBtnHandler: what to do on
// back when JS does not handle it.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
