/*
 * Wraps one greenDAO session over the contactlist.db file and offers contact queries by contact
 * id, phone number and keyword, plus inserts and deletes on DbMainContactBeanDao. As in the group
 * controller, getInstance lazily builds one shared instance whose constructor opens the database
 * writable. closeDataBase closes the helper and the session before clearing that instance. Every
 * method except deleteByPhoneNum runs on the caller's thread, and deleteByPhoneNum starts a
 * background thread.
 */
package com.cmic.supersim.db.contact;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cmic.supersim.bean.DaoMaster;
import com.cmic.supersim.bean.DaoSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class ContactListController {

	private static ContactListController mDbController;
	private SQLiteDatabase db;
	private DaoMaster.DevOpenHelper mHelper;
	private DaoMaster mDaoMaster;
	private DaoSession mDaoSession;
	private Context context;

	private DbMainContactBeanDao mMainContactBeanDao;

	public ContactListController(Context context) {
		this.context = context;
		mHelper = new DaoMaster.DevOpenHelper(context, "contactlist.db", null);
		mDaoMaster = new DaoMaster(getWritableDatabase());
		mDaoSession = mDaoMaster.newSession();
		mMainContactBeanDao = mDaoSession.getDbMainContactBeanDao();
	}

	/**
	 * The lock is only taken when no instance exists. The first caller's context is kept and later
	 * contexts are ignored.
	 */
	public static ContactListController getInstance(Context context) {
		if (mDbController == null) {
			synchronized (ContactListController.class) {
				if (mDbController == null) {
					mDbController = new ContactListController(context);
				}
			}
		}
		return mDbController;
	}

	/**
	 * 获取可读数据库
	 */
	private SQLiteDatabase getReadableDatabase() {
		if (mHelper == null) {
			mHelper = new DaoMaster.DevOpenHelper(context, "contactlist.db", null);
		}
		return mHelper.getReadableDatabase();
	}

	/**
	 * 获取可写数据库
	 */
	private SQLiteDatabase getWritableDatabase() {
		if (mHelper == null) {
			mHelper = new DaoMaster.DevOpenHelper(context, "contactlist.db", null);
		}
		return mHelper.getWritableDatabase();
	}

	/**
	 * 根据phone 获取联系人
	 */
	public List<DbMainContactBean> byPhoneGetContactBean(String phone){
		QueryBuilder builder = mMainContactBeanDao.queryBuilder();
		Query query = builder.where(DbMainContactBeanDao.Properties.Phone.eq(phone)).build();
		return query.list();
	}

	/**
	 * 根据手机号查询联系人name
	 */
	public String byPhoneGetContactName(String phoneNum) {
		// When several rows share the number, the name from the first row returned is used, and no
		// match gives null.
		List<DbMainContactBean> mDbMainContactBeanList = mMainContactBeanDao.queryBuilder()
				.where(DbMainContactBeanDao.Properties.Phone.eq(phoneNum))
				.build().list();
		if (mDbMainContactBeanList == null) {
			return null;
		} else {
			String name = null;
			if (mDbMainContactBeanList.size() > 0) {
				DbMainContactBean content = mDbMainContactBeanList.get(0);
				if (null != content) {
					name = content.getPhoneName();
				}
			}
			return name;
		}
	}

	/**
	 * 关闭所有的操作，数据库开启后，使用完毕要关闭
	 */
	public void closeDaoSession() {
		if (mDaoSession != null) {
			mDaoSession.clear();
			mDaoSession = null;
		}
	}

	/**
	 * The singleton is reset, so the next getInstance call opens the database again.
	 */
	public void closeDataBase() {
		closeHelper();
		closeDaoSession();
		synchronized (ContactListController.class) {
			// The identity check keeps an older controller from clearing a newer shared instance.
			if (mDbController == this) {
				mDbController = null;
			}
		}
	}

	public void closeHelper() {
		if (mHelper != null) {
			mHelper.close();
			mHelper = null;
		}
	}


	/**
	 * Matches on contact id, so every row stored for that contact is deleted.
	 */
	public void delete(String id) {
		QueryBuilder builder = mMainContactBeanDao.queryBuilder();
		DeleteQuery query = builder.where(DbMainContactBeanDao.Properties.Contact_id.eq(id)).buildDelete();
		query.executeDeleteWithoutDetachingEntities();
	}

	/**
	 * 根据手机号删除联系人
	 */
	public void deleteByPhoneNum(final ArrayList<String> phoneNumList){
		// Returns at once while the deletes run later on a new thread, so a query made right after
		// this call may still see the rows.
		new Thread(){
			@Override
			public void run() {
				if(phoneNumList != null){
					// Each non-empty number gets its own delete query, with no transaction around
					// them, and null or empty entries are skipped.
					for (int i = 0; i < phoneNumList.size(); i++) {
						if (!TextUtils.isEmpty(phoneNumList.get(i))) {
							QueryBuilder builder = mMainContactBeanDao.queryBuilder();
							DeleteQuery query = builder.where(DbMainContactBeanDao.Properties.Phone.eq(phoneNumList.get(i))).buildDelete();
							query.executeDeleteWithoutDetachingEntities();
						}
					}
				}
			}
		}.start();
	}

	/***
	 * 通过关键字查询（号码、拼音、名称）联系人
	 */
	public List<DbMainContactBean> dimSearchByContactList(String mDimFilter) {
		QueryBuilder builder = mMainContactBeanDao.queryBuilder();
		// Matches rows where the filter appears anywhere in the phone, pinyin or name; for
		// example, "zh" finds a contact whose pinyin contains zh. A % or _ in the filter acts as a
		// LIKE wildcard.
		return builder.where(builder.or(DbMainContactBeanDao.Properties.Phone.like("%" + mDimFilter + "%"), DbMainContactBeanDao.Properties.Pinyins.like("%" + mDimFilter + "%"), DbMainContactBeanDao.Properties.PhoneName.like("%" + mDimFilter + "%"))).build().list();
	}

	/**
	 * 通过关键字模糊查询联系人手机号码
	 */
	public List<DbMainContactBean> dimSearchPhoneByContactList(String mDimFilter) {
		// Same substring match as dimSearchByContactList, limited to the phone column.
		return mMainContactBeanDao.queryBuilder()
				.where(DbMainContactBeanDao.Properties.Phone.like("%" + mDimFilter + "%"))
				.build().list();
	}

	/**
	 * 根据手机号查询联系人id
	 */
	public String getContactIdByPhone(String phoneNum) {
		List<DbMainContactBean> mDbMainContactBeenList = mMainContactBeanDao.queryBuilder()
				.where(DbMainContactBeanDao.Properties.Phone.eq(phoneNum))
				.build().list();
		// Returns the contact id of the first matching row, or an empty string rather than null
		// when nothing matches.
		if (mDbMainContactBeenList != null && mDbMainContactBeenList.size() > 0) {
			DbMainContactBean mDbMainContactBean = mDbMainContactBeenList.get(0);
			if (mDbMainContactBean != null) {
				return mDbMainContactBean.getContact_id();
			}
		}
		return "";
	}

	/**
	 * 通过电话号码查询，按拼音和名称升序排列
	 */
	public List<DbMainContactBean> getOrderListByPhoneNum(String phoneNum) {
		// Rows with the same number are sorted by pinyin, and by name where pinyins tie.
		return mMainContactBeanDao.queryBuilder()
				.where(DbMainContactBeanDao.Properties.Phone.eq(phoneNum))
				.orderAsc(DbMainContactBeanDao.Properties.Pinyins, DbMainContactBeanDao.Properties.PhoneName)
				.build()
				.list();
	}




	public void insert(DbMainContactBean mainTableBean) {
		// A plain insert, which unlike insertOrReplace does not remove a row that conflicts on a
		// key.
		mMainContactBeanDao.insert(mainTableBean);
	}


	public void insertOrReplace(DbMainContactBean mainTableBean) {
		mMainContactBeanDao.insertOrReplace(mainTableBean);
	}

	/**
	 * 批量插入(INSERT OR REPLACE)
	 */
	public void insertOrReplaceInTx(List<DbMainContactBean> dbMainContactBeanList){
		// All rows are written inside one transaction rather than one transaction per row.
		mMainContactBeanDao.insertOrReplaceInTx(dbMainContactBeanList);
	}


	/**
	 * 获取数据库中所有联系人的数量
	 */
	public long queryTotalCount() {
		return mMainContactBeanDao.count();
	}

	/**
	 * 单表查询接口
	 * 获取数据库中所有联系人
	 */
	public List<DbMainContactBean> searchAllContact() {
		QueryBuilder builder = mMainContactBeanDao.queryBuilder();
		return builder.list();
	}
	/**
	 * 单表查询接口 where
	 * 根据联系人ID查询联系人
	 */
	public DbMainContactBean searchByContactIdWhere(String contact_id) {
		QueryBuilder builder = mMainContactBeanDao.queryBuilder();
		// limit(1) keeps unique() from throwing when several rows share the contact id.
		Query query = builder.where(DbMainContactBeanDao.Properties.Contact_id.eq(contact_id)).limit(1).build();
		// Only the first row with this contact_id is returned; null when none.
		return (DbMainContactBean) query.unique();
	}

	/**
	 * 单表查询接口 where
	 * 根据联系人ID查询多个联系人
	 */
	public List<DbMainContactBean> searchByContactIdWhereList(String contact_id) {
		QueryBuilder builder = mMainContactBeanDao.queryBuilder();
		// Returns every row stored under the contact id, or an empty list when none match.
		Query query = builder.where(DbMainContactBeanDao.Properties.Contact_id.eq(contact_id)).build();
		return query.list();
	}

	/**
	 * 单表查询接口 where
	 * 根据联系人电话号码查询联系人list
	 */
	public List<DbMainContactBean> searchByNumberWhereList(String phone) {
		QueryBuilder builder = mMainContactBeanDao.queryBuilder();
		// Same query as byPhoneGetContactBean.
		Query query = builder.where(DbMainContactBeanDao.Properties.Phone.eq(phone)).build();
		return query.list();
	}
}
