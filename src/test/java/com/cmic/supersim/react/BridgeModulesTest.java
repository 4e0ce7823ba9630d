/*
 * Calls each React Native module by module and method name through BridgeExample.Host, which
 * returns the answers a call produced as a list, and checks the results and argument errors. data
 * unwraps a success map (code 1) and grant gives the application runtime permissions for the rest
 * of a test. CallLogProvider is registered for the call-log authority, and in one test also for
 * the contacts authority, so phone, call-log and contact deletes work without a device. Side
 * effects are read from the host's started intent and sent events, Robolectric shadows
 * (SmsManager, dialogs, the clipboard, DownloadManager) and StubServer. Permission prompts are
 * answered through PermissionDialog.answer.
 */
package com.cmic.supersim.react;

import static com.cmic.supersim.react.BridgeExample.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cmic.supersim.PermissionDialog;
import com.cmic.supersim.activity.ContactInfoActivity;
import com.cmic.supersim.activity.HandwrittenSignActivity;
import com.cmic.supersim.activity.InviteFriendActivity;
import com.cmic.supersim.activity.SafeDefendActivity;
import com.cmic.supersim.activity.WebViewActivity;
import com.cmic.supersim.activity.middle.SettingMiddleActivity;
import com.cmic.supersim.db.contact.ContactListController;
import com.cmic.supersim.db.contact.ContactsListNumberBean;
import com.cmic.supersim.db.contact.DbMainContactBean;
import com.cmic.supersim.db.contact.MainContactBean;
import com.cmic.supersim.db.contact.MainContactListController;
import com.cmic.supersim.module.ToolsModule;
import com.cmic.supersim.retrofitnet.RetrofitServiceManager;
import com.cmic.supersim.server.StubServer;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

/** Each module's jobs as the React host calls them (see BridgeExample.Host), and the argument errors they check. */
@RunWith(RobolectricTestRunner.class)
public class BridgeModulesTest {

