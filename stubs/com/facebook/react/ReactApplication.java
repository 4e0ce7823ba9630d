// Stand-in for React Native's com.facebook.react.ReactApplication: the Application that hands the host its
// ReactNativeHost.
package com.facebook.react;

public interface ReactApplication {

    ReactNativeHost getReactNativeHost();
}
