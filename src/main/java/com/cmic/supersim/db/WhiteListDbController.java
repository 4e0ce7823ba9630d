/*
 * Holds the white-list numbers in the whiteListNumber.db SQLite file through greenDAO, with
 * insert-or-replace, delete by contract number, count, full listing and single-number lookup.
 * getInstance shares one controller built with the first Context it receives. Every data call goes
 * through getDao, which rebuilds the DaoMaster, session and DAO whenever the helper or the session
 * has been closed. closeDataBase therefore releases the connection, but the same controller stays
 * usable and reopens the database on its next call.
 */
package com.cmic.supersim.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cmic.supersim.bean.DaoMaster;
import com.cmic.supersim.bean.DaoSession;
import com.cmic.supersim.greendaobean.WhiteGreenDaoBean;
import com.cmic.supersim.greendaobean.WhiteGreenDaoBeanDao;

import java.util.List;

public class WhiteListDbController {
    private DaoMaster.DevOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    /**
     * Not final, because getDao replaces it after the session or the helper has been closed.
     */
    private WhiteGreenDaoBeanDao mWhiteGreenDaoBeanDao;
    private static WhiteListDbController mDbController;
    private SQLiteDatabase db;
    private Context context;

    public WhiteListDbController(Context context) {
        this.context = context;
        mHelper = new DaoMaster.DevOpenHelper(context, "whiteListNumber.db", null);
        mDaoMaster = new DaoMaster(getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
        mWhiteGreenDaoBeanDao = mDaoSession.getWhiteGreenDaoBeanDao();
    }

    public static WhiteListDbController getInstance(Context context) {
        if (mDbController == null) {
            synchronized (WhiteListDbController.class) {
                if (mDbController == null) {
                    mDbController = new WhiteListDbController(context);
                }
            }
        }
        return mDbController;
    }

    private SQLiteDatabase getReadableDatabase() {
        if (mHelper == null) {
            mHelper = new DaoMaster.DevOpenHelper(context, "whiteListNumber.db", null);
        }
        return mHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDatabase() {
        if (mHelper == null) {
            mHelper = new DaoMaster.DevOpenHelper(context, "whiteListNumber.db", null);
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
        // The shared instance is kept, so a later getInstance returns this same object, and getDao
        // reopens the database on first use.
        closeHelper();
        closeDaoSession();
    }

    public void closeHelper() {
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
    }

    private WhiteGreenDaoBeanDao getDao() {
        // After closeHelper alone, the old session would still point at a closed database, so
        // either field being null triggers a full rebuild; getWritableDatabase recreates the
        // helper when it is missing.
        if (mHelper == null || mDaoSession == null) {
            mDaoMaster = new DaoMaster(getWritableDatabase());
            mDaoSession = mDaoMaster.newSession();
            mWhiteGreenDaoBeanDao = mDaoSession.getWhiteGreenDaoBeanDao();
        }
        return mWhiteGreenDaoBeanDao;
    }

    //删除
    public void delete(final String number) {
		// Deletes all rows whose ContractNumber equals number; when nothing matches, nothing is
		// removed.
		getDao().
                queryBuilder().where(WhiteGreenDaoBeanDao.
                Properties.ContractNumber.eq(number)).
                buildDelete().executeDeleteWithoutDetachingEntities();	}

    /**
     * Runs the same ContractNumber delete as delete.
     */
    public void deleteBlack(final String number) {
        getDao().
                queryBuilder().where(WhiteGreenDaoBeanDao.
                Properties.ContractNumber.eq(number)).
                buildDelete().executeDeleteWithoutDetachingEntities();
    }

    //插入
    public void insertOrReplace(final WhiteGreenDaoBean personInfo) {
        getDao().insertOrReplace(personInfo);
    }

    public long queryTotalCount() {
        return getDao().count();
    }

    public List<WhiteGreenDaoBean> searchAll() {
        return getDao().queryBuilder().list();
    }

    //根据条件返回记录唯一记录
    public WhiteGreenDaoBean searchByWhere(String number) {
        // Returns null when the number is absent; greenDAO's unique() throws if more than one row
        // matches.
        return getDao().queryBuilder().where(WhiteGreenDaoBeanDao.Properties.ContractNumber.eq(number)).build().unique();
    }
}
