// Stand-in for React Native's com.facebook.react.modules.core.DeviceEventManagerModule. The emitter is had
// from ReactContext.getJSModule, which records each emit (ReactContext.getSentEvents).
package com.facebook.react.modules.core;

import androidx.annotation.Nullable;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter {
        void emit(String eventName, @Nullable Object data);
    }
}
