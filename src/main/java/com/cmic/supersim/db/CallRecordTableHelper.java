/*
 * Keeps call-record rows in the shared greenDAO session from DaoManager, reached through one
 * lazily created instance. The list queries return rows from the last 180 days, newest first. The
 * two delete methods run on their own threads and also remove the matching entries from the device
 * call log through CallLogHelper. Name and attribution updates rewrite every matching row;
 * PhoneAttributionHelper calls updatePhonePlace after it stores an attribution. The synchronized
 * methods share the instance monitor, so insertOrUpdate, updatePhoneName and updatePhonePlace
 * never run at the same time on one instance.
 */
package com.cmic.supersim.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cmic.supersim.bean.DaoSession;
import com.cmic.supersim.greendaobean.DBCallRecord;
import com.cmic.supersim.greendaobean.DBCallRecordDao;
import com.cmic.supersim.ui.vphone.dial.utils.CallRecordUtil;
import com.cmic.supersim.util.CallLogHelper;
import com.cmic.supersim.util.DataUtil;
import com.cmic.supersim.util.MLogUtil;
import com.facebook.react.bridge.Callback;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

@NBSInstrumented
public class CallRecordTableHelper {

    /**
     * Set by getInstance under the class lock; the constructor is public, so other instances can
     * still be built directly.
     */
    private static CallRecordTableHelper mInstance;
    /**
     * Taken from DaoManager's session when the helper is built, so it works on the same session as
     * PhoneAttributionHelper.
     */
    private final DBCallRecordDao dbDao;

    public static CallRecordTableHelper getInstance() {
        if (mInstance == null) {
            synchronized (CallRecordTableHelper.class) {
                if (mInstance == null) {
                    mInstance = new CallRecordTableHelper();
                }
            }
        }

        return mInstance;
    }

    public CallRecordTableHelper() {
        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        dbDao = daoSession.getDBCallRecordDao();
    }

    /**
     * Returns at once, and the work runs on a new thread. The caller must not change recordIds
     * while that thread iterates it. Rows are gathered per id, their call-log entries are removed,
     * and then all gathered rows are deleted together; an exception ends the thread before that
     * delete.
     */
    public void delRecordByIds(Context context, List<String> recordIds) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<DBCallRecord> dbCallRecordTable = new ArrayList<>();
                    for (String recordId : recordIds) {
                        List<DBCallRecord> tmpList = dbDao.queryBuilder().where(DBCallRecordDao.Properties.RecordId.eq(recordId)).build().list();
                        if (tmpList != null && tmpList.size() > 0) {
                            dbCallRecordTable.addAll(tmpList);
                            for (DBCallRecord dbCallRecord : tmpList) {
                                //删除本地通话记录
                                CallLogHelper.getInstance().deleteCallLogByRecordId(context, dbCallRecord.getRecordId());
                            }
                        }
                    }

