// Stand-in for React Native's com.facebook.react.bridge.Promise: a JS promise handed to a bridge method.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

public interface Promise {

    void resolve(@Nullable Object value);

    void reject(String code, Throwable throwable);
}
