/*
 * Starts NewMainActivity on a Robolectric app whose network base URL points at a StubServer, then
 * checks what the app's own start-up sets up: the SMS filter, React events, the lock-screen bridge
 * call, relogin, file preview and the floating ad. The server starts once per class, and its URL
 * is set as a system property before any app is created. freshProcess clears static singletons and
 * observers before each test, so start-up registers everything again. Tests advance the main
 * looper by hand and poll with waitFor, and they read what reached the React side from the events
 * recorded on rn.
 */
package com.cmic.supersim.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;

import com.cmic.supersim.R;
import com.cmic.supersim.db.DbController;
import com.cmic.supersim.db.SMSDbController;
import com.cmic.supersim.db.SMSNetKeywordDbController;
import com.cmic.supersim.db.WhiteListDbController;
import com.cmic.supersim.greendaobean.ContractGreenDaoBean;
import com.cmic.supersim.greendaobean.SMSDaoBean;
import com.cmic.supersim.greendaobean.WhiteGreenDaoBean;
import com.cmic.supersim.module.PhoneModule;
import com.cmic.supersim.module.ToolsModule;
import com.cmic.supersim.retrofitnet.RetrofitServiceManager;
import com.cmic.supersim.server.StubServer;
import com.cmic.supersim.sms.SMSHelper;
import com.cmic.supersim.sms.SMSKeywordRequest;
import com.cmic.supersim.ui.ads.FloatingAdView;
import com.cmic.supersim.ui.ads.helper.FloatingAdHelper;
import com.cmic.supersim.util.ActivityManager;
import com.cmic.supersim.util.ConstantChageHelper;
import com.cmic.supersim.util.PasswordUtils;
import com.cmic.supersim.util.SPUtils;
import com.cmic.supersim.util.X5WebViewUtil;
import com.cmic.supersim.util.sms.SmsFlowTest;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * What the started app (MainApplication, then the launcher NewMainActivity) starts and registers for
 * itself: SMS filtering with the server's keywords and after a restart, the contact-change event, push
 * extras on launch, the lock-screen result for the bridge, relogin on an expired token, the X5 preview
 * engine and the floating ad from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJoinsTest {
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One React context per test; start makes the launched screen its current activity, and
     * sentEvent reads the events recorded on it.
     */
    private final ReactApplicationContext rn = new ReactApplicationContext(app);

    /** Set before the app is created, so MainApplication reaches the server stand-in as it starts. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(0).start();
        // The keyword that smsWithAServerKeywordIsIntercepted waits to see stored from the server.
        server.putKeyword("1", "刷单返利", 1, "2024-05-01 00:00:00");
        System.setProperty(RetrofitServiceManager.BASE_URL_PROPERTY, server.baseUrl());
        setStatic(SMSKeywordRequest.class, "isLoading", false);
    }

    @AfterClass
    public static void stopServer() {
        // Cleared so no later test class in the JVM gets this server's URL.
        System.clearProperty(RetrofitServiceManager.BASE_URL_PROPERTY);
        server.stop();
    }

    /** As in a new process: no lifecycle watcher, observer or ad state left from an earlier test in this JVM. */
    @Before
    public void freshProcess() throws Exception {
        // Clearing the static instance by reflection drops the watcher left by an earlier test.
        setStatic(ActivityManager.class, "instance", null);
        SMSHelper.getInstance().unregisterSmsObserver(app);
        ConstantChageHelper.getInstance().unregister();
        FloatingAdHelper.getInstance().reset();
        new ToolsModule(rn);
    }

    /**
     * Reaches private static fields; Field.set takes null as the receiver for a static field.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private NewMainActivity start(Intent launch) {
        // setup runs create, start, post-create, resume and visible; idleFor then moves the main
        // looper 3 s ahead so posted start-up work runs.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The React host's current activity is the screen that holds the React tabs.
        rn.setCurrentActivity(main);
        return main;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 polls 20 ms apart, about 10 s, idling the main looper on each so posted
        // callbacks run; the final assertTrue fails the test if the condition never held.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private Object sentEvent(String name) {
        // Each recorded event holds its name at index 0 and its payload at 1; the first match
        // wins, and null means it was never sent.
        for (Object[] event : rn.getSentEvents()) {
            if (name.equals(event[0])) return event[1];
        }
        return null;
    }

    // ---------------------------------------------------------------- SMS filter

    /** The filter was switched on in an earlier run: its flags are stored and SMS access granted. */
    private void smsFilterOnFromEarlierRun() {
        // Flags and permissions are set before start, so start-up finds the filter already on; the
        // provider registered under authority sms takes the inserts from smsArrives.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS);
        SPUtils.put(app, "FIRST_OPEN_SAFE", true);
        SPUtils.put(app, "SAFE_SMS_ACCESS", true);
        Robolectric.setupContentProvider(SmsFlowTest.SystemSmsProvider.class, "sms");
    }

    private void smsArrives(String from, String body) {
        ContentValues row = new ContentValues();
        row.put("address", from);
        row.put("body", body);
        row.put("date", System.currentTimeMillis());
        // 1 is the inbox message type in the SMS provider's columns.
        row.put("type", 1);
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), row);
    }

    private boolean intercepted(String from) {
        // A message counts as intercepted when the app's own SMS table has a row from that sender.
        for (SMSDaoBean sms : SMSDbController.getInstance(app).searchAll()) {
            if (from.equals(sms.getPhone())) return true;
        }
        return false;
    }

    @Test
    public void smsWithAServerKeywordIsIntercepted() throws Exception {
        smsFilterOnFromEarlierRun();
        start(null);
        // Waits for the keyword from the class setup to be stored before any message arrives.
        waitFor(() -> SMSNetKeywordDbController.getInstance(app).searchAll().stream().anyMatch(k -> "刷单返利".equals(k.getKeyContent())));
        // A white-listed sender is let through by the rules, keyword or not.
        WhiteGreenDaoBean white = new WhiteGreenDaoBean();
        white.setContractNumber("13800000013");
        WhiteListDbController.getInstance(app).insertOrReplace(white);
        smsArrives("13800000013", "刷单返利，日赚三百");
        // About 1 s of idling lets the white-listed message be handled before the second one, so
        // the final assertFalse cannot pass merely because it was not processed yet.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        smsArrives("13800000011", "刷单返利，日赚三百");
        waitFor(() -> intercepted("13800000011"));
        assertFalse(intercepted("13800000013"));
    }

    @Test
    public void smsFromABlockedNumberIsInterceptedAfterARestart() throws Exception {
        smsFilterOnFromEarlierRun();
        ContractGreenDaoBean blocked = new ContractGreenDaoBean();
        blocked.setContractNumber("13900000012");
        blocked.setContractName("");
        // Stored before start, as an earlier run would have left it.
        DbController.getInstance(app).insertOrReplace(blocked);

        start(null);
        smsArrives("13900000012", "你好");
        waitFor(() -> intercepted("13900000012"));
    }

    // ---------------------------------------------------------------- React side

    @Test
    public void contactChangedOutsideTheAppIsSentToTheReactPages() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        start(null);
        // The contacts read at start are announced too; only what follows the change counts here.
        rn.getSentEvents().clear();
        // The contacts app changes a contact.
        app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        // notifyChange on Contacts.CONTENT_URI is what a registered contact observer receives;
        // only the event's presence is checked, not its payload.
        waitFor(() -> sentEvent("EventContactDidChange") != null);
    }

    @Test
    public void pushExtrasOfTheLaunchIntentReachTheReactPages() throws Exception {
        // JMessageExtra is a JSON string; only its n_extras object is expected in the event,
        // compared as parsed JSON so key order and spacing do not matter.
        Intent fromNotification = new Intent(app, NewMainActivity.class).putExtra("JMessageExtra",
                "{\"msg_id\":\"m-7\",\"rom_type\":1,\"n_extras\":{\"msgType\":\"3\",\"id\":\"42\"}}");
        start(fromNotification);
        waitFor(() -> sentEvent("ReceiveAoiMessageAndroid") != null);
        assertEquals(JsonParser.parseString("{\"msgType\":\"3\",\"id\":\"42\"}"),
                JsonParser.parseString((String) sentEvent("ReceiveAoiMessageAndroid")));
    }

    @Test
    public void lockScreenResultAnswersTheBridgeCall() throws Exception {
        NewMainActivity main = start(null);
        // The keyguard is reported secure before the bridge call is made.
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        shadowOf(keyguard).setIsDeviceSecure(true);
        List<Object> answers = new ArrayList<>();
        new PhoneModule(rn).authenticationPasssword(args -> answers.add(args[0]));

        // Skips other activities started for a result, such as those from start-up, until the one
        // with PasswordUtils.requestCode; a RESULT_OK reply must give exactly one answer, "1".
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        while (asked.requestCode != PasswordUtils.requestCode) asked = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(Collections.singletonList("1"), answers);
    }

    @Test
    public void expiredTokenAsksTheReactSideToLogInAgain() throws Exception {
        // Loopback server on a free port that answers every path with resultCode 2005 in a JSON
        // body.
        HttpServer expired = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        expired.createContext("/", exchange -> {
            byte[] body = "{\"contractRoot\":{\"body\":{\"resultCode\":\"2005\",\"resultMsg\":\"token失效\"}}}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        expired.start();
        // start below then makes its requests to this server instead of the class one.
        System.setProperty(RetrofitServiceManager.BASE_URL_PROPERTY, "http://127.0.0.1:" + expired.getAddress().getPort() + "/");
        try {
            start(null);
            waitFor(() -> sentEvent("relogin") != null);
            assertEquals("2005", ((ReadableMap) sentEvent("relogin")).getString("resultCode"));
        } finally {
            // Restored even when the test fails, so later tests in the class reach the class
            // server again.
            System.setProperty(RetrofitServiceManager.BASE_URL_PROPERTY, server.baseUrl());
            expired.stop(0);
        }
    }

    // ---------------------------------------------------------------- preview and ads

    @Test
    public void filePreviewLeavesItsLoadingStateOnceTheEngineIsPrepared() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A short body is enough: the checks are on the preview screen's loading and permission
        // views, not on the file's content.
        server.files.put("plan.docx", "PK plan".getBytes(StandardCharsets.UTF_8));
        NewMainActivity main = start(null);
        new ToolsModule(rn).openFilePreview("plan", server.baseUrl() + "files/plan.docx");
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Skips activities started at launch until the Word preview screen, which is then built
        // from that same intent.
        while (!WordFilePreviewActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(main).getNextStartedActivity();
        }
        WordFilePreviewActivity preview = Robolectric.buildActivity(WordFilePreviewActivity.class, opened).setup().get();
        ViewGroup reader = preview.findViewById(R.id.tbsReaderLayout);
        // Waits until the X5 init status is known and either the reader layout has a child or the
        // latest toast shows the expected failure text.
        waitFor(() -> X5WebViewUtil.initStatus != X5WebViewUtil.INIT_UNKNOWN
                && (reader.getChildCount() > 0 || "插件初始化失败，请使用其他应用打开".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.openWithOther).getVisibility());
        // Started or failed (as it does here), the engine is no longer loading; storage is granted.
        assertFalse(preview.findViewById(R.id.tvLoading).isShown());
        assertFalse(preview.findViewById(R.id.btnOpenPermission).isShown());
    }

    @Test
    public void floatingAdFromTheServerShowsOverTheFirstTab() throws Exception {
        // The ad entry sits under dataMap.vipPhone, and both of its image URLs point at files on
        // the class server.
        server.ads.put("floating", JsonParser.parseString("{\"dataMap\":{\"vipPhone\":{\"id\":\"f1\",\"name\":\"流量包\","
                + "\"link\":\"http://127.0.0.1/ad\",\"image\":\"" + server.baseUrl() + "files/tab.png\",\"imageHeight\":60,"
                + "\"extendedImage\":\"" + server.baseUrl() + "files/ad.png\",\"extendedImageHeight\":80}}}").getAsJsonObject());
        try {
            NewMainActivity main = start(null);
            ViewGroup layer = main.findViewById(R.id.main_content);
            // Shown means main_content's only child is visible and laid out with a non-zero width;
            // the height is checked separately below.
            waitFor(() -> layer.getChildCount() == 1 && layer.getChildAt(0).getVisibility() == View.VISIBLE
                    && layer.getChildAt(0).getWidth() > 0);
            assertTrue(layer.getChildAt(0) instanceof FloatingAdView);
            assertNotEquals(0, layer.getChildAt(0).getHeight());
        } finally {
            // Removed in finally so the ad does not appear in later tests sharing the static
            // server.
            server.ads.remove("floating");
        }
    }
}
