// Stand-in for the JMessage IM SDK (cn.jpush.im.android.api.options): options of a message send.
package cn.jpush.im.android.api.options;

public class MessageSendingOptions {

    private boolean showNotification = true;
    private boolean retainOffline = true;
    private boolean needReadReceipt;

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public void setRetainOffline(boolean retainOffline) {
        this.retainOffline = retainOffline;
    }

    public void setNeedReadReceipt(boolean needReadReceipt) {
        this.needReadReceipt = needReadReceipt;
    }
}
