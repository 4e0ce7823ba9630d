/*
 * Forwards screen-on, screen-off and user-present (unlock) broadcasts to one ScreenStateListener.
 * begin stores the listener and registers the single receiver with the context, and end
 * unregisters it, so calls pair as begin then end; the listener stays set after end.
 */
package com.cmic.supersim.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听亮屏、灭屏和解锁（用户回到桌面）。
 */
public class ScreenListener {
    private final Context context;
    private ScreenStateListener listener;
    /**
     * Each of the three actions maps to one callback and any other action is ignored; listener is
     * read at delivery, which only happens after begin has set it.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                listener.onUserPresent();
            }
        }
    };

    public ScreenListener(Context context) {
        this.context = context;
    }

    public void begin(ScreenStateListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
    }

    /**
     * Must follow begin, since Android throws IllegalArgumentException when unregistering a
     * receiver that is not registered.
     */
    public void end() {
        context.unregisterReceiver(receiver);
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
