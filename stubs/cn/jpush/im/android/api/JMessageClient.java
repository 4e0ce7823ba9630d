// Stand-in for the JMessage IM SDK (cn.jpush.im.android.api): the IM server can't be had, so this is a
// small in-process one. Users register with a password (a taken name answers 898001) and log in with it;
// a single text message sent to the logged-in user reaches the registered receivers' onEvent(MessageEvent)
// at once, and one sent to another user is kept until that user logs in.
package cn.jpush.im.android.api;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class JMessageClient {

    private static final int USER_EXISTS = 898001;
    private static final int USER_NOT_FOUND = 801003;
    private static final int WRONG_PASSWORD = 801004;

    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, List<Message>> kept = new HashMap<>();
    private static final Map<Message, String> targets = new WeakHashMap<>();
    private static final List<Object> receivers = new ArrayList<>();
    private static String loggedIn;

    private JMessageClient() {
    }

    /**
     * Answers through the callback before returning, unlike the real SDK, which calls back later.
     */
    public static void register(String userName, String password, BasicCallback callback) {
        synchronized (JMessageClient.class) {
            if (passwords.containsKey(userName)) {
                callback.gotResult(USER_EXISTS, "user exist");
                return;
            }
            passwords.put(userName, password);
        }
        callback.gotResult(0, "Success");
    }

    public static void login(String userName, String password, BasicCallback callback) {
        List<Message> waiting;
        synchronized (JMessageClient.class) {
            if (!passwords.containsKey(userName)) {
                callback.gotResult(USER_NOT_FOUND, "user not exist");
                return;
            }
            if (!passwords.get(userName).equals(password)) {
                callback.gotResult(WRONG_PASSWORD, "invalid password");
                return;
            }
            loggedIn = userName;
            waiting = kept.remove(userName);
        }
        callback.gotResult(0, "Success");
        if (waiting != null) {
            for (Message message : waiting) {
                deliver(message);
            }
        }
    }

    public static synchronized void logout() {
        loggedIn = null;
    }

    public static synchronized void registerEventReceiver(Object receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static synchronized void unRegisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    public static synchronized Message createSingleTextMessage(String userName, String appKey, String text) {
        Message message = new Message(new TextContent(text));
        targets.put(message, userName);
        return message;
    }

    /** Sending needs a logged-in user; the message goes to its target now or when the target logs in. */
    public static void sendMessage(Message message, MessageSendingOptions options) {
        // With no login or an unknown target the message is dropped without any callback, unlike
        // the real client's send-complete callback.
        synchronized (JMessageClient.class) {
            String target = targets.get(message);
            if (loggedIn == null || target == null) {
                return;
            }
            if (!target.equals(loggedIn)) {
                kept.computeIfAbsent(target, k -> new ArrayList<>()).add(message);
                return;
            }
        }
        deliver(message);
    }

    private static void deliver(Message message) {
        List<Object> current;
        synchronized (JMessageClient.class) {
            current = new ArrayList<>(receivers);
        }
        MessageEvent event = new MessageEvent(message);
        for (Object receiver : current) {
            try {
                receiver.getClass().getMethod("onEvent", MessageEvent.class).invoke(receiver, event);
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
    }
}
