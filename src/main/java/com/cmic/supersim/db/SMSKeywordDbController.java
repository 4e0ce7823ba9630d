/*
 * Opens the local database "keyword_sms.db" through greenDAO and stores SMSKeywordDaoBean rows,
 * which can be listed, counted, written with replace-on-key and deleted by exact Date. One shared
 * instance is built by the first getInstance call, and its constructor opens a writable database
 * right away. closeDataBase drops the shared instance so that the next getInstance reopens the
 * file.
 */
package com.cmic.supersim.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cmic.supersim.bean.DaoMaster;
import com.cmic.supersim.bean.DaoSession;
import com.cmic.supersim.greendaobean.SMSKeywordDaoBean;
import com.cmic.supersim.greendaobean.SMSKeywordDaoBeanDao;

import java.util.List;

public class SMSKeywordDbController {

    private static SMSKeywordDbController mDbController;
    private Context context;
    private DaoMaster.DevOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    /**
     * Fixed at construction and never replaced, even after the helper is closed.
     */
    private final SMSKeywordDaoBeanDao mSMSKeywordBeanDao;
    private final String DB_NAME = "keyword_sms.db";

    public SMSKeywordDbController(Context context) {
        this.context = context;
        mHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        mDaoMaster = new DaoMaster(getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
        mSMSKeywordBeanDao = mDaoSession.getSMSKeywordDaoBeanDao();

    }

    /**
     * Keeps the first caller's context; contexts passed later are not used.
     */
    public static SMSKeywordDbController getInstance(Context context) {
        if (mDbController == null) {
            synchronized (SMSKeywordDbController.class) {
                if (mDbController == null) {
                    mDbController = new SMSKeywordDbController(context);
                }
            }
        }
        return mDbController;
    }

    /**
     * Builds a new helper for the same file if closeHelper has cleared it.
     */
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
     * The helper is closed before the session is cleared; the next getInstance call builds a
     * fresh controller.
     */
    public void closeDataBase() {
        closeHelper();
        closeDaoSession();
        synchronized (SMSKeywordDbController.class) {
            // Resets the slot only when it still refers to this instance.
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

    public void deleteItem(long date) {
        // Every row with this exact Date in milliseconds is deleted, not just one.
        mSMSKeywordBeanDao
                .queryBuilder()
                .where(SMSKeywordDaoBeanDao.Properties.Date.eq(date))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }


    public void insertOrReplace(SMSKeywordDaoBean smsKeywordDaoBean) {
        // A row with the same primary key is overwritten.
        mSMSKeywordBeanDao.insertOrReplace(smsKeywordDaoBean);
    }

    public long queryTotalCount() {
        // A SQL count; no rows are loaded.
        return mSMSKeywordBeanDao.count();
    }

    public List<SMSKeywordDaoBean> searchAll() {

        // No ordering is set, so rows come back in whatever order the database returns them.
        return mSMSKeywordBeanDao
                .queryBuilder()
                .list();
    }

}
