// Stand-in for React Native's com.facebook.react.uimanager.SimpleViewManager: a view manager of views
// without children.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
