// Stand-in for React Native's com.facebook.react.bridge.ReactApplicationContext: the app-wide context the
// bridge modules are made with.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
