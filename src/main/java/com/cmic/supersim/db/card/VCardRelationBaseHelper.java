/*
 * Lazily created singleton wrapping the greenDAO DBCardRelationDao for the card relation table;
 * each method runs one query or write on the caller's thread. Rows are found by their own Id, by
 * CardId, or by CardId together with Account.
 */
package com.cmic.supersim.db.card;

import com.cmic.supersim.db.DaoManager;
import com.cmic.supersim.greendaobean.card.DBCardRelation;
import com.cmic.supersim.greendaobean.card.DBCardRelationDao;

import java.util.List;

/**
 * 名片联系人关系数据库操作类
 * 联系人与名片信息均属于批量数据操作
 */
public class VCardRelationBaseHelper {
    /**
     * The DAO is fetched once, when the singleton is built, so DaoManager's session must exist
     * before the first getInstance call.
     */
    private final DBCardRelationDao cardRelationDao = DaoManager.getInstance().getDaoSession().getDBCardRelationDao();
    private static VCardRelationBaseHelper mInstance = null;


    /**
     * 获取指定实例
     *
     * @return VCardRelationBaseHelper
     */
    public static VCardRelationBaseHelper getInstance() {

        // The first check skips the lock once the instance exists. The second, inside the lock,
        // stops two threads that both passed the first check from each building one.
        if (mInstance == null) {
            synchronized (VCardRelationBaseHelper.class) {
                if (mInstance == null) {
                    mInstance = new VCardRelationBaseHelper();
                }
            }
        }

        return mInstance;
    }


    /**
     * 删除数据
     */
    public void deleteAll() {
        cardRelationDao.deleteAll();
    }

    /**
     * 根据名片ID 删除数据
     *
     * @param vid 名片ID
     */
    public void deleteByCardId(String vid) {
        // Deletes in SQL without detaching entities, so objects already loaded for these rows stay
        // in greenDAO's session cache.
        cardRelationDao.queryBuilder().where(DBCardRelationDao.Properties.CardId.eq(vid)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteById(long relationId) {
        cardRelationDao.queryBuilder().where(DBCardRelationDao.Properties.Id.eq(relationId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 插入数据
     *
     * @param dbCardRelation 名片关联数据
     */
    public void insert(DBCardRelation dbCardRelation) {
        cardRelationDao.insert(dbCardRelation);
    }

    public void insertOrPlace(DBCardRelation relation) {
        cardRelationDao.insertOrReplace(relation);
    }


    /**
     * 根据名片id和账号查询关联数据
     *
     * @param vid 名片id
     * @return 查找到的关联数据
     */
    public List<DBCardRelation> queryByCardId(String vid, String account) {
        return cardRelationDao.queryBuilder().where(DBCardRelationDao.Properties.CardId.eq(vid), DBCardRelationDao.Properties.Account.eq(account)).build().list();
    }

    /**
     * 根据关联记录id查询关联数据
     */
    public DBCardRelation queryById(long relationId) {
        // greenDAO's unique() returns null when no row has this id.
        return cardRelationDao.queryBuilder().where(DBCardRelationDao.Properties.Id.eq(relationId)).build().unique();
    }

    /**
     * 查询其他已关联数据（除当前名片数据之外）
     */
    public List<DBCardRelation> queryByOtherCardId(String vid, String account) {
        // Same account, any other card id.
        return cardRelationDao.queryBuilder().where(DBCardRelationDao.Properties.CardId.notEq(vid), DBCardRelationDao.Properties.Account.eq(account)).build().list();
    }

    public void update(DBCardRelation dbCardRelation) {
        cardRelationDao.update(dbCardRelation);
    }
}
