/*
 * Sets up greenDAO for the app's SQLite schema. A fixed list of DAO classes is registered with the
 * master, created or dropped together, and handed to every session through daoConfigMap. The usual
 * path is: an OpenHelper subclass opens the database file, and its onCreate builds every table; a
 * DaoMaster then wraps that database; newSession then supplies the DAOs. newDevSession bundles
 * these steps using DevOpenHelper. The lists in createAllTables, dropAllTables and the constructor
 * must name the same DAOs. A DAO missing from one list would be registered without a table, or
 * would keep its table after a drop.
 */
package com.cmic.supersim.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cmic.supersim.db.contact.ContactGroupBeanDao;
import com.cmic.supersim.db.contact.DbContactEmailBeanDao;
import com.cmic.supersim.db.contact.DbMainContactBeanDao;
import com.cmic.supersim.db.contact.MainContactBeanDao;
import com.cmic.supersim.db.demo.TestInfoDao;
import com.cmic.supersim.greendaobean.ContractGreenDaoBeanDao;
import com.cmic.supersim.greendaobean.DBCallRecordDao;
import com.cmic.supersim.greendaobean.DBMessageDao;
import com.cmic.supersim.greendaobean.DBPhoneAttributionDao;
import com.cmic.supersim.greendaobean.DBSMSToDoDao;
import com.cmic.supersim.greendaobean.DBSmsDao;
import com.cmic.supersim.greendaobean.DBSmsDetailDao;
import com.cmic.supersim.greendaobean.ReceivePhoneGreenDaoBeanDao;
import com.cmic.supersim.greendaobean.SMSDaoBeanDao;
import com.cmic.supersim.greendaobean.SMSKeywordDaoBeanDao;
import com.cmic.supersim.greendaobean.WasInterceptPhoneGreenDaoBeanDao;
import com.cmic.supersim.greendaobean.WhiteGreenDaoBeanDao;
import com.cmic.supersim.greendaobean.ads.DBPopupADBeanDao;
import com.cmic.supersim.greendaobean.ads.DBSplashADBeanDao;
import com.cmic.supersim.greendaobean.card.DBBusinessCardDao;
import com.cmic.supersim.greendaobean.card.DBCardRelationDao;
import com.cmic.supersim.greendaobean.card.DBVCardDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to every OpenHelper as the database version. Raising it makes the platform call
     * onUpgrade on existing installs. DevOpenHelper then creates the tables that are new and
     * keeps the stored rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, an already existing table makes its statement fail. That form
        // therefore suits only a database with no schema yet, as in OpenHelper.onCreate.
        SMSDaoDao.createTable(db, ifNotExists);
        SMSKeywordBeanDao.createTable(db, ifNotExists);
        ContactGroupBeanDao.createTable(db, ifNotExists);
        DbContactEmailBeanDao.createTable(db, ifNotExists);
        DbMainContactBeanDao.createTable(db, ifNotExists);
        MainContactBeanDao.createTable(db, ifNotExists);
        TestInfoDao.createTable(db, ifNotExists);
        ContractGreenDaoBeanDao.createTable(db, ifNotExists);
        DBCallRecordDao.createTable(db, ifNotExists);
        DBMessageDao.createTable(db, ifNotExists);
        DBPhoneAttributionDao.createTable(db, ifNotExists);
        DBSMSToDoDao.createTable(db, ifNotExists);
        DBSmsDao.createTable(db, ifNotExists);
        DBSmsDetailDao.createTable(db, ifNotExists);
        ReceivePhoneGreenDaoBeanDao.createTable(db, ifNotExists);
        SMSDaoBeanDao.createTable(db, ifNotExists);
        SMSKeywordDaoBeanDao.createTable(db, ifNotExists);
        WasInterceptPhoneGreenDaoBeanDao.createTable(db, ifNotExists);
        WhiteGreenDaoBeanDao.createTable(db, ifNotExists);
        DBPopupADBeanDao.createTable(db, ifNotExists);
        DBSplashADBeanDao.createTable(db, ifNotExists);
        DBBusinessCardDao.createTable(db, ifNotExists);
        DBCardRelationDao.createTable(db, ifNotExists);
        DBVCardDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails, so pass true when some
        // tables may be missing. The rows of every listed table are lost, while the DAO classes
        // stay registered on any existing master.
        SMSDaoDao.dropTable(db, ifExists);
        SMSKeywordBeanDao.dropTable(db, ifExists);
        ContactGroupBeanDao.dropTable(db, ifExists);
        DbContactEmailBeanDao.dropTable(db, ifExists);
        DbMainContactBeanDao.dropTable(db, ifExists);
        MainContactBeanDao.dropTable(db, ifExists);
        TestInfoDao.dropTable(db, ifExists);
        ContractGreenDaoBeanDao.dropTable(db, ifExists);
        DBCallRecordDao.dropTable(db, ifExists);
        DBMessageDao.dropTable(db, ifExists);
        DBPhoneAttributionDao.dropTable(db, ifExists);
        DBSMSToDoDao.dropTable(db, ifExists);
        DBSmsDao.dropTable(db, ifExists);
        DBSmsDetailDao.dropTable(db, ifExists);
        ReceivePhoneGreenDaoBeanDao.dropTable(db, ifExists);
        SMSDaoBeanDao.dropTable(db, ifExists);
        SMSKeywordDaoBeanDao.dropTable(db, ifExists);
        WasInterceptPhoneGreenDaoBeanDao.dropTable(db, ifExists);
        WhiteGreenDaoBeanDao.dropTable(db, ifExists);
        DBPopupADBeanDao.dropTable(db, ifExists);
        DBSplashADBeanDao.dropTable(db, ifExists);
        DBBusinessCardDao.dropTable(db, ifExists);
        DBCardRelationDao.dropTable(db, ifExists);
        DBVCardDao.dropTable(db, ifExists);
    }
    
    /**
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Getting the writable database opens or creates the named file, running onCreate or
        // DevOpenHelper.onUpgrade as needed before the master wraps it. The helper itself is not
        // kept by this method.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps a platform database in greenDAO's StandardDatabase so that both constructors end in
     * the same registration code.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registerDaoClass call adds a DaoConfig to daoConfigMap. Sessions built from this master
     * receive configs only for the classes listed here, so a new DAO must be added in this list as
     * well as in the table methods.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SMSDaoDao.class);
        registerDaoClass(SMSKeywordBeanDao.class);
        registerDaoClass(ContactGroupBeanDao.class);
        registerDaoClass(DbContactEmailBeanDao.class);
        registerDaoClass(DbMainContactBeanDao.class);
        registerDaoClass(MainContactBeanDao.class);
        registerDaoClass(TestInfoDao.class);
        registerDaoClass(ContractGreenDaoBeanDao.class);
        registerDaoClass(DBCallRecordDao.class);
        registerDaoClass(DBMessageDao.class);
        registerDaoClass(DBPhoneAttributionDao.class);
        registerDaoClass(DBSMSToDoDao.class);
        registerDaoClass(DBSmsDao.class);
        registerDaoClass(DBSmsDetailDao.class);
        registerDaoClass(ReceivePhoneGreenDaoBeanDao.class);
        registerDaoClass(SMSDaoBeanDao.class);
        registerDaoClass(SMSKeywordDaoBeanDao.class);
        registerDaoClass(WasInterceptPhoneGreenDaoBeanDao.class);
        registerDaoClass(WhiteGreenDaoBeanDao.class);
        registerDaoClass(DBPopupADBeanDao.class);
        registerDaoClass(DBSplashADBeanDao.class);
        registerDaoClass(DBBusinessCardDao.class);
        registerDaoClass(DBCardRelationDao.class);
        registerDaoClass(DBVCardDao.class);
    }
    
    /**
     * Session scope caches entities per session, so loading the same row twice through one session
     * returns the same object. Use the other overload, for example with IdentityScopeType.None, to
     * skip that cache.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link DaoMaster#createAllTables(Database, boolean)} in {@link #onCreate(Database)}
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * Passes SCHEMA_VERSION so the platform compares it with the version stored in the file
         * and then calls onCreate or onUpgrade accordingly.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false is acceptable here because onCreate runs only on a database that has
            // no tables yet.
            createAllTables(db, false);
        }
    }
    
    /** Keeps the stored rows on upgrade and creates the tables that the old schema lacks. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // For example, going from version 1 to 2 logs this line and then creates only the
            // tables that are absent. A column added to a table that already exists is not added,
            // because existing tables are skipped whole.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by creating missing tables");
            // ifNotExists is true, so the tables of the old schema and their rows stay.
            createAllTables(db, true);
        }
    }

}
