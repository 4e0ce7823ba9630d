// Stand-in for the JPush SDK (cn.jpush.android.api): a notification message.
package cn.jpush.android.api;

public class NotificationMessage {
    public String deeplink;
}
