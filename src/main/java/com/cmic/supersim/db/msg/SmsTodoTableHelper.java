/*
 * Wraps the greenDAO DBSMSToDoDao for the SMS to-do table behind a lazily created shared instance.
 * The DAO is fetched from DaoManager's session in the constructor. Each method passes straight to
 * the DAO or to a QueryBuilder, and most queries sort by CreateTime descending so the newest
 * record comes first.
 */
package com.cmic.supersim.db.msg;

import com.cmic.supersim.db.DaoManager;
import com.cmic.supersim.greendaobean.DBSMSToDo;
import com.cmic.supersim.greendaobean.DBSMSToDoDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SmsTodoTableHelper {

    private static SmsTodoTableHelper mInstance;
    private final DBSMSToDoDao dbsmsToDoDao;

    public static SmsTodoTableHelper getInstance() {

        if (mInstance == null) {

            synchronized (DaoManager.class) {

                if (mInstance == null) {

                    mInstance = new SmsTodoTableHelper();
                }
            }
        }

        return mInstance;
    }

    public SmsTodoTableHelper() {

        dbsmsToDoDao = DaoManager.getInstance().getDaoSession().getDBSMSToDoDao();

    }

    //  查询所有短信待办
    public List<DBSMSToDo> loadAll() {

        return dbsmsToDoDao.loadAll();
    }

    // 查询短信待办
    public List<DBSMSToDo> getAllMsg() {

        // whereOr keeps rows whose Status is 0 or 1 and leaves out every other status.
        return dbsmsToDoDao.queryBuilder()
                .whereOr(DBSMSToDoDao.Properties.Status.eq(0), DBSMSToDoDao.Properties.Status.eq(1))
                .orderDesc(DBSMSToDoDao.Properties.CreateTime).list();
    }

    // 查询短信待办
    public List<DBSMSToDo> getFirstMsg() {

        // Unlike getAllMsg there is no status filter: this returns the single newest record of any
        // status, or an empty list when the table is empty.
        return dbsmsToDoDao.queryBuilder()
                .orderDesc(DBSMSToDoDao.Properties.CreateTime).limit(1).list();
    }

    // 查询短信
    public List<DBSMSToDo> getListByKeyword(String keyword) {

        // where() and orderDesc() change this builder in place, so list() below runs with both,
        // even though the chained result is not kept.
        QueryBuilder<DBSMSToDo> queryBuilder = dbsmsToDoDao.queryBuilder();

        // The keyword is wrapped in % for a substring match on content or number; an empty keyword
        // gives %% and matches every non-null value.
        queryBuilder.where(queryBuilder.or(DBSMSToDoDao.Properties.SmsContent.like("%" + keyword + "%"),
                DBSMSToDoDao.Properties.UserNumber.like("%" + keyword + "%")))
                .orderDesc(DBSMSToDoDao.Properties.CreateTime);

        return queryBuilder.list();
    }

    // 查询短信待办
    public List<DBSMSToDo> getListBySmsId(String smsId) {

        return dbsmsToDoDao.queryBuilder().where(DBSMSToDoDao.Properties.SmsId.eq(smsId)).list();
    }

    // 插入短信待办
    public void insert(DBSMSToDo dbSmsToDo) {

        dbsmsToDoDao.insert(dbSmsToDo);
    }

    // 更新短信待办
    public void update(DBSMSToDo dbSmsToDo) {

        dbsmsToDoDao.update(dbSmsToDo);
    }

    // 删除短信待办
    public void delete(DBSMSToDo dbSmsToDo) {

        dbsmsToDoDao.delete(dbSmsToDo);
    }

    public void deleteAll() {

        dbsmsToDoDao.deleteAll();
    }


    public void insertOrReplace(DBSMSToDo dbSmsToDo) {

        dbsmsToDoDao.insertOrReplace(dbSmsToDo);
    }
}
