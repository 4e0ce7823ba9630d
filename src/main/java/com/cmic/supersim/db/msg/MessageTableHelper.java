/*
 * Wraps the DBMessageDao from DaoManager's session behind a lazily created shared instance,
 * offering insert, update and delete calls plus queries over DBMessage rows. The queries filter on
 * Type, ReadStatus, Id, or text in Content or MsgTitle, and most sort newest first by CreateTime.
 * Type "0" together with ReadStatus other than "1" is what getAllUnreadList and getListByKey
 * select as unread.
 */
package com.cmic.supersim.db.msg;

import android.widget.TextView;

import com.cmic.supersim.db.DaoManager;
import com.cmic.supersim.greendaobean.DBMessage;
import com.cmic.supersim.greendaobean.DBMessageDao;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class MessageTableHelper {
    private static MessageTableHelper mInstance;
    private final DBMessageDao messageTableDao;
    private TextView tvLog;

    public MessageTableHelper() {
        messageTableDao = DaoManager.getInstance().getDaoSession().getDBMessageDao();
    }

    public static MessageTableHelper getInstance() {

        // The check is repeated under the lock so concurrent first callers share a single helper.
        if (mInstance == null)
            synchronized (DaoManager.class) {
                if (mInstance == null)
                    mInstance = new MessageTableHelper();
            }
        return mInstance;
    }


    public void insert(DBMessage dbMessage) {
        messageTableDao.insert(dbMessage);
    }

    public void delete(DBMessage dbMessage) {
        messageTableDao.delete(dbMessage);
    }

    /**
     * Replaces a row with the same primary key instead of failing as insert would.
     */
    public void insertOrReplace(DBMessage dbMessage) {
        messageTableDao.insertOrReplace(dbMessage);
    }


    /**
     * Deletes the matching rows in SQL but leaves any DBMessage objects already cached in the
     * DAO's identity scope, so later loads by key may still return them.
     */
    public void deleteById(String id) {
        DeleteQuery<DBMessage> bd = messageTableDao.queryBuilder()
                .where(DBMessageDao.Properties.Id.eq(id)).buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
    }

    public void update(DBMessage dbMessage) {
        messageTableDao.update(dbMessage);
    }

    public void deleteAll() {
        messageTableDao.deleteAll();
    }


    /**
     * The argument is compared against Type, not a date. Results come newest first.
     */
    public List<DBMessage> getListByType(String otherDate) {
        List<DBMessage> list = messageTableDao.queryBuilder()
                .where(DBMessageDao.Properties.Type.eq(otherDate))
                .orderDesc(DBMessageDao.Properties.CreateTime).list();
        return list;
    }

    public List<DBMessage> getListById(String id) {
        List<DBMessage> list = messageTableDao.queryBuilder()
                .where(DBMessageDao.Properties.Id.eq(id)).list();
        return list;
    }



    /**
     * Returns at most one element, the latest Type "0" message, or an empty list when there is
     * none.
     */
    public List<DBMessage> getFirst() {
        List<DBMessage> list = messageTableDao.queryBuilder()
                .where(DBMessageDao.Properties.Type.eq("0"))
                .orderDesc(DBMessageDao.Properties.CreateTime).limit(1).list();
        return list;
    }


    /**
     * Both conditions are ANDed. Under SQL rules, a row whose ReadStatus is NULL does not satisfy
     * notEq("1"), so it is left out.
     */
    public List<DBMessage> getAllUnreadList() {
        List<DBMessage> list = messageTableDao.queryBuilder()
                .where(DBMessageDao.Properties.Type.eq("0"), DBMessageDao.Properties.ReadStatus.notEq("1"))
                .orderDesc(DBMessageDao.Properties.CreateTime)
                .list();
        return list;
    }


    /**
     * Applies no filter or order and loads the whole table.
     */
    public List<DBMessage> getList() {
        return messageTableDao.queryBuilder().list();
    }


    /**
     * Builds Type = type AND (Content LIKE %key% OR MsgTitle LIKE %key%). For example, key "bill"
     * matches "Your bill is due" in either column. Any % or _ inside key also act as LIKE
     * wildcards.
     */
    public List<DBMessage> getListByKeyAndType(String key, String type) {

        QueryBuilder<DBMessage> messageQueryBuilder = messageTableDao.queryBuilder();

        // or() and and() must come from the same builder that runs where(), which is why the
        // builder is held in a local.
        messageQueryBuilder
                .where(DBMessageDao.Properties.Type.eq(type),
                        messageQueryBuilder.or(DBMessageDao.Properties.Content.like("%" + key + "%"),
                                DBMessageDao.Properties.MsgTitle.like("%" + key + "%")))
                .orderDesc(DBMessageDao.Properties.CreateTime);


        return messageQueryBuilder.list();
    }



    /**
     * Same text search as above, limited to Type "0" rows whose ReadStatus is not "1".
     */
    public List<DBMessage> getListByKey(String key) {
        QueryBuilder<DBMessage> messageQueryBuilder = messageTableDao.queryBuilder();

        messageQueryBuilder
                .where(messageQueryBuilder.and(DBMessageDao.Properties.ReadStatus.notEq("1"),
                        DBMessageDao.Properties.Type.eq("0")),
                        messageQueryBuilder.or(DBMessageDao.Properties.Content.like("%" + key + "%"),
                                DBMessageDao.Properties.MsgTitle.like("%" + key + "%")))
                .orderDesc(DBMessageDao.Properties.CreateTime);

        return messageQueryBuilder.list();
    }


}
