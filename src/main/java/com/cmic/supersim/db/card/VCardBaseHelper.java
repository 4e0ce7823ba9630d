/*
 * Wraps the greenDAO DBVCardDao in a lazily created singleton with synchronous list, lookup,
 * delete, insert and update operations keyed by the VId column, following the same pattern as
 * BusinessCardBaseHelper for the vCard table.
 */
package com.cmic.supersim.db.card;

import com.cmic.supersim.db.DaoManager;
import com.cmic.supersim.greendaobean.card.DBVCard;
import com.cmic.supersim.greendaobean.card.DBVCardDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class VCardBaseHelper {

    private final DBVCardDao vCardDao;

    private static VCardBaseHelper mInstance;

    public static VCardBaseHelper getInstance() {
        if (mInstance == null) {
            synchronized (VCardBaseHelper.class) {
                if (mInstance == null) {
                    mInstance = new VCardBaseHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 构造函数
     */
    public VCardBaseHelper() {
        vCardDao = DaoManager.getInstance().getDaoSession().getDBVCardDao();
    }

    /**
     * 取出所有数据
     */
    public List<DBVCard> allData() {
        // Rows come back in ascending VId order.
        return vCardDao.queryBuilder().orderAsc(DBVCardDao.Properties.VId).list();
    }

    /**
     * 删除指定数据
     */
    public void delete(String vId) {
        QueryBuilder<DBVCard> vCardQueryBuilder = vCardDao.queryBuilder();
        // Removes every row with this VId in one SQL delete and leaves already loaded entities in
        // the session untouched.
        vCardQueryBuilder.where(DBVCardDao.Properties.VId.eq(vId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 清空数据库中的数据
     */
    public void deleteAll() {
        vCardDao.deleteAll();
    }

    /**
     * 插入数据
     */
    public void insert(DBVCard data) {
        vCardDao.insert(data);
    }

    /**
     * 插入数据
     */
    public void insertOrPlace(DBVCard data) {
        vCardDao.insertOrReplace(data);
    }

    /**
     * 查询指定数据
     */
    public DBVCard query(String vId) {
        // Returns null when no row matches; unique() throws if more than one row matches.
        return vCardDao.queryBuilder()
                .where(DBVCardDao.Properties.VId.eq(vId))
                .build().unique();
    }

    /**
     * 根据具体条件更新数据
     */
    public void update(DBVCard data) {
        DBVCard vCardRet = vCardDao.queryBuilder()
                .where(DBVCardDao.Properties.VId.eq(data.getVId()))
                .build().unique();
        // Writes only when a row with the same VId already exists, so an unknown card is ignored.
        if (vCardRet != null) {
            vCardDao.update(data);
        }
    }
}
