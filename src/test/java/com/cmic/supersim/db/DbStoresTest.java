/*
 * Exercises the app's greenDAO-backed stores through the helpers and controllers the app itself
 * calls: contact phones, full contacts, SMS details, messages with recipients, interception lists,
 * business cards and vCards, and splash ads. Before each test, every DaoMaster table is dropped
 * and recreated and the session cache cleared, so helpers on that session start empty. The
 * controllers that are fetched with a Context are measured against a count taken at the start and
 * must end where they began. One test routes RxJava schedulers to the calling thread so a
 * Promise-based delete finishes before its assertions.
 */
package com.cmic.supersim.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cmic.supersim.bean.DaoMaster;
import com.cmic.supersim.db.ads.DBSplashADBaseHelper;
import com.cmic.supersim.db.card.BusinessCardBaseHelper;
import com.cmic.supersim.db.card.VCardBaseHelper;
import com.cmic.supersim.db.card.VCardRelationBaseHelper;
import com.cmic.supersim.db.contact.ContactEmailBean;
import com.cmic.supersim.db.contact.ContactListController;
import com.cmic.supersim.db.contact.ContactsListNumberBean;
import com.cmic.supersim.db.contact.DbMainContactBean;
import com.cmic.supersim.db.contact.MainContactBean;
import com.cmic.supersim.db.contact.MainContactListController;
import com.cmic.supersim.db.msg.MessageTableHelper;
import com.cmic.supersim.db.msg.RnToSmsDbController;
import com.cmic.supersim.db.msg.SmsDetailTableHelper;
import com.cmic.supersim.greendaobean.DBMessage;
import com.cmic.supersim.greendaobean.DBRecipient;
import com.cmic.supersim.greendaobean.DBSmsDetail;
import com.cmic.supersim.greendaobean.ReceivePhoneGreenDaoBean;
import com.cmic.supersim.greendaobean.SMSDaoBean;
import com.cmic.supersim.greendaobean.ads.DBSplashADBean;
import com.cmic.supersim.greendaobean.card.DBBusinessCard;
import com.cmic.supersim.greendaobean.card.DBCardRelation;
import com.cmic.supersim.greendaobean.card.DBVCard;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import org.greenrobot.greendao.database.Database;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The stores the screens rest on, through the helpers and controllers the app calls. */
@RunWith(RobolectricTestRunner.class)
public class DbStoresTest {

