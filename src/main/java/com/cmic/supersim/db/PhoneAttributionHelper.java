/*
 * Stores phone-attribution rows whose Phone column holds the encrypted number, and passes each new
 * attribution on to call records. getAll encrypts the plain phone before matching. insertOrReplace
 * skips rows with an empty full attribution; otherwise it writes the row and then fills that
 * attribution into call records for the same number that have none yet.
 */
package com.cmic.supersim.db;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.supersim.bean.DaoSession;
import com.cmic.supersim.greendaobean.DBPhoneAttribution;
import com.cmic.supersim.greendaobean.DBPhoneAttributionDao;
import com.cmic.supersim.util.DataUtil;

import java.util.List;

public class PhoneAttributionHelper {

    private static PhoneAttributionHelper mInstance;
    /**
     * Taken from DaoManager's session when the instance is built.
     */
    private final DBPhoneAttributionDao phoneAttributionDao;

    public static PhoneAttributionHelper getInstance() {
        if (mInstance == null) {
            synchronized (PhoneAttributionHelper.class) {
                if (mInstance == null) {
                    mInstance = new PhoneAttributionHelper();
                }
            }
        }

        return mInstance;
    }

    public PhoneAttributionHelper() {
        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        phoneAttributionDao = daoSession.getDBPhoneAttributionDao();
    }

    public List<DBPhoneAttribution> getAll(String phone) {
        String encryptText = DataUtil.encryptText(phone);
        return phoneAttributionDao.queryBuilder().where(DBPhoneAttributionDao.Properties.Phone.eq(encryptText)).list();
    }


    /**
     * Holds the instance lock and the class lock, then takes CallRecordTableHelper's instance lock
     * inside updatePhonePlace.
     */
    public synchronized void insertOrReplace(Context context, DBPhoneAttribution phoneAttribution) {
        synchronized (PhoneAttributionHelper.class) {
            String attributionAll = phoneAttribution.getAttributionAll();
            // A null or empty attribution stores nothing and leaves call records unchanged.
            if (TextUtils.isEmpty(attributionAll)) {
                return;
            }

            // Replaces any row with the same primary key.
            phoneAttributionDao.insertOrReplace(phoneAttribution);

            // 直接通知归属地匹配
            CallRecordTableHelper.getInstance().updatePhonePlace(context, phoneAttribution.getPhone(), attributionAll);
        }
    }

}
