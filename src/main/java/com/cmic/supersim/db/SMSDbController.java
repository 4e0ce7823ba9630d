/*
 * Opens the local database "filter_sms.db" through greenDAO and stores SMSDaoBean rows, listed
 * newest Date first and deleted by phone or by exact date. One shared instance is built by the
 * first getInstance call, and its constructor opens a writable database right away. closeDataBase
 * closes the helper, clears the session and drops the shared instance so the next getInstance
 * opens the file again. getSMSSize and queryTotalCount return the same number, but only the second
 * counts in SQL.
 */
package com.cmic.supersim.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cmic.supersim.bean.DaoMaster;
import com.cmic.supersim.bean.DaoSession;
import com.cmic.supersim.greendaobean.SMSDaoBean;
import com.cmic.supersim.greendaobean.SMSDaoBeanDao;

import java.util.List;

public class SMSDbController {

    private static SMSDbController mDbController;
    private Context context;
    private DaoMaster.DevOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    /**
     * Fixed at construction; it keeps pointing at this instance's database after close.
     */
    private final SMSDaoBeanDao mSMSBeanDao;
    private final String DB_NAME = "filter_sms.db";

    public SMSDbController(Context context) {
        this.context = context;
        mHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        mDaoMaster = new DaoMaster(getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
        mSMSBeanDao = mDaoSession.getSMSDaoBeanDao();
    }

    /**
     * The context from the first call is kept for the whole life of the instance.
     */
    public static SMSDbController getInstance(Context context) {
        if (mDbController == null) {
            synchronized (SMSDbController.class) {
                if (mDbController == null) {
                    mDbController = new SMSDbController(context);
                }
            }
        }
        return mDbController;
    }

    private SQLiteDatabase getWritableDatabase() {
        if (mHelper == null) {
            mHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        }
        return mHelper.getWritableDatabase();
    }

    /**
     * 关闭daoSession
     */
    public void closeDaoSession() {
        if (mDaoSession != null) {
            mDaoSession.clear();
            mDaoSession = null;
        }
    }

    /**
     * The helper is closed before the session is cleared. The slot is reset only if it still holds
     * this instance, so closing an older one leaves a newer one in place.
     */
    public void closeDataBase() {
        closeHelper();
        closeDaoSession();
        synchronized (SMSDbController.class) {
            if (mDbController == this) {
                mDbController = null;
            }
        }
    }

    public void closeHelper() {
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
    }

    public void delete(String phoneNumber) {
        // Removes every message stored for this phone in one statement.
        mSMSBeanDao
                .queryBuilder().where(SMSDaoBeanDao.Properties.Phone.eq(phoneNumber))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteItem(long date) {
        // Matches Date exactly in milliseconds, so all rows sharing that timestamp are removed
        // together.
        mSMSBeanDao
                .queryBuilder().where(SMSDaoBeanDao.Properties.Date.eq(date))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }


    /**
     * 获取短信条数
     */
    public int getSMSSize() {
        // Loads every row into memory just to take the list size.
        List<SMSDaoBean> list = mSMSBeanDao.queryBuilder().list();
        return list.size();
    }

    public long insert(SMSDaoBean smsDaoBean) {
        // Returns the new row id.
        return mSMSBeanDao.insert(smsDaoBean);
    }

    public long queryTotalCount() {
        return mSMSBeanDao.count();
    }

    public List<SMSDaoBean> searchAll() {

        // Newest Date first.
        return mSMSBeanDao
                .queryBuilder()
                .orderDesc(SMSDaoBeanDao.Properties.Date)
                .list();
    }

}
