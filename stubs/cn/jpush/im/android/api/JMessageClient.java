// Stand-in for the JMessage IM SDK (cn.jpush.im.android.api): no IM service here; register and login
// report that it is not available, messages are built but not sent, and no events are delivered.
package cn.jpush.im.android.api;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

public final class JMessageClient {

    private static final int NOT_AVAILABLE = -1;

    private JMessageClient() {
    }

    public static void register(String userName, String password, BasicCallback callback) {
        callback.gotResult(NOT_AVAILABLE, "IM service not available");
    }

    public static void login(String userName, String password, BasicCallback callback) {
        callback.gotResult(NOT_AVAILABLE, "IM service not available");
    }

    public static void logout() {
    }

    public static void registerEventReceiver(Object receiver) {
    }

    public static void unRegisterEventReceiver(Object receiver) {
    }

    public static Message createSingleTextMessage(String userName, String appKey, String text) {
        return new Message(new TextContent(text));
    }

    public static void sendMessage(Message message, MessageSendingOptions options) {
    }
}
