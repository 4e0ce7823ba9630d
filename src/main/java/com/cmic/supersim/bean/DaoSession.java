/*
 * Builds one greenDAO session over a single Database. For each entity it copies the shared
 * DaoConfig template, gives the copy an identity scope of the requested type, builds the DAO on
 * that copy with this session, and registers the DAO under its entity class. Callers reach a DAO
 * either through its getter or through the base class's generic entity methods, which look it up
 * by entity class. All DAOs share the session's database, but each keeps its own identity scope,
 * which clear() empties without touching stored rows.
 */
package com.cmic.supersim.bean;

import com.cmic.supersim.db.contact.ContactGroupBean;
import com.cmic.supersim.db.contact.ContactGroupBeanDao;
import com.cmic.supersim.db.contact.DbContactEmailBean;
import com.cmic.supersim.db.contact.DbContactEmailBeanDao;
import com.cmic.supersim.db.contact.DbMainContactBean;
import com.cmic.supersim.db.contact.DbMainContactBeanDao;
import com.cmic.supersim.db.contact.MainContactBean;
import com.cmic.supersim.db.contact.MainContactBeanDao;
import com.cmic.supersim.db.demo.TestInfo;
import com.cmic.supersim.db.demo.TestInfoDao;
import com.cmic.supersim.greendaobean.ContractGreenDaoBean;
import com.cmic.supersim.greendaobean.ContractGreenDaoBeanDao;
import com.cmic.supersim.greendaobean.DBCallRecord;
import com.cmic.supersim.greendaobean.DBCallRecordDao;
import com.cmic.supersim.greendaobean.DBMessage;
import com.cmic.supersim.greendaobean.DBMessageDao;
import com.cmic.supersim.greendaobean.DBPhoneAttribution;
import com.cmic.supersim.greendaobean.DBPhoneAttributionDao;
import com.cmic.supersim.greendaobean.DBSMSToDo;
import com.cmic.supersim.greendaobean.DBSMSToDoDao;
import com.cmic.supersim.greendaobean.DBSms;
import com.cmic.supersim.greendaobean.DBSmsDao;
import com.cmic.supersim.greendaobean.DBSmsDetail;
import com.cmic.supersim.greendaobean.DBSmsDetailDao;
import com.cmic.supersim.greendaobean.ReceivePhoneGreenDaoBean;
import com.cmic.supersim.greendaobean.ReceivePhoneGreenDaoBeanDao;
import com.cmic.supersim.greendaobean.SMSDaoBean;
import com.cmic.supersim.greendaobean.SMSDaoBeanDao;
import com.cmic.supersim.greendaobean.SMSKeywordDaoBean;
import com.cmic.supersim.greendaobean.SMSKeywordDaoBeanDao;
import com.cmic.supersim.greendaobean.WasInterceptPhoneGreenDaoBean;
import com.cmic.supersim.greendaobean.WasInterceptPhoneGreenDaoBeanDao;
import com.cmic.supersim.greendaobean.WhiteGreenDaoBean;
import com.cmic.supersim.greendaobean.WhiteGreenDaoBeanDao;
import com.cmic.supersim.greendaobean.ads.DBPopupADBean;
import com.cmic.supersim.greendaobean.ads.DBPopupADBeanDao;
import com.cmic.supersim.greendaobean.ads.DBSplashADBean;
import com.cmic.supersim.greendaobean.ads.DBSplashADBeanDao;
import com.cmic.supersim.greendaobean.card.DBBusinessCard;
import com.cmic.supersim.greendaobean.card.DBBusinessCardDao;
import com.cmic.supersim.greendaobean.card.DBCardRelation;
import com.cmic.supersim.greendaobean.card.DBCardRelationDao;
import com.cmic.supersim.greendaobean.card.DBVCard;
import com.cmic.supersim.greendaobean.card.DBVCardDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO (with identity scope)
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies, one per DAO, each holding that DAO's identity scope; they are
     * kept as fields because clear() resets the scopes through them.
     */
    private final DaoConfig sMSDaoDaoConfig;
    private final DaoConfig sMSKeywordBeanDaoConfig;
    private final DaoConfig contactGroupBeanDaoConfig;
    private final DaoConfig dbContactEmailBeanDaoConfig;
    private final DaoConfig dbMainContactBeanDaoConfig;
    private final DaoConfig mainContactBeanDaoConfig;
    private final DaoConfig testInfoDaoConfig;
    private final DaoConfig contractGreenDaoBeanDaoConfig;
    private final DaoConfig dBCallRecordDaoConfig;
    private final DaoConfig dBMessageDaoConfig;
    private final DaoConfig dBPhoneAttributionDaoConfig;
    private final DaoConfig dBSMSToDoDaoConfig;
    private final DaoConfig dBSmsDaoConfig;
    private final DaoConfig dBSmsDetailDaoConfig;
    private final DaoConfig receivePhoneGreenDaoBeanDaoConfig;
    private final DaoConfig sMSDaoBeanDaoConfig;
    private final DaoConfig sMSKeywordDaoBeanDaoConfig;
    private final DaoConfig wasInterceptPhoneGreenDaoBeanDaoConfig;
    private final DaoConfig whiteGreenDaoBeanDaoConfig;
    private final DaoConfig dBPopupADBeanDaoConfig;
    private final DaoConfig dBSplashADBeanDaoConfig;
    private final DaoConfig dBBusinessCardDaoConfig;
    private final DaoConfig dBCardRelationDaoConfig;
    private final DaoConfig dBVCardDaoConfig;

    /**
     * DAOs built once in the constructor and returned unchanged by the getters; each is also
     * registered in the base class's entity-to-DAO map, so both routes reach the same instance.
     */
    private final SMSDaoDao sMSDaoDao;
    private final SMSKeywordBeanDao sMSKeywordBeanDao;
    private final ContactGroupBeanDao contactGroupBeanDao;
    private final DbContactEmailBeanDao dbContactEmailBeanDao;
    private final DbMainContactBeanDao dbMainContactBeanDao;
    private final MainContactBeanDao mainContactBeanDao;
    private final TestInfoDao testInfoDao;
    private final ContractGreenDaoBeanDao contractGreenDaoBeanDao;
    private final DBCallRecordDao dBCallRecordDao;
    private final DBMessageDao dBMessageDao;
    private final DBPhoneAttributionDao dBPhoneAttributionDao;
    private final DBSMSToDoDao dBSMSToDoDao;
    private final DBSmsDao dBSmsDao;
    private final DBSmsDetailDao dBSmsDetailDao;
    private final ReceivePhoneGreenDaoBeanDao receivePhoneGreenDaoBeanDao;
    /**
     * Distinct from sMSDaoDao: this DAO serves SMSDaoBean, with its own config, identity scope and
     * registration, so the two must not be swapped.
     */
    private final SMSDaoBeanDao sMSDaoBeanDao;
    /**
     * Distinct from sMSKeywordBeanDao: this one serves SMSKeywordDaoBean, with a separate config
     * and identity scope.
     */
    private final SMSKeywordDaoBeanDao sMSKeywordDaoBeanDao;
    private final WasInterceptPhoneGreenDaoBeanDao wasInterceptPhoneGreenDaoBeanDao;
    private final WhiteGreenDaoBeanDao whiteGreenDaoBeanDao;
    private final DBPopupADBeanDao dBPopupADBeanDao;
    private final DBSplashADBeanDao dBSplashADBeanDao;
    private final DBBusinessCardDao dBBusinessCardDao;
    private final DBCardRelationDao dBCardRelationDao;
    private final DBVCardDao dBVCardDao;

    /**
     * type selects the identity scope kind for every DAO alike; daoConfigMap must hold a template
     * for each DAO class read below, because a missing key makes get return null and the clone
     * call then throws NullPointerException, so no session is built.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands db to AbstractDaoSession, which runs its transaction helpers and generic entity
        // operations on it.
        super(db);

        // Cloning keeps the identity scope off the shared template, so two sessions built from the
        // same map never share cached entities; initIdentityScope then creates the scope on the
        // copy, and with IdentityScopeType.None the scope stays null and nothing is cached.
        sMSDaoDaoConfig = daoConfigMap.get(SMSDaoDao.class).clone();
        sMSDaoDaoConfig.initIdentityScope(type);

        sMSKeywordBeanDaoConfig = daoConfigMap.get(SMSKeywordBeanDao.class).clone();
        sMSKeywordBeanDaoConfig.initIdentityScope(type);

        contactGroupBeanDaoConfig = daoConfigMap.get(ContactGroupBeanDao.class).clone();
        contactGroupBeanDaoConfig.initIdentityScope(type);

        dbContactEmailBeanDaoConfig = daoConfigMap.get(DbContactEmailBeanDao.class).clone();
        dbContactEmailBeanDaoConfig.initIdentityScope(type);

        dbMainContactBeanDaoConfig = daoConfigMap.get(DbMainContactBeanDao.class).clone();
        dbMainContactBeanDaoConfig.initIdentityScope(type);

        mainContactBeanDaoConfig = daoConfigMap.get(MainContactBeanDao.class).clone();
        mainContactBeanDaoConfig.initIdentityScope(type);

        testInfoDaoConfig = daoConfigMap.get(TestInfoDao.class).clone();
        testInfoDaoConfig.initIdentityScope(type);

        contractGreenDaoBeanDaoConfig = daoConfigMap.get(ContractGreenDaoBeanDao.class).clone();
        contractGreenDaoBeanDaoConfig.initIdentityScope(type);

        dBCallRecordDaoConfig = daoConfigMap.get(DBCallRecordDao.class).clone();
        dBCallRecordDaoConfig.initIdentityScope(type);

        dBMessageDaoConfig = daoConfigMap.get(DBMessageDao.class).clone();
        dBMessageDaoConfig.initIdentityScope(type);

        dBPhoneAttributionDaoConfig = daoConfigMap.get(DBPhoneAttributionDao.class).clone();
        dBPhoneAttributionDaoConfig.initIdentityScope(type);

        dBSMSToDoDaoConfig = daoConfigMap.get(DBSMSToDoDao.class).clone();
        dBSMSToDoDaoConfig.initIdentityScope(type);

        dBSmsDaoConfig = daoConfigMap.get(DBSmsDao.class).clone();
        dBSmsDaoConfig.initIdentityScope(type);

        dBSmsDetailDaoConfig = daoConfigMap.get(DBSmsDetailDao.class).clone();
        dBSmsDetailDaoConfig.initIdentityScope(type);

        receivePhoneGreenDaoBeanDaoConfig = daoConfigMap.get(ReceivePhoneGreenDaoBeanDao.class).clone();
        receivePhoneGreenDaoBeanDaoConfig.initIdentityScope(type);

        sMSDaoBeanDaoConfig = daoConfigMap.get(SMSDaoBeanDao.class).clone();
        sMSDaoBeanDaoConfig.initIdentityScope(type);

        sMSKeywordDaoBeanDaoConfig = daoConfigMap.get(SMSKeywordDaoBeanDao.class).clone();
        sMSKeywordDaoBeanDaoConfig.initIdentityScope(type);

        wasInterceptPhoneGreenDaoBeanDaoConfig = daoConfigMap.get(WasInterceptPhoneGreenDaoBeanDao.class).clone();
        wasInterceptPhoneGreenDaoBeanDaoConfig.initIdentityScope(type);

        whiteGreenDaoBeanDaoConfig = daoConfigMap.get(WhiteGreenDaoBeanDao.class).clone();
        whiteGreenDaoBeanDaoConfig.initIdentityScope(type);

        dBPopupADBeanDaoConfig = daoConfigMap.get(DBPopupADBeanDao.class).clone();
        dBPopupADBeanDaoConfig.initIdentityScope(type);

        dBSplashADBeanDaoConfig = daoConfigMap.get(DBSplashADBeanDao.class).clone();
        dBSplashADBeanDaoConfig.initIdentityScope(type);

        dBBusinessCardDaoConfig = daoConfigMap.get(DBBusinessCardDao.class).clone();
        dBBusinessCardDaoConfig.initIdentityScope(type);

        dBCardRelationDaoConfig = daoConfigMap.get(DBCardRelationDao.class).clone();
        dBCardRelationDaoConfig.initIdentityScope(type);

        // Every template is cloned and scoped before any DAO below is built, because each DAO
        // reads the identity scope from its config when it is constructed; scoping a config
        // afterwards would leave that DAO without the scope.
        dBVCardDaoConfig = daoConfigMap.get(DBVCardDao.class).clone();
        dBVCardDaoConfig.initIdentityScope(type);

        // Each DAO is bound to its own scoped config and to this session; the session is passed
        // while still being built, so a DAO constructor cannot yet find other DAOs through the
        // session's registry.
        sMSDaoDao = new SMSDaoDao(sMSDaoDaoConfig, this);
        sMSKeywordBeanDao = new SMSKeywordBeanDao(sMSKeywordBeanDaoConfig, this);
        contactGroupBeanDao = new ContactGroupBeanDao(contactGroupBeanDaoConfig, this);
        dbContactEmailBeanDao = new DbContactEmailBeanDao(dbContactEmailBeanDaoConfig, this);
        dbMainContactBeanDao = new DbMainContactBeanDao(dbMainContactBeanDaoConfig, this);
        mainContactBeanDao = new MainContactBeanDao(mainContactBeanDaoConfig, this);
        testInfoDao = new TestInfoDao(testInfoDaoConfig, this);
        contractGreenDaoBeanDao = new ContractGreenDaoBeanDao(contractGreenDaoBeanDaoConfig, this);
        dBCallRecordDao = new DBCallRecordDao(dBCallRecordDaoConfig, this);
        dBMessageDao = new DBMessageDao(dBMessageDaoConfig, this);
        dBPhoneAttributionDao = new DBPhoneAttributionDao(dBPhoneAttributionDaoConfig, this);
        dBSMSToDoDao = new DBSMSToDoDao(dBSMSToDoDaoConfig, this);
        dBSmsDao = new DBSmsDao(dBSmsDaoConfig, this);
        dBSmsDetailDao = new DBSmsDetailDao(dBSmsDetailDaoConfig, this);
        receivePhoneGreenDaoBeanDao = new ReceivePhoneGreenDaoBeanDao(receivePhoneGreenDaoBeanDaoConfig, this);
        sMSDaoBeanDao = new SMSDaoBeanDao(sMSDaoBeanDaoConfig, this);
        sMSKeywordDaoBeanDao = new SMSKeywordDaoBeanDao(sMSKeywordDaoBeanDaoConfig, this);
        wasInterceptPhoneGreenDaoBeanDao = new WasInterceptPhoneGreenDaoBeanDao(wasInterceptPhoneGreenDaoBeanDaoConfig, this);
        whiteGreenDaoBeanDao = new WhiteGreenDaoBeanDao(whiteGreenDaoBeanDaoConfig, this);
        dBPopupADBeanDao = new DBPopupADBeanDao(dBPopupADBeanDaoConfig, this);
        dBSplashADBeanDao = new DBSplashADBeanDao(dBSplashADBeanDaoConfig, this);
        dBBusinessCardDao = new DBBusinessCardDao(dBBusinessCardDaoConfig, this);
        dBCardRelationDao = new DBCardRelationDao(dBCardRelationDaoConfig, this);
        dBVCardDao = new DBVCardDao(dBVCardDaoConfig, this);

        // registerDao maps each entity class to its DAO, so the base class's generic methods, such
        // as insert(entity) or load(Class, key), find the DAO from the entity's class; an entity
        // class left out here would be reachable only through its getter.
        registerDao(SMSDao.class, sMSDaoDao);
        registerDao(SMSKeywordBean.class, sMSKeywordBeanDao);
        registerDao(ContactGroupBean.class, contactGroupBeanDao);
        registerDao(DbContactEmailBean.class, dbContactEmailBeanDao);
        registerDao(DbMainContactBean.class, dbMainContactBeanDao);
        registerDao(MainContactBean.class, mainContactBeanDao);
        registerDao(TestInfo.class, testInfoDao);
        registerDao(ContractGreenDaoBean.class, contractGreenDaoBeanDao);
        registerDao(DBCallRecord.class, dBCallRecordDao);
        registerDao(DBMessage.class, dBMessageDao);
        registerDao(DBPhoneAttribution.class, dBPhoneAttributionDao);
        registerDao(DBSMSToDo.class, dBSMSToDoDao);
        registerDao(DBSms.class, dBSmsDao);
        registerDao(DBSmsDetail.class, dBSmsDetailDao);
        registerDao(ReceivePhoneGreenDaoBean.class, receivePhoneGreenDaoBeanDao);
        registerDao(SMSDaoBean.class, sMSDaoBeanDao);
        registerDao(SMSKeywordDaoBean.class, sMSKeywordDaoBeanDao);
        registerDao(WasInterceptPhoneGreenDaoBean.class, wasInterceptPhoneGreenDaoBeanDao);
        registerDao(WhiteGreenDaoBean.class, whiteGreenDaoBeanDao);
        registerDao(DBPopupADBean.class, dBPopupADBeanDao);
        registerDao(DBSplashADBean.class, dBSplashADBeanDao);
        registerDao(DBBusinessCard.class, dBBusinessCardDao);
        registerDao(DBCardRelation.class, dBCardRelationDao);
        registerDao(DBVCard.class, dBVCardDao);
    }

    /**
     * Empties each DAO's identity scope, so later loads build fresh objects from the database
     * instead of returning cached instances; stored rows are untouched, and objects callers
     * already hold stay usable but are no longer the ones later loads return.
     */
    public void clear() {
        sMSDaoDaoConfig.clearIdentityScope();
        sMSKeywordBeanDaoConfig.clearIdentityScope();
        contactGroupBeanDaoConfig.clearIdentityScope();
        dbContactEmailBeanDaoConfig.clearIdentityScope();
        dbMainContactBeanDaoConfig.clearIdentityScope();
        mainContactBeanDaoConfig.clearIdentityScope();
        testInfoDaoConfig.clearIdentityScope();
        contractGreenDaoBeanDaoConfig.clearIdentityScope();
        dBCallRecordDaoConfig.clearIdentityScope();
        dBMessageDaoConfig.clearIdentityScope();
        dBPhoneAttributionDaoConfig.clearIdentityScope();
        dBSMSToDoDaoConfig.clearIdentityScope();
        dBSmsDaoConfig.clearIdentityScope();
        dBSmsDetailDaoConfig.clearIdentityScope();
        receivePhoneGreenDaoBeanDaoConfig.clearIdentityScope();
        sMSDaoBeanDaoConfig.clearIdentityScope();
        sMSKeywordDaoBeanDaoConfig.clearIdentityScope();
        wasInterceptPhoneGreenDaoBeanDaoConfig.clearIdentityScope();
        whiteGreenDaoBeanDaoConfig.clearIdentityScope();
        dBPopupADBeanDaoConfig.clearIdentityScope();
        dBSplashADBeanDaoConfig.clearIdentityScope();
        dBBusinessCardDaoConfig.clearIdentityScope();
        dBCardRelationDaoConfig.clearIdentityScope();
        // A DAO added to the constructor needs its config cleared here as well, or its cached
        // entities outlive clear().
        dBVCardDaoConfig.clearIdentityScope();
    }

    /**
     * Getters return the instance built in the constructor, never a new one, so objects loaded
     * through it share this session's identity scope; with a session scope, loading the same key
     * twice yields the same object.
     */
    public ContactGroupBeanDao getContactGroupBeanDao() {
        return contactGroupBeanDao;
    }

    public ContractGreenDaoBeanDao getContractGreenDaoBeanDao() {
        return contractGreenDaoBeanDao;
    }

    public DBBusinessCardDao getDBBusinessCardDao() {
        return dBBusinessCardDao;
    }

    public DBCallRecordDao getDBCallRecordDao() {
        return dBCallRecordDao;
    }

    public DBCardRelationDao getDBCardRelationDao() {
        return dBCardRelationDao;
    }

    public DBMessageDao getDBMessageDao() {
        return dBMessageDao;
    }

    public DBPhoneAttributionDao getDBPhoneAttributionDao() {
        return dBPhoneAttributionDao;
    }

    public DBPopupADBeanDao getDBPopupADBeanDao() {
        return dBPopupADBeanDao;
    }

    public DBSMSToDoDao getDBSMSToDoDao() {
        return dBSMSToDoDao;
    }

    /**
     * DBSms and DBSmsDetail each have their own DAO, config and scope; clearing or querying one
     * does not affect the other.
     */
    public DBSmsDao getDBSmsDao() {
        return dBSmsDao;
    }

    public DBSmsDetailDao getDBSmsDetailDao() {
        return dBSmsDetailDao;
    }

    public DBSplashADBeanDao getDBSplashADBeanDao() {
        return dBSplashADBeanDao;
    }

    public DBVCardDao getDBVCardDao() {
        return dBVCardDao;
    }

    public DbContactEmailBeanDao getDbContactEmailBeanDao() {
        return dbContactEmailBeanDao;
    }

    public DbMainContactBeanDao getDbMainContactBeanDao() {
        return dbMainContactBeanDao;
    }

    public MainContactBeanDao getMainContactBeanDao() {
        return mainContactBeanDao;
    }

    public ReceivePhoneGreenDaoBeanDao getReceivePhoneGreenDaoBeanDao() {
        return receivePhoneGreenDaoBeanDao;
    }

    public SMSDaoBeanDao getSMSDaoBeanDao() {
        return sMSDaoBeanDao;
    }

    /**
     * Returns the DAO for SMSDao, not for SMSDaoBean; the two differ in config, scope and
     * registration.
     */
    public SMSDaoDao getSMSDaoDao() {
        return sMSDaoDao;
    }

    public SMSKeywordBeanDao getSMSKeywordBeanDao() {
        return sMSKeywordBeanDao;
    }

    /**
     * Serves SMSKeywordDaoBean; getSMSKeywordBeanDao serves the separate SMSKeywordBean entity.
     */
    public SMSKeywordDaoBeanDao getSMSKeywordDaoBeanDao() {
        return sMSKeywordDaoBeanDao;
    }

    /**
     * TestInfo is built and registered like the other entities, so it uses the same database and
     * is reset by the same clear().
     */
    public TestInfoDao getTestInfoDao() {
        return testInfoDao;
    }

    public WasInterceptPhoneGreenDaoBeanDao getWasInterceptPhoneGreenDaoBeanDao() {
        return wasInterceptPhoneGreenDaoBeanDao;
    }

    /**
     * Getters are ordered by name, not by construction order; a new DAO needs a field, a config
     * block, construction, registration, a clear call and a getter.
     */
    public WhiteGreenDaoBeanDao getWhiteGreenDaoBeanDao() {
        return whiteGreenDaoBeanDao;
    }

}
