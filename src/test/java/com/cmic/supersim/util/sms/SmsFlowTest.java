/*
 * Drives the SMS features end to end under Robolectric. An in-memory provider registered for the
 * sms authority plays the system store, received messages arrive as SMS_DELIVER broadcasts built
 * from hand-made PDUs, and results are read back through the SmsTools callbacks. setUp runs before
 * each test so that the provider, default-app status, READ_SMS grant and synchronous Rx schedulers
 * are in place, and tearDown resets the schedulers. The to-do test goes through
 * RnToSmsDbController with a promise that collects each answer in order.
 */
package com.cmic.supersim.util.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;

import com.cmic.supersim.db.DaoManager;
import com.cmic.supersim.db.DbController;
import com.cmic.supersim.db.SMSDbController;
import com.cmic.supersim.db.msg.RnToSmsDbController;
import com.cmic.supersim.greendaobean.ContractGreenDaoBean;
import com.cmic.supersim.greendaobean.SMSDaoBean;
import com.cmic.supersim.module.ToolsModule;
import com.cmic.supersim.sms.SMSSafeDefendHelper;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;

/** The app as default SMS app: receiving, sending, reading and to-dos, through SmsTools and the db controller. */
@RunWith(RobolectricTestRunner.class)
public class SmsFlowTest {

