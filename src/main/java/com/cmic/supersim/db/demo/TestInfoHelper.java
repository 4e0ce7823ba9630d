/*
 * Lazily creates one shared helper that takes the TestInfoDao from DaoManager's session and
 * inserts TestInfo rows through it.
 */
package com.cmic.supersim.db.demo;

import com.cmic.supersim.db.DaoManager;

/**
 * SQlite 测试类
 */
public class TestInfoHelper {

    private static TestInfoHelper mInstance;
    private final TestInfoDao testInfoDao;

    public TestInfoHelper() {
        testInfoDao = DaoManager.getInstance().getDaoSession().getTestInfoDao();
    }

    public static TestInfoHelper getInstance() {

        // The second check inside the lock means two threads that both pass the first check still
        // build only one helper.
        if (mInstance == null)
            synchronized (DaoManager.class) {
                if (mInstance == null)
                    mInstance = new TestInfoHelper();
            }
        return mInstance;
    }


    public void insert(TestInfo testInfo) {
        testInfoDao.insert(testInfo);
    }

}
