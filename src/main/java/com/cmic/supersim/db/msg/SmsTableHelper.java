/*
 * Gives the app shared access to the SMS table through a greenDAO DBSmsDao taken from DaoManager's
 * session. The DAO is fetched once in the constructor, and each query, insert, update and delete
 * passes straight to it. Callers that go through getInstance share one helper and so one DAO and
 * its entity cache. Conditions passed together to where() must all hold.
 */
package com.cmic.supersim.db.msg;

import android.widget.TextView;

import com.cmic.supersim.db.DaoManager;
import com.cmic.supersim.greendaobean.DBSms;
import com.cmic.supersim.greendaobean.DBSmsDao;

import java.util.List;

public class SmsTableHelper {

    private static SmsTableHelper mInstance;
    private final DBSmsDao smsTableDao;
    private TextView tvLog;

    public SmsTableHelper() {

        smsTableDao = DaoManager.getInstance().getDaoSession().getDBSmsDao();
    }

    /**
     * The null check is repeated inside the lock so that two threads racing past the first check
     * still create only one helper.
     */
    public static SmsTableHelper getInstance() {

        if (mInstance == null) {

            synchronized (DaoManager.class) {

                if (mInstance == null) {

                    mInstance = new SmsTableHelper();
                }
            }
        }

        return mInstance;
    }

    //  查询所有短信
    public List<DBSms> loadAll() {

        return smsTableDao.loadAll();
    }

    // 查询短信
    public List<DBSms> getListByUserNumber(String userNumber) {

        return smsTableDao.queryBuilder().where(DBSmsDao.Properties.UserNumber.eq(userNumber)).list();
    }

    // 查询短信
    public List<DBSms> getListByUserNumber(String userNumber, int group) {

        // limit(1) keeps only the first matching row, so the list holds zero or one record.
        return smsTableDao.queryBuilder().where(DBSmsDao.Properties.UserNumber.eq(userNumber)).limit(1).list();
    }

    // 查询未读短信
    public List<DBSms> getAllUnreadList() {

        // For example, a row with Status 0, Group "2" and SmsNumber "5" is returned, while Group
        // "3" or SmsNumber "0" excludes it.
        return smsTableDao.queryBuilder()
                .where(DBSmsDao.Properties.SmsNumber.notEq("0"), DBSmsDao.Properties.Group.notEq("3"),
                        DBSmsDao.Properties.Group.notEq("4"), DBSmsDao.Properties.Status.eq(0)).list();
    }

    // 根据group查询短信
    public List<DBSms> getListByGroup(int group) {

        // Rows sort by Priority first, and a larger Time only breaks ties: rows (1,5), (2,3),
        // (1,9) come back as (2,3), (1,9), (1,5).
        return smsTableDao.queryBuilder()
                .where(DBSmsDao.Properties.Group.eq(group), DBSmsDao.Properties.Status.eq(0))
                .orderDesc(DBSmsDao.Properties.Priority, DBSmsDao.Properties.Time).list();
    }

    // 根据group查询未读短信
    public List<DBSms> getListByUnreadGroup(int group) {

        return smsTableDao.queryBuilder()
                .where(DBSmsDao.Properties.SmsNumber.notEq("0"), DBSmsDao.Properties.Group.eq(group),
                        DBSmsDao.Properties.Status.eq(0)).orderDesc(DBSmsDao.Properties.Priority, DBSmsDao.Properties.Time).list();
    }

    // 根据 userNumber + 指定状态 查询短信
    public List<DBSms> getUserNumListByStatus(String userNumber, int status) {

        return smsTableDao.queryBuilder().where(DBSmsDao.Properties.UserNumber.eq(userNumber), DBSmsDao.Properties.Status.eq(status)).list();
    }

    // 查询短信
    public List<DBSms> getListBy106Msg(boolean userGroup) {

        // The like pattern matches numbers that start with 106, such as 1069000, but not 0106.
        return smsTableDao.queryBuilder().where(DBSmsDao.Properties.UserNumber.like("106%"), DBSmsDao.Properties.UserGroup.eq(userGroup)).list();
    }

    // 插入短信
    public void insert(DBSms dbSms) {
        smsTableDao.insert(dbSms);
    }

    // 更新短信
    public void update(DBSms dbSms) {

        // After the update, detachAll drops every cached DBSms from the session's identity scope,
        // so later queries build fresh objects from the database instead of returning cached
        // instances.
        smsTableDao.update(dbSms);
        //清除缓存
        smsTableDao.detachAll();
    }

    // 删除短信
    public void delete(DBSms dbSms) {

        smsTableDao.delete(dbSms);
    }

    public void deleteAll() {

        smsTableDao.deleteAll();
    }

    public void insertOrReplace(DBSms dbSms) {

        // Uses SQL INSERT OR REPLACE, so a row with the same primary key is overwritten, whereas
        // insert fails on that key.
        smsTableDao.insertOrReplace(dbSms);
    }
}
