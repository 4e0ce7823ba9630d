/*
 * Opens the local database "receivePhone.db" through greenDAO and gives insert, lookup, listing
 * and delete on the ReceivePhoneGreenDaoBean table, matched by the Number column. One shared
 * instance is built by the first getInstance call, and its constructor opens a writable database
 * at once. searchAll lists rows by OrderTime, newest first. searchByWhere expects at most one row
 * per number, while searchByWhereList returns every match. closeDataBase drops the shared instance
 * so the next getInstance reopens the file.
 */
package com.cmic.supersim.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cmic.supersim.bean.DaoMaster;
import com.cmic.supersim.bean.DaoSession;
import com.cmic.supersim.greendaobean.ReceivePhoneGreenDaoBean;
import com.cmic.supersim.greendaobean.ReceivePhoneGreenDaoBeanDao;

import java.util.List;

public class ReceivePhoneController {

    private SQLiteDatabase db;
    private static ReceivePhoneController mDbController;
    private Context context;
    private DaoMaster.DevOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    /**
     * Fixed at construction and never replaced.
     */
    private final ReceivePhoneGreenDaoBeanDao mReceivePhoneGreenDaoBeanDao;

    public ReceivePhoneController(Context context) {
        this.context = context;

        mHelper = new DaoMaster.DevOpenHelper(context, "receivePhone.db", null);
        mDaoMaster = new DaoMaster(getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
        mReceivePhoneGreenDaoBeanDao = mDaoSession.getReceivePhoneGreenDaoBeanDao();

    }


    /**
     * The first caller's context is kept; contexts passed later are not used.
     */
    public static ReceivePhoneController getInstance(Context context) {
        if (mDbController == null) {
            synchronized (ReceivePhoneController.class) {
                if (mDbController == null) {
                    mDbController = new ReceivePhoneController(context);
                }
            }
        }
        return mDbController;
    }

    /**
     * A new helper for the same file is made if closeHelper has run.
     */
    private SQLiteDatabase getReadableDatabase() {
        if (mHelper == null) {
            mHelper = new DaoMaster.DevOpenHelper(context, "receivePhone.db", null);
        }
        return mHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDatabase() {
        if (mHelper == null) {
            mHelper = new DaoMaster.DevOpenHelper(context, "receivePhone.db", null);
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
     * The helper is closed first, then the session cleared; the DAO keeps pointing at the closed
     * database, so the next getInstance call builds a fresh controller.
     */
    public void closeDataBase() {
        closeHelper();
        closeDaoSession();
        synchronized (ReceivePhoneController.class) {
            // Clears the slot only when it still holds this instance.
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

    /**
     * Deletes every row with the number in one statement; entities cached in the session are not
     * detached.
     */
    public void delete(String phoneNumber) {
        mReceivePhoneGreenDaoBeanDao
                .queryBuilder().where(ReceivePhoneGreenDaoBeanDao.Properties.Number.eq(phoneNumber))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * The same statement as delete.
     */
    public void deleteBlack(String phoneNumber) {
        mReceivePhoneGreenDaoBeanDao
                .queryBuilder().where(ReceivePhoneGreenDaoBeanDao.Properties.Number.eq(phoneNumber))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public long insert(ReceivePhoneGreenDaoBean receivePhoneGreenDaoBean) {
        // Returns the new row id. Like a plain SQLite insert, it fails when the primary key
        // already exists; insertOrReplace overwrites instead.
        return mReceivePhoneGreenDaoBeanDao.insert(receivePhoneGreenDaoBean);
    }

    public void insertOrReplace(ReceivePhoneGreenDaoBean receivePhoneGreenDaoBean) {
        mReceivePhoneGreenDaoBeanDao.insertOrReplace(receivePhoneGreenDaoBean);
    }

    public long queryTotalCount() {
        return mReceivePhoneGreenDaoBeanDao.count();
    }

    public List<ReceivePhoneGreenDaoBean> searchAll() {

        // Rows with the largest OrderTime come first.
        return mReceivePhoneGreenDaoBeanDao
                .queryBuilder()
                .orderDesc(ReceivePhoneGreenDaoBeanDao.Properties.OrderTime)
                .list();
    }

    public ReceivePhoneGreenDaoBean searchByWhere(String phoneNumber) {
        // Throws when several rows share the number and returns null when none match; use
        // searchByWhereList when duplicates are possible.
        ReceivePhoneGreenDaoBean blackNumberGreenDaoBean = mReceivePhoneGreenDaoBeanDao
                .queryBuilder()
                .where(ReceivePhoneGreenDaoBeanDao.Properties.Number.eq(phoneNumber))
                .build()
                .unique();
        return blackNumberGreenDaoBean;
    }

    /**
     * 按号码查询所有匹配的记录
     * @param phoneNumber
     * @return
     */
    public List<ReceivePhoneGreenDaoBean> searchByWhereList(String phoneNumber) {
        // Returns an empty list, not null, when nothing matches.
        List<ReceivePhoneGreenDaoBean> blackNumberGreenDaoBean = mReceivePhoneGreenDaoBeanDao
                .queryBuilder()
                .where(ReceivePhoneGreenDaoBeanDao.Properties.Number.eq(phoneNumber))
                .build()
                .list();
        return blackNumberGreenDaoBean;
    }
}
