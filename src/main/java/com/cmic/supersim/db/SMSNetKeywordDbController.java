/*
 * Keeps one greenDAO session open on the keyword_net_sms.db SQLite file and exposes SMSKeywordBean
 * rows through insert-or-replace, delete-by-date, count and list calls. getInstance hands out a
 * shared controller built with the first Context it receives. The constructor opens the writable
 * database, wraps it in a DaoMaster and takes the keyword DAO from a new session. closeDataBase
 * closes the helper, clears the session and drops the shared instance, so the next getInstance
 * call builds a new controller on a reopened database.
 */
package com.cmic.supersim.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cmic.supersim.bean.DaoMaster;
import com.cmic.supersim.bean.DaoSession;
import com.cmic.supersim.bean.SMSKeywordBean;
import com.cmic.supersim.bean.SMSKeywordBeanDao;
import com.cmic.supersim.greendaobean.SMSKeywordDaoBeanDao;

import java.util.List;

public class SMSNetKeywordDbController {
    private DaoMaster.DevOpenHelper mHelper;
    private final String DB_NAME = "keyword_net_sms.db";
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    /**
     * Final and taken once from the first session; it is not rebuilt after closeDaoSession.
     */
    private final SMSKeywordBeanDao mSMSKeywordBeanDao;
    private static SMSNetKeywordDbController mDbController;
    private Context context;

    public SMSNetKeywordDbController(Context context) {
        this.context = context;
        mHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        mDaoMaster = new DaoMaster(getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
        mSMSKeywordBeanDao = mDaoSession.getSMSKeywordBeanDao();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one. The Context
     * argument is only used on the call that constructs the instance.
     */
    public static SMSNetKeywordDbController getInstance(Context context) {
        if (mDbController == null) {
            synchronized (SMSNetKeywordDbController.class) {
                if (mDbController == null) {
                    mDbController = new SMSNetKeywordDbController(context);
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

    public void closeDaoSession() {
        if (mDaoSession != null) {
            mDaoSession.clear();
            mDaoSession = null;
        }
    }

    /**
     * 关闭数据库，在不使用的时候最好关闭
     */
    public void closeDataBase() {
        closeHelper();
        closeDaoSession();
        synchronized (SMSNetKeywordDbController.class) {
            // Clears the shared reference only if it still points to this object, so closing an
            // older controller cannot discard a newer one.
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

    //删除指定项
    public void deleteItem(final long nTimeStamp) {
        // Removes every row whose Date value equals nTimeStamp in one SQL DELETE; entities already
        // loaded into the session cache stay attached.
        mSMSKeywordBeanDao.queryBuilder().where(SMSKeywordDaoBeanDao.Properties.Date.eq(nTimeStamp)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    //插入
    public void insertOrReplace(final SMSKeywordBean personInfo) {
        mSMSKeywordBeanDao.insertOrReplace(personInfo);
    }

    public long queryTotalCount() {
        return mSMSKeywordBeanDao.count();
    }

    public List<SMSKeywordBean> searchAll() {
        return mSMSKeywordBeanDao.queryBuilder().list();
    }


}
