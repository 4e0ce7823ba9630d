// Stand-in for React Native's com.facebook.react.bridge.ReactContext. The host sets the current activity;
// calls the app makes to JS modules are recorded in getSentEvents, as there is no JS to receive them.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.Nullable;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {

    private final List<Object[]> mSentEvents = new CopyOnWriteArrayList<>();
    private final JSModules mJSModules = new JSModules();
    @Nullable private WeakReference<Activity> mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    @Nullable
    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public void setCurrentActivity(@Nullable Activity activity) {
        mCurrentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(mJSModules);
    }

    /** Events sent to JS, oldest first: {eventName, data} from emit, {eventName, event, viewTag} from receiveEvent. */
    public List<Object[]> getSentEvents() {
        return mSentEvents;
    }

    private class JSModules implements DeviceEventManagerModule.RCTDeviceEventEmitter, RCTEventEmitter {
        @Override
        public void emit(String eventName, @Nullable Object data) {
            mSentEvents.add(new Object[] {eventName, data});
        }

        @Override
        public void receiveEvent(int targetTag, String eventName, @Nullable WritableMap event) {
            mSentEvents.add(new Object[] {eventName, event, targetTag});
        }
    }
}
