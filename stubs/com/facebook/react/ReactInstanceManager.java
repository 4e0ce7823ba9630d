// Stand-in for React Native's com.facebook.react.ReactInstanceManager: there is no JS bundle or engine to
// run, so the manager holds nothing.
package com.facebook.react;

public class ReactInstanceManager {

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }
}
