// Stand-in for React Native's com.facebook.react.uimanager.events.RCTEventEmitter: sends a view's event to JS.
// Had from ReactContext.getJSModule, which records each event (ReactContext.getSentEvents).
package com.facebook.react.uimanager.events;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.WritableMap;

public interface RCTEventEmitter {

    void receiveEvent(int targetTag, String eventName, @Nullable WritableMap event);
}
