/*
 * Reads the system call log through CallLog.Calls and deletes from it by number, by exact
 * timestamp or by a one-minute window, while contact operations are forwarded to
 * MainContactHelper. Rows are turned into CallLogInfo by readRow, which sets the time-plus-number
 * keys that getLastCallRecord copies into a DBCallRecord and loadCallLogs sends to React Native. A
 * missing permission is caught as SecurityException and treated as no rows or nothing deleted.
 */
package com.cmic.supersim.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.cmic.supersim.db.contact.MainContactHelper;
import com.cmic.supersim.greendaobean.DBCallRecord;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统通话记录的读取与删除，联系人的增删改交给 MainContactHelper。
 * 记录 id 即通话时间（毫秒）的字符串，匹配标记为“yyyyMMddHHmm + 号码”，与 CallRecordUtil 一致。
 */
public class CallLogHelper {
    private static final String MINUTE_PATTERN = "yyyyMMddHHmm";
    /**
     * Column order matters: readRow reads name, number, date, duration and type by index 0 to 4.
     */
    private static final String[] PROJECTION = {CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
            CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE};
    private static CallLogHelper instance;

    public static synchronized CallLogHelper getInstance() {
        if (instance == null) {
            instance = new CallLogHelper();
        }
        return instance;
    }

    /**
     * 最新一条系统通话记录；没有记录或无权限时为 null
     */
    public DBCallRecord getLastCallRecord(Context context) {
        // The default sort order puts the newest call first, so moveToFirst picks the latest.
        try (Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, PROJECTION, null, null, CallLog.Calls.DEFAULT_SORT_ORDER)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            CallLogInfo info = readRow(cursor);
            DBCallRecord record = new DBCallRecord();
            record.setRecordId(info.getRecordId());
            record.setNumber(info.getNumber());
            record.setName(info.getName());
            record.setHasName(info.isHasName());
            record.setType(info.getType());
            record.setDuration(info.getTalkTime());
            record.setDate(info.getDate());
            record.setCallTime(info.getCallTime());
            // The match flag joins the minute-precision call time and the number, the same form
            // deleteCallLogWithDate parses.
            record.setMatchFlag(info.getCallTime() + info.getNumber());
            return record;
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * 全部系统通话记录（新的在前）回给 RN，每条为 CallLogInfo.toWritableMap
     */
    public void loadCallLogs(Activity activity, Callback callback) {
        WritableArray array = Arguments.createArray();
        try (Cursor cursor = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI, PROJECTION, null, null, CallLog.Calls.DEFAULT_SORT_ORDER)) {
            // The null check sits in the loop condition so a null cursor yields an empty array.
            while (cursor != null && cursor.moveToNext()) {
                array.pushMap(readRow(cursor).toWritableMap());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // The callback runs even after a permission error, with whatever rows were read, possibly
        // none.
        callback.invoke(array);
    }

    private CallLogInfo readRow(Cursor cursor) {
        CallLogInfo info = new CallLogInfo();
        String name = cursor.getString(0);
        String number = cursor.getString(1);
        long date = cursor.getLong(2);
        // The call's timestamp in milliseconds doubles as the record id; deleteCallLogByRecordId
        // matches it against DATE.
        info.setRecordId(String.valueOf(date));
        info.setNumber(number);
        // 没有缓存姓名时以号码作名字
        info.setHasName(name != null);
        info.setName(name != null ? name : number);
        info.setDate(date);
        info.setDateDes(TimeUtils.formatRelativeTime(date, false));
        info.setCallTime(TimeUtils.formatDate(date, MINUTE_PATTERN));
        info.setTalkTime(cursor.getLong(3));
        info.setType(cursor.getInt(4));
        return info;
    }

    /**
     * 通讯录联系人（JSON）回给 RN
     */
    public void getContacts(Activity activity, Callback callback) {
        // The contact read runs on a new thread, and the callback is invoked from that thread.
        new Thread(() -> callback.invoke(GsonUtil.toJson(MainContactHelper.getInstance().getContactsOptimize(activity)))).start();
    }

    public void addContact(Activity activity, String contactJson, Promise promise) {
        promise.resolve(MainContactHelper.getInstance().addContactMethod(activity, contactJson));
    }

    public boolean updateContact(Activity activity, String contactJson) {
        return MainContactHelper.getInstance().updateContacts(activity, contactJson);
    }

    /**
     * 先删该联系人各号码的通话记录（联系人删掉后就查不到号码了），再删联系人；有删除时为 true
     */
    public boolean deleteContact(Activity activity, String contactId) {
        // The call log is cleared first; both deletions run even if one finds nothing, and either
        // one succeeding gives true.
        boolean callLogDeleted = deleteContactCallLog(activity, contactId);
        return MainContactHelper.getInstance().deleteContacts(activity, contactId) || callLogDeleted;
    }

    /**
     * 删除该联系人各号码的通话记录；有删除时为 true
     */
    public boolean deleteContactCallLog(Activity activity, String contactId) {
        List<String> numbers = new ArrayList<>();
        try (Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                numbers.add(cursor.getString(0));
            }
        } catch (SecurityException e) {
            // Without contacts permission the numbers cannot be read, so nothing is deleted.
            return false;
        }
        int deleted = 0;
        for (String number : numbers) {
            // Each number is deleted by exact match, and the counts are summed so any removal
            // returns true.
            deleted += delete(activity, CallLog.Calls.NUMBER + "=?", number);
        }
        return deleted > 0;
    }

    /**
     * phoneWithDate 为匹配标记：前 12 位是精确到分钟的通话时间，其后是号码；删除该号码在这一分钟内的记录
     */
    public void deleteCallLogWithDate(Activity activity, String phoneWithDate) {
        // The flag needs at least one character after the 12 time digits; a 12-character flag has
        // no number and is ignored.
        if (phoneWithDate == null || phoneWithDate.length() <= MINUTE_PATTERN.length()) {
            return;
        }
        try {
            // Example: 12 time digits followed by 13800138000 parse to the start of that minute,
            // and calls from that number with DATE in [start, start + 60000) are deleted.
            long start = new SimpleDateFormat(MINUTE_PATTERN).parse(phoneWithDate.substring(0, MINUTE_PATTERN.length())).getTime();
            delete(activity, CallLog.Calls.NUMBER + "=? AND " + CallLog.Calls.DATE + ">=? AND " + CallLog.Calls.DATE + "<?",
                    phoneWithDate.substring(MINUTE_PATTERN.length()), String.valueOf(start), String.valueOf(start + 60 * 1000));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * event 为号码，删除其全部通话记录
     */
    public void deleteCallLog(Activity activity, String event, Callback callback) {
        deleteCallLogByNumber(activity, event, callback);
    }

    public void deleteCallLogByRecordId(Context context, String recordId) {
        // recordId must be the exact millisecond string from readRow, so it matches the call
        // logged at that exact millisecond.
        delete(context, CallLog.Calls.DATE + "=?", recordId);
    }

    /**
     * callback 可为空；不为空时回传是否删掉了记录
     */
    public void deleteCallLogByNumber(Context context, String number, Callback callback) {
        int deleted = delete(context, CallLog.Calls.NUMBER + "=?", number);
        if (callback != null) {
            callback.invoke(deleted > 0);
        }
    }

    private int delete(Context context, String where, String... args) {
        try {
            return context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, where, args);
        } catch (SecurityException e) {
            e.printStackTrace();
            // A missing permission reads as zero rows deleted, which callers treat as nothing
            // removed.
            return 0;
        }
    }
}