    /** The system SMS provider as far as the app uses it: one table, a thread per address, non-inbox rows read, observers told of a new row. */
    public static class SystemSmsProvider extends ContentProvider {
        /**
         * Rows live only in this in-memory database, which is created anew for each provider
         * instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT, person INTEGER,"
                    + " body TEXT, date INTEGER, read INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER, service_center TEXT)");
            return true;
        }

        /**
         * Maps the last path segment to the sms type column: inbox gives 1 and sent gives 2. Any
         * other URI, such as the bare authority, gives null, so the query is not narrowed.
         */
        private static String box(Uri uri) {
            String box = uri.getLastPathSegment();
            return "inbox".equals(box) ? "1" : "sent".equals(box) ? "2" : null;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String type = box(uri);
            if (type != null) {
                // The type condition is ANDed onto the caller's selection and its value is
                // appended after the caller's arguments, which keeps the placeholders in order.
                selection = DatabaseUtils.concatenateWhere(selection, "type=?");
                args = DatabaseUtils.appendSelectionArgs(args, new String[]{type});
            }
            return db.query("sms", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            // A thread id is assigned only when the caller gave none. An address already in the
            // table reuses its thread; otherwise the row gets the largest id plus one, which is 1
            // on an empty table. Receiving from 10086, then 95555, then 10086 gives threads 1, 2,
            // 1.
            if (row.getAsLong("thread_id") == null) {
                long thread = DatabaseUtils.longForQuery(db, "SELECT IFNULL((SELECT thread_id FROM sms WHERE address=?),"
                        + " (SELECT IFNULL(MAX(thread_id), 0) + 1 FROM sms))", new String[]{row.getAsString("address")});
                row.put("thread_id", thread);
            }
            // Every insert must carry a type, because the Integer is unboxed here. Any row that is
            // not inbox is stored as read, so sent messages never count as unread.
            if (row.getAsInteger("type") != Telephony.Sms.MESSAGE_TYPE_INBOX) {
                row.put("read", 1);
            }
            Uri added = ContentUris.withAppendedId(uri, db.insert("sms", null, row));
            // Notifying on the new row's URI lets content observers registered on sms URIs see the
            // new row.
            getContext().getContentResolver().notifyChange(added, null);
            return added;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("sms", values, selection, args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("sms", selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(SystemSmsProvider.class, "sms");
        // Only the default SMS app receives SMS_DELIVER broadcasts.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(context.getPackageName());
        shadowOf(context).grantPermissions(Manifest.permission.READ_SMS);
        // Trampoline schedulers run Rx io and main-thread work at once on the calling thread, so
        // callback results exist before the assertions read them.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Resetting keeps the synchronous schedulers from leaking into other test classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** A GSM SMS-DELIVER PDU from a national number, UCS-2 text. */
    private static byte[] deliverPdu(String from, String text) {
        // The octets, in order: SMSC length 0, first octet 0x04 for SMS-DELIVER, address length in
        // digits, type-of-address 0x81, the swapped digit pairs, protocol id 0, data coding 0x08
        // for UCS-2, a 7-octet timestamp, the user data length in bytes, then the text.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        out.write(from.length());
        out.write(0x81);
        // An odd-length number is padded with F, and each pair is written low digit first, so
        // 10086 becomes 10086F and then the octets 0x01, 0x80, 0xF6.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x08);
        out.write(new byte[]{0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        // UCS-2 takes two bytes per character, so 欢迎 gives a length octet of 4. The length is a
        // single octet, so the text must fit one SMS of 70 characters.
        byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
        out.write(ud.length);
        out.write(ud, 0, ud.length);
        return out.toByteArray();
    }

    private void receive(String from, String text) {
        // The broadcast is addressed to the app's own package, and the main looper is then idled
        // so the receiver runs before this method returns.
        context.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
                .setPackage(context.getPackageName()).putExtra("pdus", new Object[]{deliverPdu(from, text)}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs a bridge call with a callback that stores its arguments. It returns null if the
     * callback was not invoked before the call returned.
     */
    private Object[] call(java.util.function.Consumer<com.facebook.react.bridge.Callback> bridgeCall) {
        Object[][] got = new Object[1][];
        bridgeCall.accept(args -> got[0] = args);
        return got[0];
    }

    /**
     * Finds the conversation whose userNumber matches exactly, and fails the test if there is
     * none.
     */
    private ReadableMap conversation(String number) {
        ReadableArray all = (ReadableArray) call(cb -> SmsTools.getInstance().getAllConversations(context, cb))[0];
        for (int i = 0; i < all.size(); i++) {
            if (number.equals(all.getMap(i).getString("userNumber"))) {
                return all.getMap(i);
            }
        }
        throw new AssertionError("no conversation with " + number);
    }

    private ReadableArray messages(String threadId) {
        return (ReadableArray) call(cb -> SmsTools.getInstance().getConversationSms(context, threadId, cb))[0];
    }

    @Test
    public void incomingSmsIsStoredUnderItsConversationAndNotified() {
        receive("10086", "您的话费余额为10元");
        receive("95555", "验证码 123456");
        receive("10086", "流量已用完");

        // smsNumber is the unread count, 2 for the two messages from 10086, and smsContent is the
        // latest body.
        ReadableMap chat = conversation("10086");
        assertEquals("2", chat.getString("smsNumber"));
        assertEquals("流量已用完", chat.getString("smsContent"));
        // The thread holds only this sender's two messages, oldest first; the first has type 1,
        // inbox.
        ReadableArray list = messages(chat.getString("smsThreadId"));
        assertEquals(2, list.size());
        assertEquals("您的话费余额为10元", list.getMap(0).getString("smsContent"));
        assertEquals("1", list.getMap(0).getString("smsType"));

        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Three messages from two senders leave a single notification, and it shows the most
        // recent one.
        assertEquals(1, shown.size());
        assertEquals("10086", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("流量已用完", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void smsFilterAndVerificationCodeListenerBothSeeTheReceivedSms() throws Exception {
        // RECEIVE_SMS and READ_CONTACTS are added to the READ_SMS grant from setUp.
        shadowOf(context).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS);
        ContractGreenDaoBean blocked = new ContractGreenDaoBean();
        blocked.setContractNumber("10690001");
        blocked.setContractName("");
        // With the sender block-listed, the message is expected to show up in the store that
        // filtered() scans.
        DbController.getInstance(context).insertOrReplace(blocked);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback asserts that the defence was switched on.
        SMSSafeDefendHelper.getInstance().openSmsSafeDefend(page, (enabled, needSetting) -> assertTrue(enabled));
        ReactApplicationContext react = new ReactApplicationContext(context);
        react.setCurrentActivity(page);
        // The SMS observer is registered before the message arrives, so the provider's insert
        // notification can reach it.
        new ToolsModule(react).regirsterSmsObserver();

        receive("10690001", "【SuperSIM】验证码 246810，5分钟内有效");
        // The filter result may not be ready at once, so this polls up to 500 times at 20 ms each,
        // about ten seconds, idling the main looper every round.
        for (int i = 0; i < 500 && !filtered("10690001"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(filtered("10690001"));
        boolean codeSent = false;
        // An event counts only when the whole argument list matches: the event name plus the
        // six-digit code taken from the body.
        for (Object[] event : react.getSentEvents()) {
            codeSent |= Arrays.asList(event).equals(Arrays.asList("EventSMSVerificationCode", "246810"));
        }
        assertTrue(codeSent);
    }

    /**
     * Scans every row in SMSDbController for the sender's phone number.
     */
    private boolean filtered(String number) {
        for (SMSDaoBean sms : SMSDbController.getInstance(context).searchAll()) {
            if (number.equals(sms.getPhone())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void sendingThroughTheAppWritesTheSentMessage() {
        receive("10010", "欢迎");
        SmsTools.getInstance().sendSms(context, "查询余额", null, Collections.singletonList("10010"));

        // The text reaches SmsManager and is first in the new-sent list. It is also written into
        // the recipient's existing thread after the received message, with type 2, sent.
        assertEquals("查询余额", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertEquals("查询余额", SmsTools.getInstance().getNewSendSmsList(context).get(0).getSmsContent());
        ReadableArray list = messages(conversation("10010").getString("smsThreadId"));
        assertEquals(2, list.size());
        assertEquals("2", list.getMap(1).getString("smsType"));
        // The sent message does not count as unread.
        assertEquals("1", conversation("10010").getString("smsNumber"));
    }

    @Test
    public void readingAConversationClearsItsUnreadCount() {
        receive("10086", "一");
        receive("10086", "二");
        ReadableArray list = messages(conversation("10086").getString("smsThreadId"));
        // Marking each message in the thread as read by its smsId brings the unread count from 2
        // to 0.
        for (int i = 0; i < list.size(); i++) {
            SmsTools.getInstance().markAsRead(context, list.getMap(i).getString("smsId"));
        }
        assertEquals("0", conversation("10086").getString("smsNumber"));
    }

    @Test
    public void aMessageWithAToDoIsKeptOnce() {
        // One to-do for message s1; the number carries a +86 prefix and spaces so that normalising
        // is checked.
        JavaOnlyMap todo = new JavaOnlyMap();
        todo.putString("smsId", "s1");
        todo.putString("userNumber", "+86 138 0000 0000");
        todo.putString("smsContent", "明天 9:00 开会");
        todo.putInt("status", 0);
        JavaOnlyArray data = new JavaOnlyArray();
        data.pushMap(todo);

        List<Object> answers = new ArrayList<>();
        // Collects each resolve as a plain map and each reject as its throwable, in call order.
        Promise promise = new Promise() {
            @Override
            public void resolve(Object value) {
                answers.add(((ReadableMap) value).toHashMap());
            }

            @Override
            public void reject(String code, Throwable throwable) {
                answers.add(throwable);
            }
        };
        // The greenDAO to-do table is emptied first so rows left by other tests don't change the
        // count.
        DaoManager.getInstance().getDaoSession().getDBSMSToDoDao().deleteAll();
        // The same to-do is inserted twice: the first insert resolves with data true, the second
        // with false, and the list then holds one row.
        RnToSmsDbController.getInstance().insertTodoData(data, promise);
        RnToSmsDbController.getInstance().insertTodoData(data, promise);
        RnToSmsDbController.getInstance().getAllTodoMessageData(promise);

        assertEquals(3, answers.size());
        assertEquals(true, ((HashMap<?, ?>) answers.get(0)).get("data"));
        assertEquals(false, ((HashMap<?, ?>) answers.get(1)).get("data"));
        List<?> todos = (List<?>) ((HashMap<?, ?>) answers.get(2)).get("data");
        assertEquals(1, todos.size());
        HashMap<?, ?> kept = (HashMap<?, ?>) todos.get(0);
        // The stored number has the +86 prefix and spaces removed, and createTime was filled in on
        // insert.
        assertEquals("13800000000", kept.get("userNumber"));
        assertTrue(((String) kept.get("createTime")).length() > 0);
    }
}
