/*
 * Wraps the greenDAO DBSmsDetailDao with lookup, search, insert, update and delete helpers for SMS
 * detail rows, using the DaoSession supplied by DaoManager. The search and "first" queries keep
 * only rows whose Status is 0 and sort newest Time first; the "first" variants also add limit(1)
 * so they return at most one row. The plain id and number lookups apply no status filter and no
 * ordering. One shared instance is handed out by getInstance.
 */
package com.cmic.supersim.db.msg;

import com.cmic.supersim.db.DaoManager;
import com.cmic.supersim.greendaobean.DBSmsDetail;
import com.cmic.supersim.greendaobean.DBSmsDetailDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * msg数据查询类
 */
public class SmsDetailTableHelper {
    /**
     * Fetched once in the constructor, so DaoManager must already have a usable DaoSession when
     * the first instance is built.
     */
    private final DBSmsDetailDao smsDetailDao;
    private static SmsDetailTableHelper mInstance;

    public SmsDetailTableHelper() {
        smsDetailDao = DaoManager.getInstance().getDaoSession().getDBSmsDetailDao();
    }

    public static SmsDetailTableHelper getInstance() {
        if (mInstance == null) {
            // The lock is taken on DaoManager.class, and the inner null check keeps a thread that
            // waited from creating a second helper.
            synchronized (DaoManager.class) {
                if (mInstance == null) {
                    mInstance = new SmsDetailTableHelper();
                }
            }
        }
        return mInstance;
    }

    public void delete(DBSmsDetail dbMsg) {
        smsDetailDao.delete(dbMsg);
    }

    public void deleteAll() {
        smsDetailDao.deleteAll();
    }

    /**
     * Returns a list of zero or one row: the newest row with Status 0 in the given group.
     */
    public List<DBSmsDetail> getListByFirstMsg(int groupId) {
        QueryBuilder<DBSmsDetail> qb = smsDetailDao.queryBuilder();
        qb.where(DBSmsDetailDao.Properties.Group.eq(groupId),DBSmsDetailDao.Properties.Status.eq(0))
                .orderDesc(DBSmsDetailDao.Properties.Time)
                .limit(1); // 返回一条
        return qb.list();
    }

    public List<DBSmsDetail> getListByFirstUserNumber(String userNumber) {
        QueryBuilder<DBSmsDetail> qb = smsDetailDao.queryBuilder();
        qb.where(DBSmsDetailDao.Properties.UserNumber.eq(userNumber), DBSmsDetailDao.Properties.Status.eq(0))
                .orderDesc(DBSmsDetailDao.Properties.Time)
                .limit(1)
                ;
        return qb.list();
    }

    /**
     * The key is placed into the LIKE pattern as is, so % and _ inside it act as wildcards. An
     * empty key gives "%%", which matches any non-null content or number.
     */
    public List<DBSmsDetail> getListByKeyword(String key) {
        QueryBuilder<DBSmsDetail> qb = smsDetailDao.queryBuilder();
        qb.where(qb.or(DBSmsDetailDao.Properties.SmsContent.like("%" + key + "%"),
                DBSmsDetailDao.Properties.UserNumber.like("%" + key + "%")),
                DBSmsDetailDao.Properties.Status.eq(0)
        ).orderDesc(DBSmsDetailDao.Properties.Time);
        return qb.list();
    }

    /**
     * Matches group AND (content OR number containing key) AND Status 0, newest first.
     */
    public List<DBSmsDetail> getListByKeywordGroup(String key,int groupId) { // 获取根据groupid的聊天记录
        QueryBuilder<DBSmsDetail> qb = smsDetailDao.queryBuilder();
        qb.where(
                qb.and(DBSmsDetailDao.Properties.Group.eq(groupId),
                        qb.or(DBSmsDetailDao.Properties.SmsContent.like("%" + key + "%"),
                                DBSmsDetailDao.Properties.UserNumber.like("%" + key + "%"))
                ),
                DBSmsDetailDao.Properties.Status.eq(0)).orderDesc(DBSmsDetailDao.Properties.Time);
        return qb.list();
    }

    public List<DBSmsDetail> getListBySmsId(String smsId) {
        QueryBuilder<DBSmsDetail> qb = smsDetailDao.queryBuilder();
        qb.where(DBSmsDetailDao.Properties.SmsId.eq(smsId));
        return qb.list();
    }

    public List<DBSmsDetail> getListByUserNumber(String userNumber) {
        QueryBuilder<DBSmsDetail> qb = smsDetailDao.queryBuilder();
        qb.where(DBSmsDetailDao.Properties.UserNumber.eq(userNumber));
        return qb.list();
    }

    public List<DBSmsDetail> getOrderListByUserNumber(String userNumber) {
        QueryBuilder<DBSmsDetail> qb = smsDetailDao.queryBuilder();
        qb.where(DBSmsDetailDao.Properties.UserNumber.eq(userNumber),DBSmsDetailDao.Properties.Status.eq(0))
                .orderDesc(DBSmsDetailDao.Properties.Time);
        return qb.list();
    }

    public long insert(DBSmsDetail dbSms) {
        return smsDetailDao.insert(dbSms);
    }

    public void insertOrReplace(DBSmsDetail dbSms) {
        smsDetailDao.insertOrReplace(dbSms);
    }

    public List<DBSmsDetail> loadAll() {
        return smsDetailDao.loadAll();
    }

    /**
     * detachAll clears the DAO's identity scope after the write, so later queries load fresh
     * entities from the database instead of returning cached objects.
     */
    public void update(DBSmsDetail dbSms) {
        smsDetailDao.update(dbSms);
        smsDetailDao.detachAll();
    }

    /**
     * Filters only on smsId and returns at most one row; no ordering is set, so when several rows
     * share an smsId the row returned is not defined.
     */
    public List<DBSmsDetail> getListBySmsId(String smsid, int group) {
        QueryBuilder<DBSmsDetail> qb = smsDetailDao.queryBuilder();
        qb.where(DBSmsDetailDao.Properties.SmsId.eq(smsid))
                .limit(1)
        ;
        return qb.list();
    }
}
