package com.cmcc.aoe.push;

/**
 * What a click on a push notification does (the notification's push type).
 */
public class NotificationHandler {
    /**
     * Values are passed as the pushType extra of a click, so they must stay stable.
     */
    public static final int PUSH_TYPE_LAUNCH_APP = 1;
    public static final int PUSH_TYPE_URL = 2;
    public static final int PUSH_TYPE_OPEN_ACTIVITY = 3;
    public static final int PUSH_TYPE_ALERT = 4;
    public static final int PUSH_TYPE_OPEN_INTENT = 7;
}
