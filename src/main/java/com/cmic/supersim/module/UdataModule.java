/*
 * Forwards analytics calls from JS, under the module name "UdataModule", to matching UMUtil
 * methods. The event methods use the application context, and each argument is passed through
 * unchanged.
 */
package com.cmic.supersim.module;

import com.cmic.supersim.base.BaseReactContextBaseJavaModule;
import com.cmic.supersim.util.UMUtil;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import javax.annotation.Nonnull;

public class UdataModule extends BaseReactContextBaseJavaModule {

    public UdataModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "UdataModule";
    }

    @ReactMethod
    public void event(String eventId) {
        UMUtil.onEvent(getReactApplicationContext(), eventId);
    }

    @ReactMethod
    public void eventLabel(String eventId, String label) {

        UMUtil.onEventWithLabel(getReactApplicationContext(), eventId, label);
    }

    @ReactMethod
    public void eventObj(String eventId, ReadableMap map) {

        // The map is converted with toHashMap before it is forwarded, so JS numbers arrive as
        // Double values.
        UMUtil.onEventObject(getReactApplicationContext(), eventId, map.toHashMap());
    }

    @ReactMethod
    public void signIn(String provider) {

        UMUtil.onProfileSignIn(provider);
    }

    @ReactMethod
    public void signOff() {

        UMUtil.onProfileSignOff();
    }

    @ReactMethod
    public void onPageStart(String page) {

        UMUtil.onPageStart(page);
    }

    @ReactMethod
    public void onPageEnd(String page) {

        UMUtil.onPageEnd(page);
    }

    @ReactMethod
    public void reportEvent(String eventkey) {
        // The key is forwarded without a context, unlike event, eventLabel and eventObj.
        UMUtil.reportEvent(eventkey);
    }

}
