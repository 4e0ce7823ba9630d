package com.cmcc.aoe.cache;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Apps that were told of cached notifications and have not fetched them yet.
 */
public class CallbackCache {
    private static CallbackCache instance;
    private final Set<String> waiting = new HashSet<>();

    /**
     * The context is not used. Every caller shares one instance.
     */
    public static synchronized CallbackCache getInstance(Context context) {
        if (instance == null) {
            instance = new CallbackCache();
        }
        return instance;
    }

    public synchronized void markWaiting(String appId) {
        // Held in a set, so marking an app twice keeps one entry and one clear removes it.
        waiting.add(appId);
    }

    public synchronized void clearWaiting(String appId) {
        waiting.remove(appId);
    }
}
