/*
 * Gives an app a builder-configured way to start and stop the SDK. Builder collects the context,
 * the debug and third-party-push flags, the notification channel id and the foreground
 * notification id, and build() copies them into an AoeClient. init() starts AoiSDK and then saves
 * the channel id and foreground id to preferences. unInit() stops the SDK through SdkLifecycle,
 * and both do nothing when the context is null.
 */
package com.cmcc.aoe.sdk;

import android.content.Context;

import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.util.SdkLifecycle;

public class AoeClient {

    private Context context;
    /**
     * Passed to AoiSDK.start together with debug.
     */
    private boolean initTpPush;
    /**
     * 是否开启debug模式
     */
    private boolean debug;

    /**
     * 前台通知id
     */
    private int foregroundId;

    /**
     * 通知渠道id
     */
    private String channelId;

    public AoeClient(Builder builder) {
        this.context = builder.context;
        this.debug = builder.debug;
        this.initTpPush = builder.initTpPush;
        this.foregroundId = builder.foregroundId;
        this.channelId = builder.channelId;
    }

    public Context getContext() {
        return context;
    }

    public void init() {
        // Builder values that were never set arrive as defaults (false for both flags, 0 for the
        // foreground id, null for the channel id), and those are what get stored.
        if (context != null) {
            AoiSDK.start(context, initTpPush, debug);
            AoiPushSetting.PstSharedPreferences.setChannelId(context, channelId);
            AoiPushSetting.PstSharedPreferences.setForegroundId(context, foregroundId);
        }
    }

    public void unInit() {
        if (context != null) {
            SdkLifecycle.stop(context);
        }
    }

    public static class Builder {
        private Context context;
        private boolean initTpPush;
        private boolean debug;
        private String channelId;
        private int foregroundId;

        public Builder(Context context) {
            this.context = context;
        }

        public AoeClient build() {
            return new AoeClient(this);
        }

        /**
         * 通知渠道id
         */
        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        /**
         * 是否开启debug模式
         */
        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * 前台通知id
         */
        public Builder setForegroundId(int foregroundId) {
            this.foregroundId = foregroundId;
            return this;
        }

        /**
         * 是否初始化第三方推送
         */
        public Builder setInitTPPush(boolean initTpPush) {
            this.initTpPush = initTpPush;
            return this;
        }
    }
}
