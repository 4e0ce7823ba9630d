/*
 * Gives the app one shared entry point to the contact table. getInstance lazily builds a
 * controller whose constructor opens appcontacts.db through a DevOpenHelper, starts a DaoSession
 * and takes MainContactBeanDao from it. Every query and write method then delegates to that DAO,
 * filtering by contact id, group id, favourite flag or name. closeDataBase closes the helper,
 * clears the session and releases the shared instance, so the next getInstance opens everything
 * again.
 */
package com.cmic.supersim.db.contact;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cmic.supersim.bean.DaoMaster;
import com.cmic.supersim.bean.DaoSession;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;

public class MainContactListController {

    /**
     * The Context passed to the first getInstance call is kept; contexts passed to later calls are
     * ignored while this instance exists.
     */
    private static MainContactListController mDbController;

    private Context context;

    private DaoMaster.DevOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private SQLiteDatabase db;

    private MainContactBeanDao mMainContactBeanDao;


    /**
     * The outer check skips locking once the instance exists. The inner check, made under the
     * lock, stops two threads that both saw null from each building a controller.
     */
    public static MainContactListController getInstance(Context context) {
        if (mDbController == null) {
            synchronized (MainContactListController.class) {
                if (mDbController == null) {
                    mDbController = new MainContactListController(context);
                }
            }
        }
        return mDbController;
    }

    /**
     * Order matters: the helper must exist before the writable database is opened for DaoMaster,
     * and the session must exist before the DAO can be taken from it. Calling this constructor
     * directly bypasses the shared instance and opens a separate helper.
     */
    public MainContactListController(Context context) {
        this.context = context;
        mHelper = new DaoMaster.DevOpenHelper(context, "appcontacts.db", null);
        mDaoMaster = new DaoMaster(getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
        mMainContactBeanDao = mDaoSession.getMainContactBeanDao();
    }

    // 获取可读数据库

    private SQLiteDatabase getReadableDatabase() {
        // Recreates the helper if closeHelper has set it to null, so the database can be opened
        // again.
        if (mHelper == null) {
            mHelper = new DaoMaster.DevOpenHelper(context, "appcontacts.db", null);
        }
        return mHelper.getReadableDatabase();
    }

    // 获取可写数据库
    private SQLiteDatabase getWritableDatabase() {
        if (mHelper == null) {
            mHelper = new DaoMaster.DevOpenHelper(context, "appcontacts.db", null);
        }
        return mHelper.getWritableDatabase();
    }

    /**
     * Clearing empties the session's cache of loaded beans before the reference is dropped.
     */
    public void closeDaoSession() {
        if (mDaoSession != null) {
            mDaoSession.clear();
            mDaoSession = null;
        }

    }

    /**
     * The helper is closed first, then the session. The shared instance is reset only if it is
     * this object, so a newer instance created in the meantime is left alone.
     */
    public void closeDataBase() {
        closeHelper();
        closeDaoSession();
        synchronized (MainContactListController.class) {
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
     * Removes every row with the given contact id in one statement. Beans for those rows already
     * cached by the session are not detached and stay in its cache.
     */
    public void delete(String contactId) {
        DeleteQuery<MainContactBean> bd = mMainContactBeanDao.queryBuilder().where(MainContactBeanDao.Properties.Contact_id.eq(contactId)).buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
    }

    /**
     * A bean whose contact_id already exists breaks the UNIQUE constraint, so the insert fails.
     */
    public void insert(MainContactBean user) {
        mMainContactBeanDao.insert(user);
    }

    /**
     * Uses INSERT OR REPLACE, so a clash on _id or on contact_id replaces the existing row instead
     * of failing.
     */
    public void insertOrReplace(MainContactBean user) {
        mMainContactBeanDao.insertOrReplace(user);
    }

    public void insertOrReplaceInTx(List<MainContactBean> user) {
        mMainContactBeanDao.insertOrReplaceInTx(user);
    }

    public void insertOrReplaceIntx(MainContactBean user) {
        mMainContactBeanDao.insertOrReplaceInTx(user);
    }

    /**
     * Rewrites the row whose _id equals the bean's id.
     */
    public void upDataContact(MainContactBean user) {
        mMainContactBeanDao.update(user);
    }

    public void upDataContactInTx(MainContactBean user) {
        mMainContactBeanDao.updateInTx(user);
    }

    public void insertOrReplaceIxTx(MainContactBean user) {
        mMainContactBeanDao.insertOrReplaceInTx(user);
    }

    public long queryTotalCount() {
        return mMainContactBeanDao.count();
    }

    public List<MainContactBean> searchAllContact() {
        return mMainContactBeanDao.queryBuilder().list();
    }

    /**
     * Returns null when no row matches; the UNIQUE contact_id column keeps the result to at most
     * one row.
     */
    public MainContactBean searchByContactIdWhere(String contactId) {
        Query<MainContactBean> build = mMainContactBeanDao.queryBuilder().where(MainContactBeanDao.Properties.Contact_id.eq(contactId)).build();
        return build.unique();
    }

    public List<MainContactBean> searchGroupIdByContactIdWhere(String groupId) {
        Query<MainContactBean> build = mMainContactBeanDao.queryBuilder().where(MainContactBeanDao.Properties.Group_id.eq(groupId)).build();
        return build.list();
    }

    public List<MainContactBean> searchByContactIdWhereList(String contactId) {
        Query<MainContactBean> build = mMainContactBeanDao.queryBuilder().where(MainContactBeanDao.Properties.Contact_id.eq(contactId)).build();
        return build.list();
    }


    public List<MainContactBean> searchIsCollectByContactIdWhere(boolean isCollect) {
        Query<MainContactBean> build = mMainContactBeanDao.queryBuilder().where(MainContactBeanDao.Properties.IsCollect.eq(isCollect)).build();
        return build.list();
    }

    public List<MainContactBean> searchIsNameByWhere(String name) {
        Query<MainContactBean> build = mMainContactBeanDao.queryBuilder().where(MainContactBeanDao.Properties.Name.eq(name)).build();
        return build.list();
    }


    /**
     * Returns null both when no contact matches and when the matching contact has no image value.
     */
    public String searchByContactIdQueryImageUrl(String contactId) {
        Query<MainContactBean> build = mMainContactBeanDao.queryBuilder().where(MainContactBeanDao.Properties.Contact_id.eq(contactId)).build();
        MainContactBean mainContactBean = build.unique();
        if (mainContactBean != null) {
            return mainContactBean.getHeadImg();
        } else {
            return null;
        }
    }

    /**
     * Runs the same group-id filter as searchGroupIdByContactIdWhere.
     */
    public List<MainContactBean> searchByGroupIdList(String groupId) {
        return mMainContactBeanDao.queryBuilder().where(MainContactBeanDao.Properties.Group_id.eq(groupId)).build().list();
    }

    public void upDateMainContactBean(MainContactBean mainContactBean) {
        mMainContactBeanDao.update(mainContactBean);
    }
    public void upDateMainContactBeanInTx(MainContactBean mainContactBean) {
        mMainContactBeanDao.updateInTx(mainContactBean);
    }
    /**
     * Updates all beans in the list inside a single transaction.
     */
    public void updateInTx(List<MainContactBean> mainContactBeans) {
        mMainContactBeanDao.updateInTx(mainContactBeans);
    }

}
