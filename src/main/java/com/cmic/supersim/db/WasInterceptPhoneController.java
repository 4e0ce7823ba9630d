/*
 * Stores intercepted phone numbers in the wasInterceptPhone.db SQLite file through greenDAO, with
 * insert, insert-or-replace, delete by number, count, newest-first listing and single-number
 * lookup. A shared controller comes from getInstance; its constructor opens the writable database,
 * builds a DaoMaster and a session, and keeps that session's DAO for all later calls. insert also
 * asks NewPhoneIdentifyHttp for the number's identity and copies the returned location onto the
 * bean. closeDataBase closes the helper, clears the session and releases the shared instance, so
 * the next getInstance call reopens the database.
 */
package com.cmic.supersim.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cmic.supersim.bean.DaoMaster;
import com.cmic.supersim.bean.DaoSession;
import com.cmic.supersim.greendaobean.WasInterceptPhoneGreenDaoBean;
import com.cmic.supersim.greendaobean.WasInterceptPhoneGreenDaoBeanDao;
import com.cmic.supersim.retrofitnet.NewPhoneIdentifyHttp;

import java.util.List;

public class WasInterceptPhoneController {
    private DaoMaster.DevOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private final WasInterceptPhoneGreenDaoBeanDao mWasInterceptPhoneGreenDaoBeanDao;
    private static WasInterceptPhoneController mDbController;
    private SQLiteDatabase db;
    private Context context;

    public WasInterceptPhoneController(Context context) {
        this.context = context;
        mHelper = new DaoMaster.DevOpenHelper(context, "wasInterceptPhone.db", null);
        mDaoMaster = new DaoMaster(getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
        mWasInterceptPhoneGreenDaoBeanDao = mDaoSession.getWasInterceptPhoneGreenDaoBeanDao();
    }

    /**
     * The Context from the first call is kept by the instance and used both by insert's identity
     * lookup and for reopening the helper; Contexts passed on later calls are not used while that
     * instance lives.
     */
    public static WasInterceptPhoneController getInstance(Context context) {
        if (mDbController == null) {
            synchronized (WasInterceptPhoneController.class) {
                if (mDbController == null) {
                    mDbController = new WasInterceptPhoneController(context);
                }
            }
        }
        return mDbController;
    }

    private SQLiteDatabase getReadableDatabase() {
        if (mHelper == null) {
            mHelper = new DaoMaster.DevOpenHelper(context, "wasInterceptPhone.db", null);
        }
        return mHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDatabase() {
        if (mHelper == null) {
            mHelper = new DaoMaster.DevOpenHelper(context, "wasInterceptPhone.db", null);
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
        synchronized (WasInterceptPhoneController.class) {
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

    //删除
    public void delete(final String number) {
        // Deletes all rows whose Number equals the given string; when nothing matches, nothing is
        // removed and no error is raised.
        mWasInterceptPhoneGreenDaoBeanDao.queryBuilder().where(WasInterceptPhoneGreenDaoBeanDao.Properties.Number.eq(number)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Runs the same delete on the Number column as delete.
     */
    public void deleteBlack(final String number) {
        mWasInterceptPhoneGreenDaoBeanDao.
                queryBuilder().where(WasInterceptPhoneGreenDaoBeanDao.
                Properties.Number.eq(number)).
                buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 插入一项
     */
    public long insert(WasInterceptPhoneGreenDaoBean personInfo) {
        String number = personInfo.getNumber();
        // The callback only sets the location on personInfo in memory and writes nothing itself.
        // The insert below does not wait for it, so the row carries the location only if the
        // callback has already run; otherwise the bean has to be saved again to keep it.
        NewPhoneIdentifyHttp.getInstance().queryPhoneIdentity(
                context, number,
                new NewPhoneIdentifyHttp.HttpCallBack() {
                    @Override
                    public void checkPhoneData(String isBlackNumber, String detailType, String locaton,
                                               String phoneNumber, String reportPerson, String
                                                       reportTag, String type) {
                        personInfo.setNumberLocation(locaton);
                    }
                }
        );
        // Returns the row ID greenDAO assigns to the new row.
        return mWasInterceptPhoneGreenDaoBeanDao.insert(personInfo);
    }

    //插入
    public void insertOrReplace(final WasInterceptPhoneGreenDaoBean personInfo) {
        mWasInterceptPhoneGreenDaoBeanDao.insertOrReplace(personInfo);
    }

    public long queryTotalCount() {
        return mWasInterceptPhoneGreenDaoBeanDao.count();
    }

    public List<WasInterceptPhoneGreenDaoBean> searchAll() {
        // Ordered by Id descending, so the row with the largest Id comes first.
        return mWasInterceptPhoneGreenDaoBeanDao.queryBuilder().orderDesc(WasInterceptPhoneGreenDaoBeanDao.Properties.Id).list();
    }


    //根据条件返回记录唯一记录
    public WasInterceptPhoneGreenDaoBean searchByWhere(String phone) {
        // unique() returns null when no row has this number and throws when more than one does.
        return mWasInterceptPhoneGreenDaoBeanDao.queryBuilder().where(WasInterceptPhoneGreenDaoBeanDao.Properties.Number.eq(phone)).build().unique();
    }

}