    /**
     * Read when JUnit builds each test instance, so every test gets the current Robolectric
     * application.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The database is the app's one shared session; each test starts from empty tables. */
    @Before
    public void emptyTables() {
        // Drop uses ifExists and create uses ifNotExists, so both steps are harmless on a first
        // run. Clearing the session drops cached entities, so no object from the previous test
        // comes back from the identity scope.
        Database db = DaoManager.getInstance().getDaoMaster().getDatabase();
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, true);
        DaoManager.getInstance().getDaoSession().clear();
    }

    /**
     * The tag joins contact id, name, number and a trailing "2". Equal values give equal tags:
     * "c1", "测试甲" and "13899990001" give "c1测试甲138999900012", the key the replace test relies on.
     */
    private static DbMainContactBean phone(String contactId, String name, String number, String pinyin) {
        DbMainContactBean bean = new DbMainContactBean();
        bean.setContact_id(contactId);
        bean.setPhoneName(name);
        bean.setPhone(number);
        bean.setPinyins(pinyin);
        bean.setPhoneType("手机");
        bean.setPhoneTag(contactId + name + number + "2");
        return bean;
    }

    @Test
    public void contactPhonesAreFoundByNumberAndPinyinAndReplacedByTag() {
        // These stores keep their own database files, which other tests may have filled.
        ContactListController contacts = ContactListController.getInstance(context);
        // Counts are taken relative to this starting value, because this store is not emptied
        // before each test.
        long before = contacts.queryTotalCount();
        // Two rows for one contact that differ only in number, and so carry two different tags.
        contacts.insertOrReplaceInTx(Arrays.asList(phone("c1", "测试甲", "13899990001", "ceshijia"),
                phone("c1", "测试甲", "13899990002", "ceshijia")));
        // Same tag again: the row is replaced, not added.
        contacts.insertOrReplace(phone("c1", "测试甲", "13899990001", "ceshijia"));

        // Only two rows are added: the third insert reuses the first row's tag.
        assertEquals(before + 2, contacts.queryTotalCount());
        assertEquals("c1", contacts.getContactIdByPhone("13899990002"));
        // "ceshi" is the start of both rows' pinyin "ceshijia", so both match.
        assertEquals(2, contacts.dimSearchByContactList("ceshi").size());
        // Deleting by contact id removes both phone rows, bringing the count back to its start.
        contacts.delete("c1");
        assertEquals(before, contacts.queryTotalCount());
    }

    @Test
    public void contactWithEmptyPhoneAndEmailListsIsSaved() {
        MainContactListController contacts = MainContactListController.getInstance(context);
        MainContactBean contact = new MainContactBean();
        contact.setContact_id("c9");
        contact.setName("测试乙");
        // Empty, not null, phone and email lists: the save must succeed and the name must read
        // back.
        contact.setMContractListNumber(new ArrayList<ContactsListNumberBean>());
        contact.setMContactEmailBean(new ArrayList<ContactEmailBean>());
        contacts.insertOrReplace(contact);

        assertEquals("测试乙", contacts.searchByContactIdWhere("c9").getName());
        // Removed again so this store is left as it was found.
        contacts.delete("c9");
    }

    @Test
    public void smsDetailsListNewestFirstAndDeletedOnesDropOut() {
        SmsDetailTableHelper details = SmsDetailTableHelper.getInstance();
        // The two rows differ in id, in the fifth argument ("1000" against "2000") and in content.
        // s2 must list first.
        details.insert(new DBSmsDetail("s1", "t1", "10086", 0, "1000", "1", "old", 0));
        details.insert(new DBSmsDetail("s2", "t1", "10086", 0, "2000", "1", "new", 0));
        assertEquals("s2", details.getOrderListByUserNumber("10086").get(0).getSmsId());

        // Trampoline schedulers run the io and main-thread work of delSmsDetail on the calling
        // thread, so the promise has answered before the next line. Both plugins are reset
        // afterwards so other tests get the normal schedulers.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        List<Object> answers = new ArrayList<>();
        // A one-element array whose every read gives "s2", enough for a single id to be deleted.
        ReadableArray ids = new ReadableArray() {
            public int size() { return 1; }
            public String getString(int index) { return "s2"; }
            public ReadableMap getMap(int index) { return null; }
            public ArrayList<Object> toArrayList() { return new ArrayList<Object>(Arrays.asList("s2")); }
        };
        RnToSmsDbController.getInstance().delSmsDetail(ids, new Promise() {
            @Override
            public void resolve(Object value) {
                answers.add(value);
            }

            @Override
            public void reject(String code, Throwable throwable) {
                answers.add(throwable);
            }
        });
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();

        // Exactly one of the two promise callbacks ran.
        assertEquals(1, answers.size());
        // Soft delete: the row stays but no longer lists.
        assertEquals(1, details.getListBySmsId("s2").get(0).getStatus());
        // After s2 is marked, only s1 is left in the number's list.
        assertEquals(Arrays.asList("s1"), smsIds(details.getOrderListByUserNumber("10086")));
    }

    /**
     * Reduces the rows to their ids so a list compares in one assertion.
     */
    private static List<String> smsIds(List<DBSmsDetail> list) {
        List<String> ids = new ArrayList<>();
        for (DBSmsDetail d : list) {
            ids.add(d.getSmsId());
        }
        return ids;
    }

    @Test
    public void messageKeepsItsRecipientsAndUnreadState() {
        DBRecipient recipient = new DBRecipient();
        recipient.setStatus("1");
        MessageTableHelper messages = MessageTableHelper.getInstance();
        // The message carries one recipient of status "1", so the stored copy can be checked to
        // hold its recipients.
        messages.insert(new DBMessage("m1", "title", "body", "0", "0", 0, true,
                Arrays.asList(recipient), 0, "2024-01-01", "0"));

        DBMessage stored = messages.getListById("m1").get(0);
        assertEquals("1", stored.getSimMsgVOList().get(0).getStatus());
        // The new message counts as unread until its read status is set to "1" and saved through
        // update.
        assertEquals(1, messages.getAllUnreadList().size());
        stored.setReadStatus("1");
        messages.update(stored);
        assertEquals(0, messages.getAllUnreadList().size());
    }

    @Test
    public void interceptionListsKeepOneIdentityPerNumberAndSmsNewestFirst() {
        // This store keeps its own count baseline, like the contact stores.
        ReceivePhoneController received = ReceivePhoneController.getInstance(context);
        long receivedBefore = received.queryTotalCount();
        ReceivePhoneGreenDaoBean first = new ReceivePhoneGreenDaoBean();
        first.setNumber("95555");
        first.setNumberLabel("快递");
        received.insertOrReplace(first);
        ReceivePhoneGreenDaoBean again = new ReceivePhoneGreenDaoBean();
        again.setNumber("95555");
        again.setNumberLabel("骚扰");
        received.insertOrReplace(again);
        // Both saves use number 95555, so the second replaces the first: one new row, holding the
        // later label "骚扰".
        assertEquals(receivedBefore + 1, received.queryTotalCount());
        assertEquals("骚扰", received.searchByWhere("95555").getNumberLabel());

        SMSDbController sms = SMSDbController.getInstance(context);
        long smsBefore = sms.queryTotalCount();
        // These dates in milliseconds are far beyond the current time, so any rows already in this
        // store with real timestamps sort below them. The assertion on index 0 then sees this
        // test's later row, provided searchAll orders by date descending.
        for (long date : new long[]{4000000000001L, 4000000000003L}) {
            SMSDaoBean bean = new SMSDaoBean();
            bean.setPhone("106");
            bean.setContent("c" + date);
            bean.setDate(date);
            sms.insert(bean);
        }
        assertEquals("c4000000000003", sms.searchAll().get(0).getContent());
        // Deletes by date, removing only the later message, so the count ends one above its start.
        sms.deleteItem(4000000000003L);
        assertEquals(smsBefore + 1, sms.queryTotalCount());
    }

    @Test
    public void cardsUpdateByServerIdAndRelationsGoWithTheirCard() {
        DBBusinessCard card = new DBBusinessCard();
        card.setBusId("b1");
        card.setName("A");
        BusinessCardBaseHelper.getInstance().insertOrPlace(card);
        // The clone keeps busId "b1", so update finds the stored card by that id and renames it to
        // "B".
        DBBusinessCard edited = (DBBusinessCard) card.clone();
        edited.setName("B");
        BusinessCardBaseHelper.getInstance().update(edited);
        assertEquals("B", BusinessCardBaseHelper.getInstance().query("b1").getName());
        // An app update that raises the schema version keeps the stored rows.
        new DaoMaster.DevOpenHelper(context, "main.db").onUpgrade(DaoManager.getInstance().getDaoMaster().getDatabase(), 1, 2);
        DaoManager.getInstance().getDaoSession().clear();
        assertEquals("B", BusinessCardBaseHelper.getInstance().query("b1").getName());

        DBVCard vCard = new DBVCard();
        vCard.setVId("v1");
        vCard.setInputSign("hi ");
        vCard.setFullSign("A tpl");
        VCardBaseHelper.getInstance().insertOrPlace(vCard);
        // The result is the input sign followed by the full sign: "hi " + "A tpl" gives "hi A
        // tpl".
        assertEquals("hi A tpl", VCardBaseHelper.getInstance().query("v1").tidyVCardSign());

        DBCardRelation relation = new DBCardRelation();
        relation.setCardId("v1");
        relation.setAccount("acc");
        relation.setRelationId("c1,c2");
        VCardRelationBaseHelper.getInstance().insertOrPlace(relation);
        // The relation is found by card id and account, and its generated id is then used for the
        // direct lookup.
        long id = VCardRelationBaseHelper.getInstance().queryByCardId("v1", "acc").get(0).getId();
        assertEquals("c1,c2", VCardRelationBaseHelper.getInstance().queryById(id).getRelationId());
        VCardRelationBaseHelper.getInstance().deleteByCardId("v1");
        // Deleting by card id removes the relation, so the lookup by its id returns null.
        assertNull(VCardRelationBaseHelper.getInstance().queryById(id));
    }

    @Test
    public void splashAdsAreReplacedByAdIdAndListedByExpiry() {
        DBSplashADBaseHelper ads = DBSplashADBaseHelper.getInstance();
        // A null id lets the database assign one. ad1 carries 500 in the eighth argument and ad2
        // carries 100.
        ads.insertOrReplace(new DBSplashADBean(null, "ad1", "first", 0, 3, "l", 0L, 500L, "i", 0L));
        ads.insertOrReplace(new DBSplashADBean(null, "ad2", "second", 0, 3, "l", 0L, 100L, "i", 0L));
        // Same ad id "ad1" again, with 900 and a new name: it replaces the first row.
        ads.insertOrReplace(new DBSplashADBean(null, "ad1", "first again", 0, 3, "l", 0L, 900L, "i", 0L));

        List<DBSplashADBean> all = ads.allData();
        // Two ads remain. ad2, with the smallest of the values, lists first, and ad1 holds the
        // replacement's name.
        assertEquals(2, all.size());
        assertEquals("ad2", all.get(0).getSplashADId());
        assertTrue(ads.query("ad1").getName().endsWith("again"));
    }
}