                    if (dbCallRecordTable != null) {
                        // Deletes all gathered rows in one transaction; with no matches the list
                        // is empty and no row is deleted.
                        dbDao.deleteInTx(dbCallRecordTable);
                    }
                } catch (Exception e) {
                }
            }
        }).start();

    }

    /**
     * The device call-log entries for the number are removed in the finally block, so that step
     * still runs when the query or DAO delete throws.
     */
    public void delRecordByNumber(Context context, String number) {
        new Thread(() -> {
            try {
                List<DBCallRecord> dbCallRecordTable = dbDao.queryBuilder().where(DBCallRecordDao.Properties.Number.eq(number)).build().list();
                if (dbCallRecordTable != null) {
                    dbDao.deleteInTx(dbCallRecordTable);
                    // The list reload runs before the call-log deletion in the finally block.
                    CallRecordUtil.loadRecordList(context, false, false, "删除数据库和本地通话记录");
                }
            } catch (Exception e) {
            } finally {
                CallLogHelper.getInstance().deleteCallLogByNumber(context.getApplicationContext(), number, (Callback) null);
            }
        }).start();
    }

    /**
     * Keeps rows whose Date, in epoch milliseconds, is at or after now minus 180 days; the result
     * is sorted newest first.
     */
    public List<DBCallRecord> getList() {
        long startTime = getStartTime();
        return dbDao.queryBuilder().where(DBCallRecordDao.Properties.Date.ge(startTime)).orderDesc(DBCallRecordDao.Properties.Date).list();
    }

    /**
     * Both conditions are ANDed, so a row must have exactly this matchFlag and this type.
     */
    public List<DBCallRecord> getListByMatchTime(String matchFlag, int type) {
        return dbDao.queryBuilder().where(DBCallRecordDao.Properties.MatchFlag.eq(matchFlag), DBCallRecordDao.Properties.Type.eq(type)).list();
    }

    public List<DBCallRecord> getListByNotMatchTime(String matchFlag, int type) {
        // Same flag as above, but every type except the given one.
        return dbDao.queryBuilder().where(DBCallRecordDao.Properties.MatchFlag.eq(matchFlag), DBCallRecordDao.Properties.Type.notEq(type)).list();
    }

    public List<DBCallRecord> getListByNumber(String number) {
        long startTime = getStartTime();
        // An exact number match, limited to the same 180-day window and newest first.
        return dbDao.queryBuilder().where(DBCallRecordDao.Properties.Number.eq(number),DBCallRecordDao.Properties.Date.ge(startTime)).orderDesc(DBCallRecordDao.Properties.Date).list();
    }

    /**
     * 向前半年的日期
     */
    public long getStartTime() {
        // 180*24*60*60 = 15,552,000 still fits in an int, and the final 1000L makes the product a
        // long: 15,552,000,000 ms, so the product does not overflow.
        return System.currentTimeMillis() - 180 * 24 * 60 * 60 * 1000L;
    }


    /**
     * Returns distinct number/name pairs whose number contains numberKey anywhere, within the
     * 180-day window. For example, "138" matches both "13812345678" and "01380000". Each result is
     * a new DBCallRecord with only number and name set. A % or _ in numberKey acts as a LIKE
     * wildcard, and a null numberKey becomes the text "null".
     */
    public List<DBCallRecord> getStrangeList(String numberKey) {
        long startTime = getStartTime();
        String sql = "SELECT DISTINCT " + DBCallRecordDao.Properties.Number.columnName + "," + DBCallRecordDao.Properties.Name.columnName +
                " FROM CallRecord WHERE " + DBCallRecordDao.Properties.Number.columnName + " LIKE ? AND " + DBCallRecordDao.Properties.Date.columnName + " >= ?";

        Database db = dbDao.getDatabase();
        Cursor cursor;
        // rawQuery takes only String arguments, so the time bound is passed as its decimal text.
        String[] strings = new String[]{"%" + numberKey + "%",startTime + ""};
        // Database is greenDAO's own type, so it is cast through Object to check for a platform
        // SQLiteDatabase, which is sent through the instrumentation wrapper; any other Database
        // uses its own rawQuery.
        if ((Object) db instanceof SQLiteDatabase){
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) (Object) db,sql,strings);
        }else {
            cursor = db.rawQuery(sql, strings);
        }

        List<DBCallRecord> list = new ArrayList<>();
        if (cursor != null) {
            try {
                // On an empty result moveToFirst is false, and an empty list is returned.
                if (cursor.moveToFirst()) {
                    do {
                        String number = cursor.getString(cursor.getColumnIndex(DBCallRecordDao.Properties.Number.columnName));
                        String name = cursor.getString(cursor.getColumnIndex(DBCallRecordDao.Properties.Name.columnName));
                        DBCallRecord beanTmp = new DBCallRecord();
                        beanTmp.setNumber(number);
                        beanTmp.setName(name);
                        list.add(beanTmp);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // A read error is only printed, and the rows read before it are still returned.
                e.printStackTrace();
            } finally {
                // The cursor is closed whether or not reading threw.
                cursor.close();
            }
        }

        return list;
    }

    /**
     * 根据recordId插入或更新通话记录
     * @param record
     */
    public synchronized void insertOrUpdate(DBCallRecord record) {
        // list() returns an empty list, not null, when no row has this recordId, which the size
        // check below relies on.
        List<DBCallRecord> tmpList = dbDao.queryBuilder().where(DBCallRecordDao.Properties.RecordId.eq(record.getRecordId())).list();
        if (tmpList.size() == 0) {
            // New records are inserted as given, with all their fields.
            dbDao.insert(record);
        } else {
            // For an existing recordId only name and hasName are copied from the argument onto the
            // first stored row; other changed fields in record are not written.
            DBCallRecord tmp = tmpList.get(0);
            tmp.setName(record.getName());
            tmp.setHasName(record.getHasName());
            dbDao.update(tmp);

            //执行删除某一条相同的数据
            if (tmpList.size() > 1) {
                // Only the second match is removed, so three rows with one recordId leave two.
                dbDao.delete(tmpList.get(1));
            }
        }
    }

    public void update(DBCallRecord bean) {
        // The row is found by the bean's primary key.
        dbDao.update(bean);
    }

    /**
     * 按号码更新通话记录的名称，名称为空时使用号码作为名称
     * @param context 上下文
     * @param list    需要更新的电话号码
     * @param name    名称
     */
    public synchronized void updatePhoneName(Context context, List<String> list, String name) {
        // When name is empty, each number is used as its own name and type drops to 0 for it.
        int type = 1;
        // Each number's rows are updated one at a time, with no transaction. For example, an empty
        // name and the list ["123"] give every row for "123" the name "123" and hasName false.
        for (String phoneNumber : list) {
            String rowName = name;
            type = 1;
            if (TextUtils.isEmpty(name)) {
                rowName = phoneNumber;
                type = 0;
            }

            List<DBCallRecord> result = dbDao.queryBuilder().where(DBCallRecordDao.Properties.Number.eq(phoneNumber)).build().list();
            for (DBCallRecord bean : result) {
                bean.setName(rowName);
                bean.setHasName(type == 1);
                dbDao.update(bean);
            }
        }
        //通知通话记录刷新页面
        CallRecordUtil.loadRecordList(context, false, false, "归属地匹配完成");
    }

    /**
     * 只更新归属地为空的数据
     * @param context 上下文
     * @param phone 电话号码，
     * @param attribution 归属地
     */
    public synchronized void updatePhonePlace(Context context, String phone, String attribution){
        // The phone is in the stored encrypted form, since PhoneAttributionHelper encrypts numbers
        // before matching them. It is decrypted here because call-record rows hold the plain
        // number.
        String number = DataUtil.decryptPhone(phone);
        MLogUtil.printLong("更新归属地" + number + attribution);
        // The chained where calls are ANDed, so rows that already have an attribution, even an
        // empty string, are left alone.
        List<DBCallRecord> result = dbDao.queryBuilder().where(DBCallRecordDao.Properties.Number.eq(number)).where(DBCallRecordDao.Properties.Attribution.isNull()).build().list();
        for (DBCallRecord bean : result) {
            bean.setAttribution(attribution);
            dbDao.update(bean);
        }
    }
}
