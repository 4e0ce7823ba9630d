package com.cmic.supersim.db;

import com.cmic.supersim.MainApplication;
import com.cmic.supersim.bean.DaoMaster;
import com.cmic.supersim.bean.DaoSession;

/**
 * Holds the one DaoMaster and DaoSession over the app's main database, opened on first use with
 * the application context. The helpers for calls, messages, SMS, cards and ads share this session.
 */
public class DaoManager {

    private static final String DB_NAME = "main.db";
    /**
     * volatile so that a thread seeing a non-null mInstance also sees its DaoMaster and DaoSession
     * fully set.
     */
    private static volatile DaoManager mInstance;
    private final DaoMaster mDaoMaster;
    private final DaoSession mDaoSession;

    /**
     * Opens the writable database on whichever thread makes the first getInstance call.
     */
    private DaoManager() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(MainApplication.getInstance(), DB_NAME, null);
        mDaoMaster = new DaoMaster(helper.getWritableDb());
        mDaoSession = mDaoMaster.newSession();
    }

    public static DaoManager getInstance() {
        if (mInstance == null) {
            synchronized (DaoManager.class) {
                // The second check under the lock stops two threads that both saw null from
                // opening main.db twice.
                if (mInstance == null) {
                    mInstance = new DaoManager();
                }
            }
        }
        return mInstance;
    }

    public DaoMaster getDaoMaster() {
        return mDaoMaster;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
