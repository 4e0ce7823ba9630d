package com.cmic.supersim.react;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;

import androidx.appcompat.app.AppCompatActivity;

import com.cmic.supersim.util.ConstantChageHelper;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The React host's part, as there is no JS engine here: from the started app (MainApplication from the
 * manifest) it takes the bridge modules and view managers from the packages of the app's ReactNativeHost,
 * calls methods with the arguments a page sends and prints what comes back through each Promise, Callback
 * and emitted event, and which native screen opens. Run: mvn -B test -Dtest=BridgeExample
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeExample {

    /** The host: the app's modules by name, with a page activity as the current activity. */
    static class Host {
        /**
         * Started activities are recorded on this page's shadow, which call() reads.
         */
        final AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        final Map<String, NativeModule> modules = new HashMap<>();
        final List<ViewManager> viewManagers = new ArrayList<>();
        /** The screen the last call opened, or null. */
        Intent started;
        private int eventsSeen;

        Host() {
            context.setCurrentActivity(page);
            // The application must implement ReactApplication, or the cast throws.
            for (ReactPackage p : ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getPackages()) {
                // Keyed by getName(); a later package's module with the same name replaces an
                // earlier one.
                for (NativeModule m : p.createNativeModules(context)) modules.put(m.getName(), m);
                viewManagers.addAll(p.createViewManagers(context));
            }
        }

        /**
         * Calls module.method as the bridge does: the JS arguments in order, a Promise or Callback made for
         * each such parameter. Waits up to 2 s for an answer when there is one to wait for (database work
         * answers on the main thread after an io thread), prints and returns the answers.
         */
        List<Object> call(String module, String method, Object... js) throws Exception {
            NativeModule m = modules.get(module);
            Method target = null;
            for (Method c : m.getClass().getMethods()) {
                // The last overload with this JS arity wins; with none, target stays null and the
                // call below throws.
                if (c.getName().equals(method) && c.isAnnotationPresent(ReactMethod.class) && jsParams(c) == js.length) target = c;
            }
            // Copy-on-write because answers can arrive on another thread while the wait loop reads
            // the list.
            List<Object> answers = new CopyOnWriteArrayList<>();
            Class<?>[] types = target.getParameterTypes();
            Object[] args = new Object[types.length];
            boolean waits = false;
            // i walks the Java parameters, j the JS arguments; Promise and Callback take none.
            // E.g. (String, Promise) with one JS argument gives j = 1.
            for (int i = 0, j = 0; i < args.length; i++) {
                if (types[i] == Promise.class) {
                    waits = true;
                    args[i] = new Promise() {
                        public void resolve(Object value) { answers.add(value); }
                        public void reject(String code, Throwable e) { answers.add("reject " + code + ": " + e); }
                    };
                } else if (types[i] == Callback.class) {
                    waits = true;
                    // A single callback argument is kept as it is; several become a list.
                    args[i] = (Callback) a -> answers.add(a.length == 1 ? a[0] : Arrays.asList(a));
                } else {
                    args[i] = js[j++];
                }
            }
            target.invoke(m, args);
            // An answer that waits for the user to answer the system's permission request is not waited for.
            for (int k = 0; waits && answers.isEmpty() && shadowOf(page).peekNextStartedActivityForResult() == null && k < 100; k++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (answers.isEmpty()) Thread.sleep(20);
            }
            // Runs work posted by the last answer before printing.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(module + "." + method + Arrays.toString(js) + " -> " + (!waits ? "(no reply)" : answers.isEmpty() ? "(no answer yet)" : answers));
            printEvents();
            // Takes one started activity; a second one started by the same call would show at the
            // next call.
            started = shadowOf(page).getNextStartedActivity();
            if (started != null) System.out.println("  opens " + started + " " + started.getExtras());
            return answers;
        }

        private static int jsParams(Method c) {
            int n = 0;
            for (Class<?> t : c.getParameterTypes()) if (t != Promise.class && t != Callback.class) n++;
            return n;
        }

        /** Prints the events sent to JS since the last print. */
        void printEvents() {
            List<Object[]> events = context.getSentEvents();
            // eventsSeen advances past each printed event, so each event prints once.
            for (; eventsSeen < events.size(); eventsSeen++) System.out.println("  event " + Arrays.toString(events.get(eventsSeen)));
        }

        ViewManager viewManager(String name) {
            for (ViewManager v : viewManagers) if (v.getName().equals(name)) return v;
            return null;
        }

        /** Sets a JS prop on a view as the host does: through the manager's @ReactProp setter of that name. */
        void setProp(ViewManager manager, Object view, String prop, Object value) throws Exception {
            for (Method c : manager.getClass().getMethods()) {
                ReactProp p = c.getAnnotation(ReactProp.class);
                // Every setter carrying that prop name is invoked, with the value passed as given.
                if (p != null && p.name().equals(prop)) c.invoke(manager, view, value);
            }
        }
    }

    static JavaOnlyMap message(String id, String title, String recipientStatus) {
        // One recipient, whose status comes from the caller.
        return JavaOnlyMap.of("id", id, "msgTitle", title, "content", title + " 的内容", "checkStatus", "0",
                "createTime", "2024-05-01 09:00:00", "simMsgVOList", JavaOnlyArray.of(JavaOnlyMap.of("status", recipientStatus)));
    }

    @Test
    public void run() throws Exception {
        Host host = new Host();
        System.out.println("modules: " + host.modules.keySet() + ", view managers: " + host.viewManagers.size());

        // Messages, SMS conversations and to-dos in the app's own store
        host.call("DBModule", "insertMessageData", JavaOnlyArray.of(message("ex-1", "账单提醒", "0")), "0");
        host.call("DBModule", "getAllMessageData", "0");
        host.call("DBModule", "getAllUnReadNum");
        host.call("DBModule", "insertSmsData", JavaOnlyArray.of(JavaOnlyMap.of("userNumber", "+86 138 0013 8000",
                "userName", "张三", "smsContent", "明天开会", "time", "2024-05-01 10:00:00", "smsNumber", "2")));
        host.call("DBModule", "getSmsByPhone", "13800138000");
        host.call("DBModule", "insertTodoData", JavaOnlyArray.of(JavaOnlyMap.of("smsId", "ex-todo-1",
                "userNumber", "13800138000", "smsContent", "周五前提交报告")));
        host.call("DBModule", "bySearchTextQueryTodoData", "报告");

        // Permissions, SMS sending, calls, device lock
        host.call("PhoneModule", "hasSendSmsPermission");
        host.call("PermissionModule", "haveCallLogsAuth");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.CALL_PHONE);
        host.call("PhoneModule", "hasSendSmsPermission");
        host.call("PermissionModule", "haveCallLogsAuth");
        host.call("PhoneModule", "sendMsgByApp", "13800138000", "晚上见", JavaOnlyArray.of(0.0));
        // Reads the text the SMS manager recorded for the send above.
        System.out.println("  SMS sent: " + shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        host.call("PhoneModule", "callPhone", -1, "10086");
        host.call("PhoneModule", "authenticationPasssword");

        // Tools: AES, cache, screens
        String sealed = (String) ((JavaOnlyMap) host.call("ToolsModule", "AESEncrypt", "13800138000", "0123456789abcdef").get(0)).getString("result");
        host.call("ToolsModule", "AESDecrypt", sealed, "0123456789abcdef");
        // Input that is not Base64, to print the answer for a decrypt that cannot work.
        host.call("ToolsModule", "AESDecrypt", "not base64!", "0123456789abcdef");
        // 3000 bytes in the cache dir, so the size before cleaning is not zero.
        new java.io.FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.tmp")).write(new byte[3000]);
        host.call("ToolsModule", "getCacheSize");
        host.call("ToolsModule", "cleanCache");
        host.call("ToolsModule", "getCacheSize");
        host.call("ToolsModule", "openWebView", "帮助", "https://example.com/help");
        host.call("ToolsModule", "openContactDetails", "13800138000");
        host.call("SimSignModule", "handwrittenSignature");

        // Analytics and IM: nothing comes back to the page
        host.call("UdataModule", "eventLabel", "home_click", "banner");
        host.call("ToolsModule", "IMLogin", "13800138000");
        System.out.println("  analytics recorded: " + com.umeng.analytics.MobclickAgent.getRecorded());

        // Events the native side sends: a contact changed, a badge dragged away
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Registered for contact changes; the notifyChange and idle below deliver one.
        ConstantChageHelper.getInstance().register(host.page);
        host.page.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        host.printEvents();
        ViewManager bubble = host.viewManager("MsgBubbleView");
        android.widget.TextView view = (android.widget.TextView) bubble.createView(7, new ThemedReactContext(host.context, host.page));
        ((android.widget.FrameLayout) host.page.findViewById(android.R.id.content)).addView(view);
        host.setProp(bubble, view, "count", "5");
        System.out.println("MsgBubbleView count=5 shows \"" + view.getText() + "\" visible=" + (view.getVisibility() == android.view.View.VISIBLE));
        long t = android.os.SystemClock.uptimeMillis();
        // Down and up at the same point and time: a touch with no movement, whose events print
        // below.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        host.printEvents();
    }
}
