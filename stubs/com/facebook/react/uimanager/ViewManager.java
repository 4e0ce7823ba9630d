// Stand-in for React Native's com.facebook.react.uimanager.ViewManager: makes the native views JS places,
// known to JS by its name.
package com.facebook.react.uimanager;

import android.view.View;

import androidx.annotation.Nullable;

import java.util.Map;

public abstract class ViewManager<T extends View> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** The host makes each view through this: a new view, known by its tag, with its event emitters added. */
    public T createView(int reactTag, ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        view.setId(reactTag);
        addEventEmitters(reactContext, view);
        return view;
    }

    protected void addEventEmitters(ThemedReactContext reactContext, T view) {
    }

    @Nullable
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        return null;
    }
}
