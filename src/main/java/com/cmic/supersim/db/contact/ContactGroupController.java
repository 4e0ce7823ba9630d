/*
 * Wraps one greenDAO session over the contactgroup.db file and exposes group lookups, inserts,
 * updates and deletes. getInstance lazily creates a single shared controller whose constructor
 * opens the database writable and obtains the ContactGroupBeanDao, and every query then goes
 * through that DAO. closeDataBase clears the shared reference and closes the helper and the
 * session.
 */
package com.cmic.supersim.db.contact;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cmic.supersim.bean.DaoMaster;
import com.cmic.supersim.bean.DaoSession;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class ContactGroupController {

	private static ContactGroupController mDbController;
	private SQLiteDatabase db;
	private DaoMaster.DevOpenHelper mHelper;
	private DaoMaster mDaoMaster;
	private DaoSession mDaoSession;
	private Context context;

	private ContactGroupBeanDao mMainContactBeanDao;

	public ContactGroupController(Context context) {
		this.context = context;
		// The helper is set first because getWritableDatabase reuses it, so the database file is
		// opened here rather than on the first query.
		mHelper = new DaoMaster.DevOpenHelper(context, "contactgroup.db", null);
		mDaoMaster = new DaoMaster(getWritableDatabase());
		mDaoSession = mDaoMaster.newSession();
		mMainContactBeanDao = mDaoSession.getContactGroupBeanDao();
	}

	public static ContactGroupController getInstance(Context context) {
		// Checked outside and then again inside the class lock, so only the first caller to take
		// the lock builds the controller. The context passed on later calls is ignored.
		if (mDbController == null) {
			synchronized (ContactGroupController.class) {
				if (mDbController == null) {
					mDbController = new ContactGroupController(context);
				}
			}
		}
		return mDbController;
	}

	/**
	 * 获取可读数据库
	 */
	private SQLiteDatabase getReadableDatabase() {
		// Recreates the helper if closeHelper has set it to null.
		if (mHelper == null) {
			mHelper = new DaoMaster.DevOpenHelper(context, "contactgroup.db", null);
		}
		return mHelper.getReadableDatabase();
	}

	/**
	 * 获取可写数据库
	 */
	private SQLiteDatabase getWritableDatabase() {
		if (mHelper == null) {
			mHelper = new DaoMaster.DevOpenHelper(context, "contactgroup.db", null);
		}
		return mHelper.getWritableDatabase();
	}



	/**
	 * 关闭所有的操作，数据库开启后，使用完毕要关闭
	 */
	public void closeDaoSession() {
		if (mDaoSession != null) {
			// Clears the session's cached entities before dropping the reference.
			mDaoSession.clear();
			mDaoSession = null;
		}
	}

	/**
	 * Afterwards getInstance creates a fresh instance; this one's DAO is no longer usable.
	 */
	public void closeDataBase() {
		synchronized (ContactGroupController.class) {
			// Only clears the shared reference if it still points at this controller, so closing
			// an older instance does not discard a newer one.
			if (mDbController == this) {
				mDbController = null;
			}
		}
		closeHelper();
		closeDaoSession();
	}

	public void closeHelper() {
		if (mHelper != null) {
			mHelper.close();
			mHelper = null;
		}
	}


	/**
	 * Deletes every row whose group tag equals the argument, without detaching cached entities
	 * from the session.
	 */
	public void delete(String id) {
		QueryBuilder builder = mMainContactBeanDao.queryBuilder();
		DeleteQuery query = builder.where(ContactGroupBeanDao.Properties.Group_tag.eq(id)).buildDelete();
		query.executeDeleteWithoutDetachingEntities();
	}



	public ContactGroupBean getGroupById(String group_id) {
		QueryBuilder builder = mMainContactBeanDao.queryBuilder();
		Query query = builder.where(ContactGroupBeanDao.Properties.Group_id.eq(group_id)).build();
		// unique() returns null when no row matches and throws when more than one does, and
		// GROUP_ID is not a unique column.
		return (ContactGroupBean) query.unique();
	}


	public void insertOrReplace(ContactGroupBean mainTableBean) {
		// Because GROUP_TAG is UNIQUE, inserting a bean whose tag already exists replaces that row
		// rather than adding another.
		mMainContactBeanDao.insertOrReplace(mainTableBean);
	}


	public long queryTotalCount() {
		return mMainContactBeanDao.count();
	}

	/**
	 * 单表查询接口
	 * 获取数据库中所有群组
	 */
	public List<ContactGroupBean> searchAllContact() {
		QueryBuilder builder = mMainContactBeanDao.queryBuilder();
		return builder.list();
	}

	/**
	 * 单表查询接口
	 * 通过群名称获取群组集合
	 */
	public List<ContactGroupBean> searchByCroupNameWhereList(String group_name) {
		QueryBuilder builder = mMainContactBeanDao.queryBuilder();
		Query query = builder.where(ContactGroupBeanDao.Properties.Group_name.eq(group_name)).build();
		return query.list();
	}

	/**
	 * 单表查询接口
	 * 通过群标签获取群组
	 */
	public ContactGroupBean searchByCroupTagWhereList(String group_tag) {
		QueryBuilder builder = mMainContactBeanDao.queryBuilder();
		Query query = builder.where(ContactGroupBeanDao.Properties.Group_tag.eq(group_tag)).build();
		// GROUP_TAG is UNIQUE, so at most one row can match, and unique() returns it or null.
		return (ContactGroupBean) query.unique();
	}

	public void update(ContactGroupBean mainTableBean) {
		// Rows are matched by id, so the bean must carry the key of a stored row.
		mMainContactBeanDao.update(mainTableBean);
	}
}
