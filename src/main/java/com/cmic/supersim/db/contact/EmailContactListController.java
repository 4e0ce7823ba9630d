package com.cmic.supersim.db.contact;

import android.content.Context;

import com.cmic.supersim.bean.DaoMaster;

/**
 * Wraps the contact email rows in contactlist.db, beside ContactListController's phone rows; one
 * shared instance per process, keeping the first caller's context.
 */
public class EmailContactListController {

	private static EmailContactListController mDbController;
	private final DbContactEmailBeanDao mContactEmailBeanDao;

	/**
	 * Each call opens contactlist.db with its own helper, separate from the main.db held by
	 * DaoManager; getInstance keeps only the first one built.
	 */
	public EmailContactListController(Context context) {
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "contactlist.db", null);
		mContactEmailBeanDao = new DaoMaster(helper.getWritableDatabase()).newSession().getDbContactEmailBeanDao();
	}

	public static EmailContactListController getInstance(Context context) {
		if (mDbController == null) {
			synchronized (EmailContactListController.class) {
				if (mDbController == null) {
					mDbController = new EmailContactListController(context);
				}
			}
		}
		return mDbController;
	}
}
