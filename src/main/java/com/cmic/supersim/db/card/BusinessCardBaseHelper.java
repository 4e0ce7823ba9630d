/*
 * Wraps the greenDAO DBBusinessCardDao in a lazily created singleton that lists cards in ascending
 * busId order and looks up, deletes, inserts and updates them. Every method runs synchronously on
 * the caller's thread, so BusinessCardHelper calls them from inside its io-scheduler blocks.
 */
package com.cmic.supersim.db.card;

import com.cmic.supersim.db.DaoManager;
import com.cmic.supersim.greendaobean.card.DBBusinessCard;
import com.cmic.supersim.greendaobean.card.DBBusinessCardDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class BusinessCardBaseHelper {
    private final DBBusinessCardDao busCardDao;
    private static BusinessCardBaseHelper mInstance;

    public static BusinessCardBaseHelper getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check keeps two threads that both saw null from each building a helper.
        if (mInstance == null) {
            synchronized (BusinessCardBaseHelper.class) {
                if (mInstance == null) {
                    mInstance = new BusinessCardBaseHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 构造函数
     */
    public BusinessCardBaseHelper() {
        busCardDao = DaoManager.getInstance().getDaoSession().getDBBusinessCardDao();
    }

    /**
     * 取出所有数据
     */
    public List<DBBusinessCard> allData() {
        return busCardDao.queryBuilder().orderAsc(DBBusinessCardDao.Properties.BusId).list();
    }

    /**
     * 删除指定数据
     */
    public void delete(String busId) {
        QueryBuilder<DBBusinessCard> busCardQueryBuilder = busCardDao.queryBuilder();
        // Deletes every row with this busId directly in SQL; entities already loaded in the DAO
        // session are left as they are.
        busCardQueryBuilder.where(DBBusinessCardDao.Properties.BusId.eq(busId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 清空数据
     */
    public void deleteAll() {
        busCardDao.deleteAll();
    }

    /**
     * 插入数据
     */
    public void insert(DBBusinessCard data) {
        busCardDao.insert(data);
    }

    /**
     * 插入数据
     */
    public void insertOrPlace(DBBusinessCard data) {
        busCardDao.insertOrReplace(data);
    }

    /**
     * 查询指定数据
     */
    public DBBusinessCard query(String busId) {
        // unique() returns null when no row matches and throws if more than one does.
        return busCardDao.queryBuilder()
                .where(DBBusinessCardDao.Properties.BusId.eq(busId))
                .build().unique();
    }

    /**
     * 根据具体条件更新数据
     */
    public void update(DBBusinessCard data) {
        DBBusinessCard vCardRet = busCardDao.queryBuilder()
                .where(DBBusinessCardDao.Properties.BusId.eq(data.getBusId()))
                .build().unique();
        // Writes only when a row with this busId already exists, so updating an unknown card does
        // nothing.
        if (vCardRet != null) {
            busCardDao.update(data);
        }
    }
}
