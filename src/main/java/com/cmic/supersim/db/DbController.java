/*
 * Opens the local database "blackListNumber.db" through greenDAO and gives count, list, lookup,
 * insert and delete on the ContractGreenDaoBean table, matched by contract number. The first
 * getInstance call builds the instance, and its constructor opens a writable database at once.
 * closeDataBase closes the helper, clears the session and drops the shared instance, so the next
 * getInstance opens the file again.
 */
package com.cmic.supersim.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cmic.supersim.bean.DaoMaster;
import com.cmic.supersim.bean.DaoSession;
import com.cmic.supersim.greendaobean.ContractGreenDaoBean;
import com.cmic.supersim.greendaobean.ContractGreenDaoBeanDao;

import java.util.List;

public class DbController {
    private SQLiteDatabase db;
    private static DbController mDbController;
    private Context context;
    private DaoMaster.DevOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    /**
     * Fixed when the instance is built and never replaced, so it stays tied to that instance's
     * database.
     */
    private final ContractGreenDaoBeanDao mContractGreenDaoBeanDao;

    public DbController(Context context) {
        this.context = context;
        mHelper = new DaoMaster.DevOpenHelper(context, "blackListNumber.db", null);
        mDaoMaster = new DaoMaster(getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
        mContractGreenDaoBeanDao = mDaoSession.getContractGreenDaoBeanDao();
    }

    /**
     * The context given on the first call is kept for the life of the instance; later callers'
     * contexts are ignored.
     */
    public static DbController getInstance(Context context) {
        if (mDbController == null) {
            synchronized (DbController.class) {
                if (mDbController == null) {
                    mDbController = new DbController(context);
                }
            }
        }
        return mDbController;
    }

    /**
     * If closeHelper has run, a new helper is made for the same file before opening.
     */
    private SQLiteDatabase getReadableDatabase() {
        if (mHelper == null) {
            mHelper = new DaoMaster.DevOpenHelper(context, "blackListNumber.db", null);
        }
        return mHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDatabase() {
        if (mHelper == null) {
            mHelper = new DaoMaster.DevOpenHelper(context, "blackListNumber.db", null);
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
     * The helper is closed before the session is cleared; DAO calls made afterwards on this instance
     * reach a closed database, while getInstance then builds a new one.
     */
    public void closeDataBase() {
        closeHelper();
        closeDaoSession();
        synchronized (DbController.class) {
            // Only clears the shared slot if it still holds this instance, so closing an older
            // instance does not drop a newer one.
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
     * Removes every row with this contract number in one SQL statement. Entities already cached in
     * the session are not detached and can still be returned from the cache.
     */
    public void delete(String contractNumber) {
        mContractGreenDaoBeanDao
                .queryBuilder().where(ContractGreenDaoBeanDao.Properties.ContractNumber.eq(contractNumber))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Runs the same delete as delete.
     */
    public void deleteBlack(String contractNumber) {
        mContractGreenDaoBeanDao
                .queryBuilder().where(ContractGreenDaoBeanDao.Properties.ContractNumber.eq(contractNumber))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void insertOrReplace(ContractGreenDaoBean greenDaoBeanDao) {
        // A row with the same primary key is replaced, not duplicated.
        mContractGreenDaoBeanDao.insertOrReplace(greenDaoBeanDao);
    }

    public long queryTotalCount() {
        // A SQL count; no rows are loaded.
        return mContractGreenDaoBeanDao.count();
    }

    public List<ContractGreenDaoBean> searchAll() {
        return mContractGreenDaoBeanDao
                .queryBuilder()
                .list();
    }

    public ContractGreenDaoBean searchByWhere(String contractNumber) {
        // unique() gives null when nothing matches and throws when more than one row has this
        // contract number.
        ContractGreenDaoBean blackNumberGreenDaoBean = mContractGreenDaoBeanDao
                .queryBuilder()
                .where(ContractGreenDaoBeanDao.Properties.ContractNumber.eq(contractNumber))
                .build()
                .unique();
        return blackNumberGreenDaoBean;
    }
}
