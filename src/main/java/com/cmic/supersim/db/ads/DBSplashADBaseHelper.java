/*
 * Singleton over the DBSplashADBean table of the shared DaoManager session, offering upsert,
 * lookup by splash ad ID, a list sorted by expiry, delete by row ID and delete all. The DAO is
 * fetched once, when the singleton is built. When listing fails, allData creates the table if it
 * is missing and returns null, so callers must handle null as well as an empty list.
 */
package com.cmic.supersim.db.ads;

import com.cmic.supersim.db.DaoManager;
import com.cmic.supersim.greendaobean.ads.DBSplashADBean;
import com.cmic.supersim.greendaobean.ads.DBSplashADBeanDao;

import java.util.List;

public class DBSplashADBaseHelper {
    private final DBSplashADBeanDao splashADDao;

    private static DBSplashADBaseHelper mInstance;

    public static DBSplashADBaseHelper getInstance() {
        if (mInstance == null) {
            synchronized (DBSplashADBaseHelper.class) {
                if (mInstance == null) {
                    mInstance = new DBSplashADBaseHelper();
                }
            }
        }
        return mInstance;
    }

    public DBSplashADBaseHelper() {
        splashADDao = DaoManager.getInstance().getDaoSession().getDBSplashADBeanDao();
    }

    /**
     * 插入或替换数据(id 为主键)
     */
    public void insertOrReplace(DBSplashADBean dbSplashADBean) {
        // Rows match on the primary key Id; a bean with a null Id becomes a new row.
        splashADDao.insertOrReplace(dbSplashADBean);
    }

    /**
     * 查询数据
     */
    public DBSplashADBean query(String AdId) {
        // Returns null when no row has this ID; greenDAO's unique() throws if several match.
        return splashADDao.queryBuilder().where(DBSplashADBeanDao.Properties.SplashADId.eq(AdId))
                .build()
                .unique();
    }

    /**
     * 查询所有数据
     */
    public List<DBSplashADBean> allData() {
        List<DBSplashADBean> data;

        try {
            data = splashADDao.queryBuilder().orderAsc(DBSplashADBeanDao.Properties.ExpiredTime).list();
        } catch (Exception e) {
            DBSplashADBeanDao.createTable(DaoManager.getInstance().getDaoMaster().getDatabase(), true);
            data = null;
        }

        return data;
    }

    /**
     * 删除单条数据
     */
    public void delete(long id) {
        splashADDao.queryBuilder().where(
                DBSplashADBeanDao.Properties.Id.eq(id)
        ).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除所有数据
     */
    public void deleteAll() {
        // Removes every splash ad row in one call.
        splashADDao.deleteAll();
    }
}
