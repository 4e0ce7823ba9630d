/*
 * Wraps the DBPopupADBean table of the shared DaoManager session in a singleton. It offers
 * inserts, upserts, lookup by popup ID, listing, and deletes by row ID, popup ID or tab type. The
 * DAO is taken once at construction, so every call uses the session DaoManager held at that time.
 * When its query fails, allData recreates the table and reports the failure by returning null.
 */
package com.cmic.supersim.db.ads;

import com.cmic.supersim.db.DaoManager;
import com.cmic.supersim.greendaobean.ads.DBPopupADBean;
import com.cmic.supersim.greendaobean.ads.DBPopupADBeanDao;

import java.util.List;

public class DBPopupADBaseHelper {
    private final DBPopupADBeanDao popupADDao;

    private static DBPopupADBaseHelper mInstance;

    public static DBPopupADBaseHelper getInstance() {
        if (mInstance == null) {
            synchronized (DBPopupADBaseHelper.class) {
                if (mInstance == null) {
                    mInstance = new DBPopupADBaseHelper();
                }
            }
        }
        return mInstance;
    }

    public DBPopupADBaseHelper() {
        popupADDao = DaoManager.getInstance().getDaoSession().getDBPopupADBeanDao();
    }

    /**
     * 新增数据
     */
    public void insert(DBPopupADBean popupADBean) {
        popupADDao.insert(popupADBean);
    }

    /**
     * 新增或替换数据(主键 ID)
     */
    public void insertOrPlace(DBPopupADBean popupADBean) {
        // insertOrReplace keys on the primary key, so a bean whose Id is null becomes a new row;
        // to update a row in place, pass the bean returned by query.
        popupADDao.insertOrReplace(popupADBean);
    }

    /**
     * 查询数据
     */
    public DBPopupADBean query(String popupADId) {
        // Returns null when no row has this popup ID and throws when several do.
        return popupADDao.queryBuilder().where(DBPopupADBeanDao.Properties.PopupADId.eq(popupADId))
                .build()
                .unique();
    }

    /**
     * 查询所有数据
     */
    public List<DBPopupADBean> allData() {
        List<DBPopupADBean> data;

        try {
            // Sorted by ExpiredTime ascending, so the soonest expiry comes first.
            data = popupADDao.queryBuilder().orderAsc(DBPopupADBeanDao.Properties.ExpiredTime).list();
        } catch (Exception e) {
            // Any failure, such as a missing table, creates the table if it is absent and returns
            // null, so callers must check for null as well as for an empty list.
            DBPopupADBeanDao.createTable(DaoManager.getInstance().getDaoMaster().getDatabase(), true);
            data = null;
        }

        return data;
    }

    /**
     * 删除数据
     */
    public void deleteById(long id) {
        popupADDao.queryBuilder().where(
                DBPopupADBeanDao.Properties.Id.eq(id)
        ).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除数据
     */
    public void deleteByPopupId(String popupId) {
        popupADDao.queryBuilder().where(
                DBPopupADBeanDao.Properties.PopupADId.eq(popupId)
        ).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除数据
     */
    public void deleteByTabType(int tabType) {
        popupADDao.queryBuilder().where(
                DBPopupADBeanDao.Properties.TabType.eq(tabType)
        ).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public List<DBPopupADBean> getPopupADByTabType(int tabType) {
        // Highest Priority first, so index 0 is the ad to show.
        return popupADDao.queryBuilder().where(
                DBPopupADBeanDao.Properties.TabType.eq(tabType)
        ).orderDesc(DBPopupADBeanDao.Properties.Priority)
                .build()
                .list();
    }
}
