// Stand-in for React Native's com.facebook.react.bridge.NativeModule: a bridge module, known to JS by its name.
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();
}