    /**
     * The system call log, an in-memory table behind content://call_log/calls; set up for the contacts
     * authority it holds the contacts' phone rows (contact_id, data1), removed with their raw contact.
     */
    public static class CallLogProvider extends ContentProvider {
        /**
         * Each provider instance opens its own database, so the call-log and contacts
         * registrations keep separate tables.
         */
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            // A null path makes an in-memory database that lives only as long as this instance.
            db = SQLiteDatabase.create(null);
            // Column names match CallLog.Calls (number, date, duration, type) and, in the second
            // table, the contact id and the data1 column that Phone.NUMBER names.
            db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, name TEXT, number TEXT, date INTEGER, duration INTEGER, type INTEGER)");
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id TEXT, data1 TEXT)");
            return true;
        }
        /**
         * Only the call-log authority maps to calls; every other authority, including any contacts
         * URI, maps to data.
         */
        private static String table(Uri uri) { return CallLog.AUTHORITY.equals(uri.getAuthority()) ? "calls" : "data"; }
        /**
         * The URI picks only the table: projection, selection, arguments and sort pass straight to
         * SQLite, with no grouping. An id appended to the path is not used.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return db.query(table(uri), p, s, a, null, null, o); }
        /**
         * Returns the request URI with the new row id appended; SQLiteDatabase.insert gives -1
         * when the row is not written.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return Uri.withAppendedPath(uri, "" + db.insert(table(uri), null, v)); }
        /**
         * Returns the number of rows the selection removed, which is what the delete methods under
         * test receive.
         */
        @Override public int delete(Uri uri, String s, String[] a) { return db.delete(table(uri), s, a); }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return db.update(table(uri), v, s, a); }
        @Override public String getType(Uri uri) { return null; }
    }

    /**
     * JUnit makes a new test instance per test, so each test gets a fresh host.
     */
    private final BridgeExample.Host host = new BridgeExample.Host();

    /**
     * The first answer must be a ReadableMap whose code is 1.0; numbers come back as doubles. The
     * map's text is the failure message, and the whole map is returned so callers can read "data".
     * It fails with an index error if the call gave no answer.
     */
    private static Map<String, Object> data(List<Object> answers) {
        Map<String, Object> result = ((ReadableMap) answers.get(0)).toHashMap();
        assertEquals(result.toString(), 1.0, result.get("code"));
        return result;
    }

    /**
     * Grants go on the application's shadow and hold for the rest of the test.
     */
    private void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void messagesSmsAndTodosAreStoredAndQueried() throws Exception {
        data(host.call("DBModule", "insertMessageData", JavaOnlyArray.of(message("t-1", "账单提醒", "0"),
                message("t-2", "已撤回", "000")), "0"));
        List<?> stored = (List<?>) data(host.call("DBModule", "getAllMessageData", "0")).get("data");
        assertTrue(stored.toString(), stored.toString().contains("id=t-1"));
        // t-2 is built with "000" and must be absent from the stored list, while t-1 is present.
        assertFalse("a first recipient of status 000 is not stored", stored.toString().contains("id=t-2"));
        assertTrue(data(host.call("DBModule", "findMessageData", "账单", "0")).get("data").toString().contains("id=t-1"));

        data(host.call("DBModule", "insertSmsData", JavaOnlyArray.of(JavaOnlyMap.of("userNumber", "+86 139 0000 1111",
                "userName", "李四", "smsContent", "到了吗", "time", "2024-05-01 10:00:00", "smsNumber", "2"))));
        // The row was saved under "+86 139 0000 1111" but is found by the bare 11 digits.
        Map<?, ?> sms = (Map<?, ?>) data(host.call("DBModule", "getSmsByPhone", "13900001111")).get("data");
        assertEquals("李四", sms.get("userName"));
        // An unknown number still answers, with code 0.0 instead of 1, so data() is not used here.
        assertEquals(0.0, ((ReadableMap) host.call("DBModule", "getSmsByPhone", "10000").get(0)).toHashMap().get("code"));

        ReadableArray todo = JavaOnlyArray.of(JavaOnlyMap.of("smsId", "t-todo", "userNumber", "13900001111", "smsContent", "周五交报告"));
        // The first insert answers true and a repeat with the same smsId answers false.
        assertEquals(true, data(host.call("DBModule", "insertTodoData", todo)).get("data"));
        assertEquals("the same sms id is not added twice", false, data(host.call("DBModule", "insertTodoData", todo)).get("data"));
        assertTrue(data(host.call("DBModule", "bySearchTextQueryTodoData", "交报告")).get("data").toString().contains("t-todo"));
    }

    @Test
    public void contactsAreFoundByNumber() throws Exception {
        ContactListController.getInstance(host.page).insertOrReplace(
                new DbMainContactBean(null, "c-77", "13711112222", "王五", "3", null, "wangwu"));
        MainContactBean contact = new MainContactBean();
        contact.setContact_id("c-77");
        contact.setName("王五");
        contact.setCompany("移动");
        ContactsListNumberBean number = new ContactsListNumberBean();
        number.setNumber("13711112222");
        number.setType("3");
        contact.setMContractListNumber(Collections.singletonList(number));
        MainContactListController.getInstance(host.page).insertOrReplace(contact);

        // "1371111" is only the start of the stored number, yet it finds the contact. The JSON
        // text must carry the name, the company and the type label.
        String found = (String) host.call("DBModule", "queryContactByPhoneNum", "1371111").get(0);
        assertTrue(found, found.contains("\"name\":\"王五\"") && found.contains("\"company\":\"移动\"") && found.contains("\"phoneType\":\"工作\""));
        // A number matching no contact answers null.
        assertNull(host.call("DBModule", "queryContactByPhoneNum", "00000000").get(0));
        assertTrue(((String) host.call("DBModule", "queryPhonesFromContactID", "c-77").get(0)).contains("13711112222"));
        // Malformed JSON answers false instead of rejecting.
        assertEquals(false, host.call("DBModule", "migrateRNAddressBookDataToPrimitive", "{not json").get(0));
    }

    @Test
    public void contactNumbersAnswerForUnknownIdsAndLabelHomeNumbers() throws Exception {
        // Even an unknown id gives exactly one answer, and that answer is null.
        assertEquals("an unknown id still answers", Collections.singletonList(null), host.call("DBModule", "queryPhonesFromContactID", "c-none"));
        MainContactBean contact = new MainContactBean();
        contact.setContact_id("c-78");
        contact.setName("赵六");
        ContactsListNumberBean number = new ContactsListNumberBean();
        number.setNumber("13711113333");
        // Type "1" must come back labelled "住宅".
        number.setType("1");
        contact.setMContractListNumber(Collections.singletonList(number));
        MainContactListController.getInstance(host.page).insertOrReplace(contact);
        String phones = (String) host.call("DBModule", "queryPhonesFromContactID", "c-78").get(0);
        assertTrue(phones, phones.contains("住宅"));
    }

    @Test
    public void contactWriteWithoutPermissionIsRejected() throws Exception {
        List<Object> answers = host.call("PhoneModule", "addNewContact", "{\"name\":\"王五\"}");
        // No contact-write permission was granted, so the first answer's text must begin with the
        // reject code.
        assertTrue(answers.toString(), !answers.isEmpty() && answers.get(0).toString().startsWith("reject E_PERMISSION"));
    }

    @Test
    public void phoneSendsSmsCallsAndKeepsCallLogs() throws Exception {
        assertEquals(false, host.call("PhoneModule", "hasSendSmsPermission").get(0));
        // Without SMS read access the conversation list answers as an empty array.
        assertEquals("no SMS read grant: no conversations", 0, ((ReadableArray) host.call("PhoneModule", "getAllSmsInfoData").get(0)).size());
        grant(Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        assertEquals(true, host.call("PhoneModule", "hasSendSmsPermission").get(0));

        host.call("PhoneModule", "sendMsgByApp", "13800138000", "晚上见", JavaOnlyArray.of(1.0));
        // The SmsManager shadow records the last text sent, so its address and body can be
        // checked.
        assertEquals("13800138000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("晚上见", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        host.call("PhoneModule", "callPhone", -1, "10086");
        // host.started is the last intent the host saw started; a call must use ACTION_CALL with a
        // tel: URI.
        assertEquals(Intent.ACTION_CALL + " tel:10086", host.started.getAction() + " " + host.started.getData());
        host.call("PhoneModule", "openSafeDefend");
        assertEquals(SafeDefendActivity.class.getName(), host.started.getComponent().getClassName());
        // With no screen lock set, the answer is "2".
        assertEquals("no screen lock set", "2", host.call("PhoneModule", "authenticationPasssword").get(0));
        // A time that is not a number produces no answer at all.
        assertTrue("a time that is no number gets no answer", host.call("PhoneModule", "byTimeQuerySmsData", "yesterday").isEmpty());

        // The provider is registered only now, so the rows below land in its calls table.
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        logCalls("10086", "13800138000");
        assertEquals(2, ((ReadableArray) host.call("PhoneModule", "loadCallLogs").get(0)).size());
        // Deleting by number answers true and removes only that number's call, leaving one row.
        assertEquals(true, host.call("PhoneModule", "deleteCallLog", "10086").get(0));
        ArrayList<Object> left = ((ReadableArray) host.call("PhoneModule", "loadCallLogs").get(0)).toArrayList();
        assertEquals(1, left.size());
        assertEquals("13800138000", ((Map<?, ?>) left.get(0)).get("number"));
    }

    /**
     * Each row gets the current time and the outgoing type, and is inserted through the page's
     * resolver so the registered provider receives it.
     */
    private void logCalls(String... numbers) {
        for (String n : numbers) {
            ContentValues row = new ContentValues();
            row.put(CallLog.Calls.NUMBER, n);
            row.put(CallLog.Calls.DATE, System.currentTimeMillis());
            row.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
            host.page.getContentResolver().insert(CallLog.Calls.CONTENT_URI, row);
        }
    }

    @Test
    public void deletingAContactAlsoDeletesItsCalls() throws Exception {
        grant(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        // The same class is registered for both authorities; each registration creates its own
        // instance, so contact rows and call rows sit in separate in-memory databases.
        Robolectric.setupContentProvider(CallLogProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        ContentValues phone = new ContentValues();
        phone.put(ContactsContract.Data.CONTACT_ID, "7");
        phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "13700007777");
        // Contact "7" owns number 13700007777, which is then logged twice beside one call to
        // 10086.
        host.page.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, phone);
        logCalls("13700007777", "10086", "13700007777");

        // Deleting contact 7 also removes both calls from its number; only the 10086 call is left.
        assertEquals(true, host.call("PhoneModule", "deleteContactWithID", "7").get(0));
        ArrayList<Object> left = ((ReadableArray) host.call("PhoneModule", "loadCallLogs").get(0)).toArrayList();
        assertEquals(1, left.size());
        assertEquals("10086", ((Map<?, ?>) left.get(0)).get("number"));
    }

    @Test
    public void sharedLinkIsCopiedFromTheShareSheet() throws Exception {
        host.call("ToolsModule", "shareUrl", "邀请好友", "https://example.com/invite?u=1", "一起用超级号");
        // The share sheet is the latest dialog; its copy button puts the URL on the clipboard.
        ShadowDialog.getLatestDialog().findViewById(com.cmic.supersim.R.id.copy_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) host.page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/invite?u=1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void toolsCacheAesScreensAndEvents() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(host.page.getCacheDir(), "pic.tmp"))) {
            // 3000 bytes in the cache directory; the size text must start with "3", and after
            // cleanCache it reads "0 B".
            out.write(new byte[3000]);
        }
        assertTrue(host.call("ToolsModule", "getCacheSize").get(0).toString().startsWith("3"));
        host.call("ToolsModule", "cleanCache");
        assertEquals("0 B", host.call("ToolsModule", "getCacheSize").get(0));

        // Sixteen characters give a 16-byte key, a valid AES key length.
        String key = "0123456789abcdef";
        String sealed = ((ReadableMap) host.call("ToolsModule", "AESEncrypt", "13800138000", key).get(0)).getString("result");
        assertEquals("13800138000", ((ReadableMap) host.call("ToolsModule", "AESDecrypt", sealed, key).get(0)).getString("result"));
        // Undecodable ciphertext and a 9-character key are both rejected with E_LAYOUT_ERROR.
        assertTrue(host.call("ToolsModule", "AESDecrypt", "not base64!", key).get(0).toString().startsWith("reject E_LAYOUT_ERROR"));
        assertTrue(host.call("ToolsModule", "AESEncrypt", "x", "short key").get(0).toString().startsWith("reject E_LAYOUT_ERROR"));

        host.call("ToolsModule", "openWebView", "帮助", "https://example.com/help");
        assertEquals(WebViewActivity.class.getName(), host.started.getComponent().getClassName());
        // The screen-opening calls are checked through the last started intent: its target class
        // and the extras it carries.
        assertEquals("https://example.com/help", host.started.getStringExtra("url"));
        host.call("ToolsModule", "openContactDetails", "13800138000");
        assertEquals(ContactInfoActivity.class.getName(), host.started.getComponent().getClassName());
        assertEquals("13800138000", host.started.getStringExtra("jumpPhoneNumber"));
        host.call("ToolsModule", "inviteFriends");
        assertEquals(InviteFriendActivity.class.getName(), host.started.getComponent().getClassName());

        ToolsModule.sendEventToRN("EventFaceDetected", "");
        // sendEventToRN is static; the event must be the last entry in the host context's sent
        // events.
        Object[] last = host.context.getSentEvents().get(host.context.getSentEvents().size() - 1);
        assertEquals("EventFaceDetected", last[0]);
    }

    @Test
    public void permissionsAreCheckedAndRequested() throws Exception {
        assertEquals(false, host.call("PermissionModule", "haveCallLogsAuth").get(0));
        // The user denies the first time; the system will still ask for it.
        List<Object> answers = host.call("PermissionModule", "havaCallAuthAndRequest");
        // The promise is still open: it answers only once the permission prompt is answered.
        assertTrue("the answer waits for the user", answers.isEmpty());
        // Answered with false, true here, unlike the false, false of the permanent-denial test,
        // which opens the settings screen instead.
        PermissionDialog.answer(host.page, false, true);
        assertEquals("a denied request answers false", Collections.singletonList(false), answers);
        assertNull("and opens no settings screen", shadowOf(host.page).getNextStartedActivity());

        answers = host.call("PermissionModule", "havaCallAuthAndRequest");
        PermissionDialog.answer(host.page, true, true);
        assertEquals("an allowed request answers true", Collections.singletonList(true), answers);
        grant(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        assertEquals(true, host.call("PermissionModule", "haveCallLogsAuth").get(0));
        // Once granted, the call answers true at once without prompting.
        assertEquals("a held permission is not asked for again", true, host.call("PermissionModule", "havaCallAuthAndRequest").get(0));
        // Contact-write permission was never granted, so its check stays false.
        assertEquals(false, host.call("PhoneModule", "haveContactWriteAuth").get(0));
    }

    @Test
    public void permanentlyDeniedPermissionIsAskedForInTheAppSettings() throws Exception {
        // The user denies the call permission with "don't ask again": the settings screen takes over the answer.
        List<Object> answers = host.call("PermissionModule", "havaCallAuthAndRequest");
        PermissionDialog.answer(host.page, false, false);
        // After the denial the promise is still unanswered; the answer is handed to
        // SettingMiddleActivity.
        assertTrue(answers.isEmpty());
        Intent middleStart = shadowOf(host.page).getNextStartedActivity();
        assertEquals(SettingMiddleActivity.class.getName(), middleStart.getComponent().getClassName());
        ActivityController<SettingMiddleActivity> middle = Robolectric.buildActivity(SettingMiddleActivity.class, middleStart).setup();
        // The middle screen opens the system app-details settings for this package.
        Intent settings = shadowOf(middle.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + host.page.getPackageName(), settings.getDataString());

        // The user allows it there and comes back.
        grant(Manifest.permission.CALL_PHONE);
        // Pausing and resuming stands for the return from settings: with the permission now held,
        // the screen finishes and the pending promise answers true.
        middle.pause().resume();
        assertTrue(middle.get().isFinishing());
        assertEquals(Collections.singletonList(true), answers);
    }

    @Test
    public void signFindsPdfFilesAndOpensTheSignatureScreen() throws Exception {
        List<Object> denied = host.call("SimSignModule", "getPdfFlieList");
        // The first list call waits on the storage prompt; denying it answers an empty array.
        PermissionDialog.answer(host.page, false, true);
        assertEquals("without storage access the list is empty", 0, ((ReadableArray) denied.get(0)).size());
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A file with a PDF header in the external storage root, named 合同.pdf, must then appear in
        // the list.
        File pdf = new File(Environment.getExternalStorageDirectory(), "合同.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4".getBytes());
        }
        assertTrue(((ReadableArray) host.call("SimSignModule", "getPdfFlieList").get(0)).toArrayList().toString().contains("合同.pdf"));
        host.call("SimSignModule", "handwrittenSignature");
        assertEquals(HandwrittenSignActivity.class.getName(), host.started.getComponent().getClassName());
    }

    @Test
    public void analyticsReportsReachTheServer() throws Exception {
        StubServer server = new StubServer(0).start();
        // The base URL is set before any call so reports go to this server; it is cleared and the
        // server stopped even when an assertion fails.
        System.setProperty(RetrofitServiceManager.BASE_URL_PROPERTY, server.baseUrl());
        try {
            host.call("UdataModule", "eventLabel", "home_click", "banner");
            // eventLabel is recorded by MobclickAgent as "event", the event id and the label.
            assertTrue(MobclickAgent.getRecorded().contains("event home_click banner"));
            host.call("UdataModule", "reportEvent", "open_app");
            // The report arrives asynchronously: up to 500 polls 20 ms apart, about 10 seconds.
            for (int i = 0; i < 500 && server.events.isEmpty(); i++) Thread.sleep(20);
            assertTrue(server.events.toString(), server.events.toString().contains("open_app"));
        } finally {
            System.clearProperty(RetrofitServiceManager.BASE_URL_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void bubbleViewShowsTheCountAndReportsDrags() throws Exception {
        ViewManager bubble = host.viewManager("MsgRedBubbleView");
        // The view is created with tag 9, which comes back in the drag event below.
        TextView view = (TextView) bubble.createView(9, new ThemedReactContext(host.context, host.page));
        ((FrameLayout) host.page.findViewById(android.R.id.content)).addView(view);
        // A count of "12" is shown as text and keeps the view visible.
        host.setProp(bubble, view, "count", "12");
        assertEquals("12", view.getText().toString());
        assertEquals(View.VISIBLE, view.getVisibility());
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point and time are enough for the view to send onRestore.
        // The event's third field (index 2) is the view tag 9.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        Object[] last = host.context.getSentEvents().get(host.context.getSentEvents().size() - 1);
        assertEquals("onRestore@9", last[0] + "@" + last[2]);
        // A count of "0" hides the view with GONE.
        host.setProp(bubble, view, "count", "0");
        assertEquals(View.GONE, view.getVisibility());
    }
}
