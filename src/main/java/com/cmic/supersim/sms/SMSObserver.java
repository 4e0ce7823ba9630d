/*
 * Watches the SMS provider and turns each change that adds an inbox message into an SMSDaoBean for
 * a single listener. On every onChange it queries the inbox in _id order and compares the row
 * count with the count it saw last. Only a larger count leads it on to read the last row. That row
 * must be less than one minute old and have both a sender and a body before it reaches the
 * listener. The count is per instance and starts at -1, so after a fresh observer the first change
 * always reaches the age check.
 */
package com.cmic.supersim.sms;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.cmic.supersim.greendaobean.SMSDaoBean;

public class SMSObserver extends ContentObserver {

    /**
     * 查询收件箱短信的 Uri
     */
    public static final Uri MMSSMS_ALL_MESSAGE_URI = Uri.parse("content://sms/inbox");
    /**
     * 短信数据表字段
     */
    public static final String DB_FIELD_ID = "_id";
    public static final String DB_FIELD_ADDRESS = "address";
    public static final String DB_FIELD_PERSON = "person";
    public static final String DB_FIELD_BODY = "body";
    public static final String DB_FIELD_DATE = "date";
    public static final String DB_FIELD_TYPE = "type";

    /**
     * Ascending _id order makes the last cursor row the most recently inserted message.
     */
    public static final String SORT_FIELD_STRING = DB_FIELD_ID + " asc";
    /**
     * The projection lists the six columns read from the newest row.
     */
    public static final String[] ALL_DB_FIELD_NAME = new String[]{
            DB_FIELD_ID,
            DB_FIELD_ADDRESS,
            DB_FIELD_PERSON,
            DB_FIELD_BODY,
            DB_FIELD_DATE,
            DB_FIELD_TYPE
    };


    private ContentResolver mResolver;

    /*
     * 如果删除一条短信，或收到一条新短信，怎样对SMS表进行监听,以便实时掌握短信情况呢？启用Handler去使用ContentObserver监听SMS表的任何变化，马上更新短信数字。
     */

    private int mMessageCount = -1;
    /**
     * The age limit is 60,000 ms; the row's date column holds epoch milliseconds.
     */
    private static final long DELTA_TIME = 1000 * 60;

    public interface OnSmsDatabaseChangedListener {
        void onSmsDatabaseChanged(SMSDaoBean data);
    }

    private OnSmsDatabaseChangedListener onSmsDatabaseChangedListener;

    /**
     * 创建短信数据库观察者
     * @param resolver
     * @param handler
     */
    public SMSObserver(ContentResolver resolver, Handler handler) {
        super(handler);
        mResolver = resolver;
    }

    /**
     * 通过 Cursor 读取短信数据库；
     * 通过对比数据库短信数的多少来判断是否有短信到来；
     * 若短信数增多，查询数据库表的最后一项，即为新收到的短信内容；
     * 通过监听器将新短信内容传出。
     */
    private void onReceiveSms() {
        Cursor smsCursor = null;
        try {
            smsCursor = mResolver.query(MMSSMS_ALL_MESSAGE_URI, ALL_DB_FIELD_NAME, null, null,
                    SORT_FIELD_STRING);
            // Only a growing inbox counts as new mail; deletions and edits just record the new
            // count. Each observer keeps its own count.
            int messageCount = smsCursor.getCount();
            // Example: from 10 inbox rows to 11 goes on to read the newest row, while from 11 to
            // 10 only stores 10 and returns.
            if (messageCount > mMessageCount) {
                mMessageCount = messageCount;
            } else {
                mMessageCount = messageCount;
                return;
            }
            if (smsCursor == null) {
                return;
            }
            // 只留最后一条数据，就是最新的数据
            smsCursor.moveToLast();
            // The date is read as a string and parsed to long; a value that does not parse throws
            // and is caught below, so that message is dropped.
            long time = Long.parseLong(smsCursor.getString(smsCursor.getColumnIndex(DB_FIELD_DATE)));
            // This filters out old rows. A fresh observer with count -1 reaches this check on its
            // first change, and a newest message older than one minute is then ignored rather than
            // re-delivered.
            if (System.currentTimeMillis() - time > DELTA_TIME) {
                return;
            }
            int id = smsCursor.getInt(smsCursor.getColumnIndex(DB_FIELD_ID));
            Long date = smsCursor.getLong(smsCursor.getColumnIndex(DB_FIELD_DATE));
            String phone = smsCursor.getString(smsCursor.getColumnIndex(DB_FIELD_ADDRESS));
            String content = smsCursor.getString(smsCursor.getColumnIndex(DB_FIELD_BODY));
            int type =  smsCursor.getInt(smsCursor.getColumnIndex(DB_FIELD_TYPE));
            // Rows with no sender or no body are skipped. Without a listener the count is still
            // updated and the message is lost.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(content)) {
                if (onSmsDatabaseChangedListener != null) {
                    SMSDaoBean data = new SMSDaoBean();
                    data.setSmsid(id);
                    data.setDate(date);
                    data.setPhone(phone);
                    data.setContent(content);
                    data.setType(type);
                    onSmsDatabaseChangedListener.onSmsDatabaseChanged(data);
                }
            }
        } catch (Exception e) {
            // Query and read errors are only printed; the count change made above stays, so that
            // message is not retried.
            e.printStackTrace();
        } finally {
            if (smsCursor != null) {
                try {
                    smsCursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        // Runs on the Handler passed to the constructor, so the inbox query happens on that
        // handler's thread.
        onReceiveSms();
    }

    /**
     * Only one listener is held; setting a new one replaces the previous one.
     */
    public void setOnSmsDatabaseChangedListener(OnSmsDatabaseChangedListener
                                                        onSmsDatabaseChangedListener) {
        this.onSmsDatabaseChangedListener = onSmsDatabaseChangedListener;
    }
}
