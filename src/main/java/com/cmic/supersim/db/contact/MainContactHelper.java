/*
 * Keeps the Android Contacts provider and two local contact tables in step, and turns JSON contact
 * records into provider rows. addContactMethod, updateContacts and deleteContacts parse or take a
 * MainContactBean and write raw-contact and data rows, returning contact ids or a success flag.
 * The read paths (getContacts, getContactsOptimize, updateLocalData) walk the provider's Contacts
 * table and its phone and email rows. They copy each contact into MainContactListController and
 * each number into ContactListController, and the first two also return a ContactsDataBean list.
 * byRawIdQueryContactId and byContactIdQueryRawId translate between aggregated contact ids and raw
 * contact ids for the write paths. The controllers and working lists are instance fields of the
 * singleton that each read call reassigns, so their contents reflect the most recent call.
 */
package com.cmic.supersim.db.contact;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;
import android.util.Log;

import com.cmic.supersim.bean.ContactsDataBean;
import com.cmic.supersim.module.ToolsModule;
import com.cmic.supersim.util.MLogUtil;
import com.cmic.supersim.util.PingyingUtils;
import com.cmic.supersim.util.SPUtils;
import com.cmic.supersim.util.log.JLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One shared instance obtained through getInstance; the controller fields are null until one of
 * the read methods has run.
 */
@NBSInstrumented
public class MainContactHelper {

    /**
     * Log tag used by updateContacts when it prints the parsed number and email lists.
     */
    final String TAG = "contact";
    /**
     * Contact id from the last row read by byContactIdQueryRawId; that method resets it to null
     * before each query.
     */
    private String mContactId;
    /**
     * Raw contact id from the last phone row read by byContactIdQueryRawId, reset together with
     * mContactId.
     */
    private String mRawId;
    /**
     * Created lazily on the first getInstance call.
     */
    private static MainContactHelper sInstance;
    /**
     * Looked up again at the start of getContacts, getContactsOptimize and updateLocalData, so
     * writes go through the controller for the Context passed to the latest call.
     */
    private ContactListController mContactListController;
    private EmailContactListController mEmailContactListController;
    private MainContactListController mController;
    /**
     * Aggregated Contacts table that every read path walks.
     */
    Uri uri = Contacts.CONTENT_URI;
    /**
     * Column order matters: the read loops take the id from column 0 and the display name from
     * column 1.
     */
    String[] projection = {Contacts._ID, Contacts.DISPLAY_NAME,};
    String[] phoneProjection = {ContactsContract.CommonDataKinds.Phone.NUMBER, Phone.TYPE};
    /**
     * Each read call assigns a fresh list here, so a list returned by an earlier call is not
     * refilled by a later one.
     */
    List<ContactsDataBean> contactsDataBeans;
    List<ContactsListNumberBean> newListDB;
    List<ContactEmailBean> newEmailListDB;
    List<ContactsDataBean.PhoneListBean> typeNumberList;


    /**
     * Private so instances come only from getInstance.
     */
    private MainContactHelper() {
    }

    /**
     * Removes the given contact ids from both local tables, main contact rows first and then phone
     * rows. Any exception ends the loop without a trace, so ids after the failing one stay in
     * place.
     */
    private void delContacts(Context context,List<String> localIds){
        try {
            for (String id : localIds) {
                JLog.error("删除联系人：id=" + id);

                // Both controllers are keyed by the same contact id string that the read paths
                // store in setContact_id.
                MainContactListController.getInstance(context).delete(id);
                ContactListController.getInstance(context).delete(id);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops a second thread that passed the outer test at the same time from creating
     * another instance.
     */
    public static MainContactHelper getInstance() {
        if (sInstance == null) {
            synchronized (MainContactHelper.class) {
                if (sInstance == null) {
                    sInstance = new MainContactHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Creates one new raw contact and adds its name, phone and email data rows as separate
     * inserts, not as a batch. It returns the aggregated contact id found by
     * byRawIdQueryContactId, or the raw id as text when none is found. For example, raw id 57
     * aggregated under contact 42 returns "42".
     */
    public String addContactMethod(Context context, String contactsJson) {
        //添加联系人
        Gson gson = new Gson();
        MainContactBean bean = NBSGsonInstrumentation.fromJson(gson, contactsJson, MainContactBean.class);
        String name = bean.getName();
        List<ContactsListNumberBean> mContractListNumber = bean.getMContractListNumber();
        List<ContactEmailBean> mContactEmailBean = bean.getMContactEmailBean();
        // The number list is written to JSON and read back as a typed ArrayList of
        // ContactsListNumberBean. A null list becomes the JSON "null", which Gson reads back as
        // null, and the phone loop checks for that.
        String numberJson = NBSGsonInstrumentation.toJson(gson, mContractListNumber);
        List<ContactsListNumberBean> numberList = NBSGsonInstrumentation.fromJson(gson, numberJson, new TypeToken<ArrayList<ContactsListNumberBean>>() {
        }.getType());

        // Same round trip for emails; a null email list gives null here and no email rows are
        // inserted.
        String emailJson = NBSGsonInstrumentation.toJson(gson, mContactEmailBean);
        List<ContactEmailBean> emailList = NBSGsonInstrumentation.fromJson(gson, emailJson, new TypeToken<ArrayList<ContactEmailBean>>() {
        }.getType());

        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // An empty ContentValues inserts a raw contact with no account columns set; its id is
        // taken from the last path segment of the returned URI.
        Uri rawContactUri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values);
        long rawContactId = ContentUris.parseId(rawContactUri);
        // The same ContentValues object is reused for every row, so it is cleared after each
        // insert; otherwise keys from the previous row would be written into the next one.
        values.clear();

        //往data表中存放联系人姓名
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        // data2 of a StructuredName row is the given-name column, so the whole name goes in as the
        // given name and the provider derives the display name from it.
        values.put("data2", name);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        values.clear();

        //往data表中存放联系人电话
        for (int i = 0; numberList != null && i < numberList.size(); i++) {
            String number = numberList.get(i).getNumber();
            // Converts the text label to an Android phone type number; a null label throws from
            // the string switch in stringTypeChangeAndroidType.
            int type = stringTypeChangeAndroidType(numberList.get(i).getType());

            values.put(Data.RAW_CONTACT_ID, rawContactId);
            // These literals are the phone item MIME type with data1 as the number and data2 as
            // the type, the same values Phone.CONTENT_ITEM_TYPE, Phone.NUMBER and Phone.TYPE hold.
            values.put(Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");
            values.put("data1", number);
            values.put("data2", type);
            resolver.insert(Data.CONTENT_URI, values);
            values.clear();
        }

        //往data表中存放联系人邮箱
        if (emailList != null && emailList.size() > 0) {
            for (int i = 0; i < emailList.size(); i++) {
                String email = emailList.get(i).getEmailAddress();
                values.put(Data.RAW_CONTACT_ID, rawContactId);
                // Email item MIME type; data2 = 1 is Email.TYPE_HOME, given to every address
                // regardless of its source.
                values.put(Data.MIMETYPE, "vnd.android.cursor.item/email_v2");
                values.put("data1", email);
                values.put("data2", 1);
                resolver.insert(Data.CONTENT_URI, values);
                values.clear();
            }
        }

        // byRawIdQueryContactId returns the raw id it was given when no contact names itself from
        // that raw contact, so the raw id comes back in that case as well as in the empty branch
        // below.
        String returnContactId = byRawIdQueryContactId(context, rawContactId + "");
        if (returnContactId.isEmpty()) {
            return rawContactId + "";
        } else {
            return returnContactId;
        }
    }

    /**
     * Finds a raw contact id for an aggregated contact through its phone rows. The cursor is read
     * to the end, so with phones on raw contacts 57 and 58 the id from the last row in provider
     * order wins. It returns "" when the cursor is null, the contact has no phone rows, or the
     * contact id column is empty. That is why updateContacts falls back to queryAnyRawId.
     */
    public String byContactIdQueryRawId(Context context, String contactId) {
        //        调取主键id
        String[] projectioNs = {ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

        String[] selectionArgs = new String[]{contactId};

        // 清除上一次查询的结果
        mRawId = null;
        // Clearing both fields first keeps a contact with no rows from returning the previous
        // call's raw id.
        mContactId = null;

        // The contact id is passed as a bound selection argument, not concatenated into the
        // selection string.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projectioNs, "contact_id = ?", selectionArgs, null);

        if (cursor != null) {

            while (cursor.moveToNext()) {

                // Overwritten on every row, so only the last row's values survive the loop.
                mRawId = cursor.getString(0);
                mContactId = cursor.getString(1);
            }
            cursor.close();
        } else {
            return "";
        }

        // The contact id column decides emptiness; when it is set, the raw id from the same last
        // row is returned.
        if (TextUtils.isEmpty(mContactId)) {
            return "";
        } else {

            return mRawId;
        }

    }

    /**
     * Returns the id of the aggregated contact whose display name comes from this raw contact
     * (NAME_RAW_CONTACT_ID). The result starts as the raw id itself, so when nothing matches, or
     * the cursor is null, the caller gets back its own argument. A raw contact merged into a
     * contact whose name comes from another raw contact also does not match.
     */
    public String byRawIdQueryContactId(Context context, String rawId) {
        //        调取主键id
        String contactId = rawId;
        Cursor cursor = context.getContentResolver().query(Contacts.CONTENT_URI, new String[]{Contacts._ID, Contacts.NAME_RAW_CONTACT_ID}, Contacts.NAME_RAW_CONTACT_ID + "=?", new String[]{rawId}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
            }
            cursor.close();
        }

        // Never empty unless rawId was empty, since the fallback is the input string.
        return contactId;
    }

    /**
     * Deletes every raw contact aggregated under the contact id in a one-operation batch. It
     * returns true whenever the batch yields a result object, which also happens when no row
     * matched, so an unknown id still gives true. Any exception from applyBatch is printed and
     * gives false.
     */
    public boolean deleteContacts(Context context, String contactId) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI).withSelection(ContactsContract.RawContacts.CONTACT_ID + "=?", new String[]{contactId}).build());

        try {
            final ContentProviderResult[] retBufferResult = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            if (retBufferResult[0] != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Per-contact reader: for each contact it runs its own phone and email query and writes to the
     * local tables row by row. It returns one ContactsDataBean per contact, including contacts
     * without numbers.
     */
    @Deprecated
    public List<ContactsDataBean> getContacts(Context context) {
        // The change event is sent before any reading, so listeners are told before the local
        // tables have been refreshed.
        ToolsModule.sendEventToRN("EventContactDidChange", "EventContactDidChange");
        mController = MainContactListController.getInstance(context);
        mContactListController = ContactListController.getInstance(context);
        mEmailContactListController = EmailContactListController.getInstance(context);
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        contactsDataBeans = new ArrayList<>();
        contactsDataBeans.clear();

        if (cursor.moveToFirst()) {
            do {
                //  获取id
                Long id = cursor.getLong(0);
                //  获取name

                String createName = cursor.getString(1);
                ContactsDataBean contactsDataBean = new ContactsDataBean();
                MainContactBean mainContactBean = new MainContactBean();
                String[] phoneProjection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE};
                //  手机号码、号码类型
                //  将name id都赋值进入联系人bean
                mainContactBean.setName(createName);
                contactsDataBean.setName(createName);
                // A contact id of 0 leaves both identifiers unset.
                if (id != 0) {
                    contactsDataBean.setIdentifier(id + "");
                    mainContactBean.setContact_id(id + "");
                }
                // 获取电话
                Cursor phoneNumberCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneProjection, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
                // The contact id is a Long, so concatenating it into the selection needs no
                // quoting.
                Cursor emailCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, new String[]{"data1"},// 邮箱
                        "contact_id=" + id, null, null);
                if (emailCursor != null && emailCursor.moveToFirst()) {
                    newEmailListDB = new ArrayList<>();
                    newEmailListDB.clear();
                    do {
                        //  获取邮箱
                        String emailAddress = emailCursor.getString(0);
                        ContactEmailBean emailBean = new ContactEmailBean();
                        emailBean.setContact_id(id + "");
                        emailBean.setEmailAddress(emailAddress);

                        // The bean is rewritten after every email with the growing list; a contact
                        // with three emails is written three times, and the last write holds all
                        // three.
                        newEmailListDB.add(emailBean);
                        mainContactBean.setMContactEmailBean(newEmailListDB);
                        mController.insertOrReplace(mainContactBean);

                    } while (emailCursor.moveToNext());
                    emailCursor.close();
                }

                // Fresh lists per contact, because the beans keep references to them and a shared
                // list would mix numbers of different contacts.
                if (phoneNumberCursor != null && phoneNumberCursor.moveToFirst()) {
                    typeNumberList = new ArrayList<>();
                    newListDB = new ArrayList<>();
                    typeNumberList.clear();
                    newListDB.clear();
                    do {

                        DbMainContactBean dbMainContactBean = new DbMainContactBean();
                        String phoneNumber = phoneNumberCursor.getString(0);
                        ContactsDataBean.PhoneListBean phoneListBean = new ContactsDataBean.PhoneListBean();
                        ContactsListNumberBean listNumberBean = new ContactsListNumberBean();
                        String phoneNumberType = phoneNumberCursor.getString(cursor.getType(0));
                        // A missing type falls back to "1", the value of Phone.TYPE_HOME.
                        if (phoneNumberType == null) {

                            //                        如果是空 设置默认电话类型为1

                            phoneNumberType = "1";
                        }

                        // Spaces and hyphens are stripped, so "138 0013-8000" becomes
                        // "13800138000"; a number that is empty afterwards is skipped entirely.
                        phoneNumber = phoneNumber.replace(" ", "");
                        phoneNumber = phoneNumber.replace("-", "");
                        if (phoneNumber.length() > 0) {
                            phoneListBean.setNumber(phoneNumber);
                            phoneListBean.setType(phoneNumberType);
                            listNumberBean.setNumber(phoneNumber);
                            listNumberBean.setType(phoneNumberType);

                            // Tag made by plain concatenation of id, name, number and type: id 42,
                            // name "Ann", number "13800138000", type "2" gives
                            // "42Ann138001380002".
                            dbMainContactBean.setPhoneTag(id + createName + phoneNumber + phoneNumberType);
                            dbMainContactBean.setContact_id(id + "");
                            dbMainContactBean.setPhone(phoneNumber);
                            dbMainContactBean.setPhoneType(phoneNumberType);
                            dbMainContactBean.setPhoneName(createName);

                            // Each number row stores the pinyin form of the contact's name
                            // computed by PingyingUtils.
                            dbMainContactBean.setPinyins(PingyingUtils.getPingYin(createName));

                            typeNumberList.add(phoneListBean);
                            newListDB.add(listNumberBean);
                            contactsDataBean.setPhoneList(typeNumberList);
                            mainContactBean.setMContractListNumber(newListDB);
                            // Both tables are written once per kept number, so the main bean is
                            // rewritten with its number list growing by one each time.
                            mController.insertOrReplace(mainContactBean);
                            mContactListController.insertOrReplace(dbMainContactBean);
                        }
                    } while (phoneNumberCursor.moveToNext());
                    phoneNumberCursor.close();
                }
                // Added whether or not any number survived, so the returned list has one entry per
                // Contacts row.
                contactsDataBeans.add(contactsDataBean);
            } while (cursor.moveToNext());
            cursor.close();
            // The flag is set only when the Contacts cursor had at least one row.
            SPUtils.put(context, "FIRST_OPEN_CONTACT", true);
        }
        return contactsDataBeans;
    }

    /**
     * Replaces per-contact queries with three whole-table queries joined in memory by contact id.
     * Every contact is returned, but only contacts with at least one number are written to the
     * main table. All numbers are written to the phone table, each group in one transactional
     * insertOrReplaceInTx call.
     */
    public List<ContactsDataBean> getContactsOptimize(Context context) {
        ToolsModule.sendEventToRN("EventContactDidChange", "EventContactDidChange");
        // Start time for the tidy-time log line below.
        long time = System.currentTimeMillis();
        mController = MainContactListController.getInstance(context);
        mContactListController = ContactListController.getInstance(context);
        mEmailContactListController = EmailContactListController.getInstance(context);
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        contactsDataBeans = new ArrayList<>();
        contactsDataBeans.clear();

        List<MainContactBean> listandbeans = new ArrayList<>();
        // Maps from contact id text to that contact's phone and email rows, seeded with an empty
        // list per contact in the first pass.
        HashMap<String, ArrayList<DbMainContactBean>> map = new HashMap<>();
        HashMap<String, ArrayList<ContactEmailBean>> emailMap = new HashMap<>();
        // Row counts of contacts, phone rows and email rows, used only in the log line.
        long num1 = 0, num2 = 0, num3 = 0;

        if (cursor.moveToFirst()) {
            do {
                num1++;
                Long id = cursor.getLong(0);
                String createName = cursor.getString(1);
                MainContactBean mainContactBean = new MainContactBean();
                //  将name id都赋值进入联系人bean
                mainContactBean.setName(createName);
                if (id != 0) {
                    mainContactBean.setContact_id(id + "");
                }
                listandbeans.add(mainContactBean);
                // Keys use the same decimal text as the contact_id set above, which is how the
                // assembly loop finds the lists again.
                map.put(id + "", new ArrayList<>());
                emailMap.put(id + "", new ArrayList<>());
            } while (cursor.moveToNext());

            cursor.close();
        }

        // Columns are data1 (number), data2 (type, read as text such as "2") and contact_id, so
        // phone rows for every contact arrive in one cursor.
        Cursor phoneNumberCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{"data1", "data2", "contact_id"},
                null, null, null);
        if (phoneNumberCursor != null && phoneNumberCursor.moveToFirst()) {
            do {
                num2++;

                String phoneNumber = phoneNumberCursor.getString(0);
                DbMainContactBean dbMainContactBean = new DbMainContactBean();
                // A null type becomes "1" as in getContacts, and the same space and hyphen
                // stripping follows.
                String phoneNumberType = phoneNumberCursor.getString(1);
                long contact_id = phoneNumberCursor.getLong(2);

                if (phoneNumberType == null) {
                    //                        如果是空 设置默认电话类型为1
                    phoneNumberType = "1";
                }

                phoneNumber = phoneNumber.replace(" ", "");
                phoneNumber = phoneNumber.replace("-", "");
                if (phoneNumber.length() > 0) {
                    dbMainContactBean.setPhone(phoneNumber);
                    dbMainContactBean.setPhoneType(phoneNumberType);
                    dbMainContactBean.setContact_id(contact_id + "");

                    // Rows whose contact id did not appear in the Contacts cursor find no list and
                    // are dropped.
                    ArrayList<DbMainContactBean> arrayList = map.get(contact_id + "");
                    if (arrayList != null)
                        arrayList.add(dbMainContactBean);
                }
            } while (phoneNumberCursor.moveToNext());
            phoneNumberCursor.close();
        }

        // Same one-query approach for email rows, keyed by contact_id.
        Cursor emailCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, new String[]{"data1", "contact_id"},// 邮箱
                null, null, null);
        if (emailCursor != null && emailCursor.moveToFirst()) {
            // Created only when at least one email row exists; the assembly loop then appends
            // every contact's emails to this single list.
            newEmailListDB = new ArrayList<>();
            newEmailListDB.clear();
            do {
                num3++;
                //  获取邮箱
                String emailAddress = emailCursor.getString(0);
                long contact_id = emailCursor.getLong(1);
                ContactEmailBean emailBean = new ContactEmailBean();
                emailBean.setContact_id(contact_id + "");
                emailBean.setEmailAddress(emailAddress);

                ArrayList<ContactEmailBean> arrayList = emailMap.get(contact_id + "");
                if (arrayList != null)
                    arrayList.add(emailBean);

            } while (emailCursor.moveToNext());
            emailCursor.close();
        }

        MLogUtil.printLong("mlog_contact1 count:" + num1 + " " + num2 + " " + num3);

        List<DbMainContactBean> phoneNumbers = new ArrayList<>();
        List<MainContactBean> allContacts = new ArrayList<>();

        // Assembly runs in the order of the first Contacts query, so the returned list keeps that
        // order.
        for (int i = 0; i < listandbeans.size(); i++) {
            MainContactBean mainContactBean = listandbeans.get(i);

            ContactsDataBean contactsDataBean = new ContactsDataBean();
            contactsDataBean.setIdentifier(mainContactBean.getContact_id());
            contactsDataBean.setName(mainContactBean.getName());

            ArrayList<ContactEmailBean> emials = new ArrayList<>();
            // The seeded empty list means a contact without emails gets an empty list here, not
            // null.
            ArrayList<ContactEmailBean> tempEmails = emailMap.get(mainContactBean.getContact_id());
            for (int j = 0; j < tempEmails.size(); j++) {
                ContactEmailBean bean = tempEmails.get(j);
                newEmailListDB.add(bean);
                emials.add(bean);
            }

            // An empty email list is stored as null rather than as an empty list.
            if (emials.size() == 0) {
                mainContactBean.setMContactEmailBean(null);
            } else {
                mainContactBean.setMContactEmailBean(emials);
            }

            // New lists for each contact so every bean keeps only its own numbers.
            typeNumberList = new ArrayList<>();
            newListDB = new ArrayList<>();
            typeNumberList.clear();
            newListDB.clear();

            // Every phone bean for the contact gets its tag, name and pinyin here, because the
            // phone pass had no name to hand.
            ArrayList<DbMainContactBean> arrayList = map.get(mainContactBean.getContact_id());
            for (int j = 0; j < arrayList.size(); j++) {
                String createName = mainContactBean.getName();
                DbMainContactBean dbMainContactBean = arrayList.get(j);
                String phoneNumber = dbMainContactBean.getPhone();
                String phoneNumberType = dbMainContactBean.getPhoneType();

                // Same tag form as getContacts: contact id, name, number and type joined with no
                // separator.
                dbMainContactBean.setPhoneTag(mainContactBean.getContact_id() + createName + phoneNumber + phoneNumberType);
                dbMainContactBean.setPhoneName(createName);
                dbMainContactBean.setPinyins(PingyingUtils.getPingYin(createName));

                ContactsDataBean.PhoneListBean phoneListBean = new ContactsDataBean.PhoneListBean();
                ContactsListNumberBean listNumberBean = new ContactsListNumberBean();
                phoneListBean.setNumber(phoneNumber);
                phoneListBean.setType(phoneNumberType);
                typeNumberList.add(phoneListBean);

                listNumberBean.setNumber(phoneNumber);
                listNumberBean.setType(phoneNumberType);
                newListDB.add(listNumberBean);

                phoneNumbers.add(dbMainContactBean);
            }

            // A contact with no numbers gets a null phone list in the returned bean.
            if (typeNumberList.size() == 0) {
                contactsDataBean.setPhoneList(null);
            } else {
                contactsDataBean.setPhoneList(typeNumberList);
            }

            // Contacts without numbers are left out of allContacts, so they are not written to the
            // main table even when they have emails.
            if (newListDB.size() == 0) {
                mainContactBean.setMContractListNumber(null);
            } else {
                if (newListDB.size() > 0 || emials.size() > 0) {
                    mainContactBean.setMContractListNumber(newListDB);
                    allContacts.add(mainContactBean);
                }
            }
            // Added in both branches, so the result has one entry per contact.
            contactsDataBeans.add(contactsDataBean);
        }

        MLogUtil.printLong("mlog_contact tidyTime:" + (System.currentTimeMillis() - time));

        MLogUtil.printLong("mlog_contact5 " + allContacts.size());
        MLogUtil.printLong("mlog_contact6 " + contactsDataBeans.size());
        MLogUtil.printLong("mlog_contact7 " + phoneNumbers.size());

        try {
            //写入本地数据库
            long time1 = System.currentTimeMillis();
            // Empty lists are not written at all. If either write throws, the error is logged and
            // FIRST_OPEN_CONTACT stays unset for this run.
            if (allContacts.size() > 0)
                mController.insertOrReplaceInTx(allContacts);
            MLogUtil.printLong("mlog_contact insertTime1:" + (System.currentTimeMillis() - time1));
            long time2 = System.currentTimeMillis();
            if (phoneNumbers.size() > 0)
                mContactListController.insertOrReplaceInTx(phoneNumbers);
            MLogUtil.printLong("mlog_contact insertTime2:" + (System.currentTimeMillis() - time2));
            SPUtils.put(context, "FIRST_OPEN_CONTACT", true);
        } catch (Exception e) {
            e.printStackTrace();
            MLogUtil.printLong("contact [getContactsOptimize] Exception:" + e);
        }

        // Only the local working collections are cleared; the returned list and the beans already
        // handed to the controllers are untouched.
        emailMap.clear();
        map.clear();
        listandbeans.clear();
        phoneNumbers.clear();
        allContacts.clear();
        return contactsDataBeans;
    }



/**
 * Maps a text phone label to an Android Phone.TYPE number. 手机 (mobile) gives 2 (TYPE_MOBILE), 工作
 * (work) gives 3 (TYPE_WORK), 传真 (fax) gives 4 (TYPE_FAX_WORK), 其他 (other) gives 7 (TYPE_OTHER)
 * and 主要 (main) gives 12 (TYPE_MAIN).
 */
public int stringTypeChangeAndroidType(String stringType) {
        int typeNum;
        // Switching on a null String throws NullPointerException, so callers must pass a label.
        switch (stringType) {
            case "学校":
            case "住宅":
            // 学校 (school), 住宅 (home) and any unknown label share this branch and all give 1
            // (TYPE_HOME); for example "mobile" written in English gives 1, not 2.
            default:
                typeNum = 1;
                break;
            case "手机":
                typeNum = 2;
                break;
            case "工作":
                typeNum = 3;
                break;
            case "传真":
                typeNum = 4;
                break;
            case "其他":
                typeNum = 7;
                break;
            case "主要":
                typeNum = 12;
                break;
        }
        return typeNum;
    }


    /**
     * Returns the first raw contact id aggregated under the contact id, or "" when none is found.
     */
    private String queryAnyRawId(Context context, String contactId) {
        String rawId = "";
        // Reads the RawContacts table directly, so it finds a raw contact even when the contact
        // has no phone rows; the first row in provider order is used.
        Cursor cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts._ID}, ContactsContract.RawContacts.CONTACT_ID + "=?", new String[]{contactId}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                rawId = cursor.getString(0);
            }
            cursor.close();
        }
        return rawId;
    }

    /**
     * 更新联系人
     *
     * @param contactsJson json数据
     */
    public boolean updateContacts(Context context, String contactsJson) {
        // Builds one batch in a fixed order: update the name row, delete all phone rows, insert
        // the new numbers, delete all email rows, insert the new emails. Each delete must come
        // before the inserts of the same MIME type, or the new rows would be deleted too. The name
        // update sets data1 and blanks data2 to data6, so only the display name remains. It
        // touches nothing if the contact has no name row. A null or empty list in the JSON removes
        // every number or email.
        final ArrayList<ContentProviderOperation> operationList = new ArrayList<>();
        Gson gson = new Gson();
        // contact_id in the JSON must be the aggregated contact id, since all selections below use
        // Data.CONTACT_ID.
        MainContactBean mainContactBean = NBSGsonInstrumentation.fromJson(gson, contactsJson, MainContactBean.class);
        String username = mainContactBean.getName();//  用于update 新名字
        String contact_id = mainContactBean.getContact_id();  //要修改的联系人id

        // New phone and email rows attach to this raw id. When the contact currently has no phone
        // rows, it is taken from the raw contacts table instead.
        String rawID = byContactIdQueryRawId(context, contact_id);
        // Contacts with no phone rows give "" from byContactIdQueryRawId, so the raw id is taken
        // from the RawContacts table instead.
        if (TextUtils.isEmpty(rawID)) {
            rawID = queryAnyRawId(context, contact_id);
        }

        List<ContactsListNumberBean> mContractListNumber = mainContactBean.getMContractListNumber(); //新的type_number集合
        List<ContactEmailBean> mContactEmailBean = mainContactBean.getMContactEmailBean();      //新的邮箱集合
        // Same JSON round trip as in addContactMethod; a null number list comes back as null and
        // no numbers are inserted.
        String json = NBSGsonInstrumentation.toJson(gson, mContractListNumber);
        List<ContactsListNumberBean> inputList = NBSGsonInstrumentation.fromJson(gson, json, new TypeToken<ArrayList<ContactsListNumberBean>>() {
        }.getType());
        Log.i(TAG, "修改联系人数据集合：" + inputList);

        String emailjson = NBSGsonInstrumentation.toJson(gson, mContactEmailBean);
        List<ContactEmailBean> emailList = NBSGsonInstrumentation.fromJson(gson, emailjson, new TypeToken<ArrayList<ContactEmailBean>>() {
        }.getType());
        Log.i(TAG, "修改联系人邮箱数据集合：" + emailList);

        //update name  // 因是联系人姓名属性不同data1 代表电话号码 所以更改姓名需要在uri添加一项 Data.MIMETYPE   ，name
        operationList.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection(ContactsContract.Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?", new String[]{contact_id, "vnd.android.cursor.item/name"}).withValue("data1", username).withValue("data5", "").withValue("data4", "").withValue("data2", "").withValue("data3", "").withValue("data6", "").build());

//        delete number
        operationList.add(ContentProviderOperation.newDelete(Data.CONTENT_URI).withSelection(ContactsContract.Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?", new String[]{contact_id, "vnd.android.cursor.item/phone_v2"}).build());

        //update number name type
        if (inputList != null && inputList.size() > 0) {

            // Removal deletes phone rows from all raw contacts of the contact, but the new ones
            // are attached only to rawID.
            for (int i = 0; i < inputList.size(); i++) {

                String number = inputList.get(i).getNumber();// 手机号
                int type = stringTypeChangeAndroidType(inputList.get(i).getType());              // 电话号码类型

                // Phone.NUMBER is data1 and DATA2 holds the mapped type, matching the columns
                // addContactMethod writes.
                operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValue(Data.RAW_CONTACT_ID, rawID).withValue(Data.MIMETYPE, "vnd.android.cursor.item/phone_v2")// 指定操作某个联系人
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number).withValue(Data.DATA2, type)
                        .build());
            }
        }

       //  delete email
        operationList.add(ContentProviderOperation.newDelete(Data.CONTENT_URI).withSelection(ContactsContract.Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?", new String[]{contact_id, "vnd.android.cursor.item/email_v2"}).build());

        //update email
        if (emailList != null && emailList.size() > 0) {

            // Email rows are replaced the same way, after the delete operation for emails.
            for (int i = 0; i < emailList.size(); i++) {

                String email = emailList.get(i).getEmailAddress();// 邮箱

                // Every address is inserted with type 1, Email.TYPE_HOME, as in addContactMethod.
                operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValue(Data.RAW_CONTACT_ID, rawID).withValue(Data.MIMETYPE, "vnd.android.cursor.item/email_v2")// 指定操作某个联系人
                        .withValue(ContactsContract.CommonDataKinds.Email.DATA1, email).withValue(Data.DATA2, 1)
                        .build());
            }
        }

        // The ContentProviderResult array is not checked; success means only that applyBatch did
        // not throw.
        try {
            //Apply the new operations
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reconciles the local tables with the provider. Ids of the stored main contacts are
     * collected, and each provider contact found among them is rebuilt with local-only fields
     * kept. New provider contacts are written as fresh beans. Ids still in the list at the end
     * belong to contacts gone from the provider and are deleted locally. Nothing happens when
     * searchAllContact returns null.
     */
    public void updateLocalData(Context context) {
        mController = MainContactListController.getInstance(context);
        mContactListController = ContactListController.getInstance(context);
        mEmailContactListController = EmailContactListController.getInstance(context);
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        contactsDataBeans = new ArrayList<>();
        contactsDataBeans.clear();
        // Snapshot of the main table before any rewrite; the id list built from it drives both
        // matching and deletion.
        List<MainContactBean> mainContactBeans = mController.searchAllContact();
        List<String> list = new ArrayList<>();
        list.clear();
        if (mainContactBeans != null) {
            for (int i = 0; i < mainContactBeans.size(); i++) {
                MainContactBean mainContactBean = mainContactBeans.get(i);
                if (mainContactBean != null) {
                    // Null entries are skipped, so they are never deleted.
                    list.add(mainContactBean.getContact_id());
                }
            }

            // Walked only when the local snapshot is not null; the Contacts cursor is left unread
            // otherwise.
            if (cursor.moveToFirst()) {
                do {

                    //  获取id
                    Long id = cursor.getLong(0);
                    //  获取name

                    String createName = cursor.getString(1);
                    MainContactBean mainContactBean = new MainContactBean();

                    // Linear search of the id list; a matched id is removed at once, so the list
                    // ends up holding only ids missing from the provider.
                    if (list.contains(id + "")) {

                        list.remove(id + "");
                        // Stored record whose local fields are carried over; when it is null,
                        // nothing is written for this contact, though its id has already left the
                        // deletion list.
                        MainContactBean searchByContactIdWhere = mController.searchByContactIdWhere(id + "");

                        MainContactBean mainContactBean1 = new MainContactBean();
                        if (searchByContactIdWhere != null) {
                            // Key, head image, group, card ids, note, collect flag, company and
                            // position come from the stored record; name, pinyin, phones and
                            // emails come from the provider.
                            mainContactBean1.setId(searchByContactIdWhere.getId());
                            mainContactBean1.setContact_id(id + "");
                            mainContactBean1.setName(createName);

                            mainContactBean1.setHeadImg(searchByContactIdWhere.getHeadImg());
                            mainContactBean1.setPinyins(PingyingUtils.getPingYin(createName));
                            mainContactBean1.setGroup_id(searchByContactIdWhere.getGroup_id());
                            mainContactBean1.setLastCardID(searchByContactIdWhere.getLastCardID());
                            mainContactBean1.setNote(searchByContactIdWhere.getNote());
                            mainContactBean1.setIsCollect(searchByContactIdWhere.getIsCollect());
                            mainContactBean1.setCompany(searchByContactIdWhere.getCompany());
                            mainContactBean1.setPosition(searchByContactIdWhere.getPosition());
                            mainContactBean1.setNote(searchByContactIdWhere.getNote());
                            mainContactBean1.setConnCardId(searchByContactIdWhere.getConnCardId());

                            String[] phoneProjection = {Phone.NUMBER, Phone.TYPE};
                            //  手机号码、号码类型
                            Cursor phoneNumberCursor = context.getContentResolver().query(Phone.CONTENT_URI, phoneProjection, Phone.CONTACT_ID + "=" + id, null, null);
                            Cursor emailCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, new String[]{"data1"},// 邮箱
                                    "contact_id=" + id, null, null);
                            // A known contact is rewritten only when it has emails or numbers;
                            // with neither, its stored record stays unchanged.
                            if (emailCursor != null && emailCursor.moveToFirst()) {
                                newEmailListDB = new ArrayList<>();
                                newEmailListDB.clear();
                                do {
                                    //  获取邮箱
                                    String emailAddress = emailCursor.getString(0);
                                    ContactEmailBean emailBean = new ContactEmailBean();
                                    emailBean.setContact_id(id + "");
                                    emailBean.setEmailAddress(emailAddress);

                                    newEmailListDB.add(emailBean);
                                    mainContactBean1.setMContactEmailBean(newEmailListDB);
                                    mController.insertOrReplaceIntx(mainContactBean1);

                                } while (emailCursor.moveToNext());
                                emailCursor.close();
                            }
                            // Same number handling as getContacts: null type defaults to "1",
                            // spaces and hyphens are stripped, and empty numbers are skipped.
                            if (phoneNumberCursor != null && phoneNumberCursor.moveToFirst()) {
                                typeNumberList = new ArrayList<>();
                                newListDB = new ArrayList<>();
                                typeNumberList.clear();
                                newListDB.clear();
                                do {

                                    DbMainContactBean dbMainContactBean = new DbMainContactBean();
                                    String phoneNumber = phoneNumberCursor.getString(0);
                                    ContactsDataBean.PhoneListBean phoneListBean = new ContactsDataBean.PhoneListBean();
                                    ContactsListNumberBean listNumberBean = new ContactsListNumberBean();
                                    String phoneNumberType = phoneNumberCursor.getString(cursor.getType(0));
                                    if (phoneNumberType == null) {

                                        //                        如果是空 设置默认电话类型为1

                                        phoneNumberType = "1";
                                    }

                                    phoneNumber = phoneNumber.replace(" ", "");
                                    phoneNumber = phoneNumber.replace("-", "");
                                    if (phoneNumber.length() > 0) {
                                        phoneListBean.setNumber(phoneNumber);
                                        phoneListBean.setType(phoneNumberType);
                                        listNumberBean.setNumber(phoneNumber);
                                        listNumberBean.setType(phoneNumberType);

                                        // Same tag form as the other read paths, so a number whose
                                        // id, name, number and type are unchanged produces the
                                        // same tag.
                                        dbMainContactBean.setPhoneTag(id + createName + phoneNumber + phoneNumberType);
                                        dbMainContactBean.setContact_id(id + "");
                                        dbMainContactBean.setPhone(phoneNumber);
                                        dbMainContactBean.setPhoneType(phoneNumberType);
                                        dbMainContactBean.setPhoneName(createName);

                                        typeNumberList.add(phoneListBean);
                                        newListDB.add(listNumberBean);
                                        // The rebuilt bean is written again after every kept
                                        // number with its list grown by one.
                                        mainContactBean1.setMContractListNumber(newListDB);
                                        mController.insertOrReplace(mainContactBean1);
                                        mContactListController.insertOrReplace(dbMainContactBean);
                                    }
                                } while (phoneNumberCursor.moveToNext());
                                phoneNumberCursor.close();
                            }
                        }

                    } else {
                        // Branch for a provider contact with no stored record; it is built from
                        // provider data only.
                        String[] phoneProjection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE};
                        //  手机号码、号码类型
                        //  将name id都赋值进入联系人bean
                        mainContactBean.setName(createName);
                        // As in getContacts, a contact id of 0 leaves the id unset.
                        if (id != 0) {
                            mainContactBean.setContact_id(id + "");
                        }
                        Cursor phoneNumberCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneProjection, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
                        Cursor emailCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, new String[]{"data1"},// 邮箱
                                "contact_id=" + id, null, null);
                        // Email handling matches the matched branch, writing through
                        // insertOrReplaceIntx once per email.
                        if (emailCursor != null && emailCursor.moveToFirst()) {
                            newEmailListDB = new ArrayList<>();
                            newEmailListDB.clear();
                            do {
                                //  获取邮箱
                                String emailAddress = emailCursor.getString(0);
                                ContactEmailBean emailBean = new ContactEmailBean();
                                emailBean.setContact_id(id + "");
                                emailBean.setEmailAddress(emailAddress);

                                newEmailListDB.add(emailBean);
                                mainContactBean.setMContactEmailBean(newEmailListDB);
                                mController.insertOrReplaceIntx(mainContactBean);

                            } while (emailCursor.moveToNext());
                            emailCursor.close();
                        }
                        // Numbers are cleaned and tagged the same way as above; a new contact with
                        // neither emails nor numbers is never written.
                        if (phoneNumberCursor != null && phoneNumberCursor.moveToFirst()) {
                            typeNumberList = new ArrayList<>();
                            newListDB = new ArrayList<>();
                            typeNumberList.clear();
                            newListDB.clear();
                            do {

                                DbMainContactBean dbMainContactBean = new DbMainContactBean();
                                String phoneNumber = phoneNumberCursor.getString(0);
                                ContactsDataBean.PhoneListBean phoneListBean = new ContactsDataBean.PhoneListBean();
                                ContactsListNumberBean listNumberBean = new ContactsListNumberBean();
                                String phoneNumberType = phoneNumberCursor.getString(cursor.getType(0));
                                if (phoneNumberType == null) {

                                    //                        如果是空 设置默认电话类型为1

                                    phoneNumberType = "1";
                                }

                                phoneNumber = phoneNumber.replace(" ", "");
                                phoneNumber = phoneNumber.replace("-", "");
                                if (phoneNumber.length() > 0) {
                                    phoneListBean.setNumber(phoneNumber);
                                    phoneListBean.setType(phoneNumberType);
                                    listNumberBean.setNumber(phoneNumber);
                                    listNumberBean.setType(phoneNumberType);

                                    dbMainContactBean.setPhoneTag(id + createName + phoneNumber + phoneNumberType);
                                    dbMainContactBean.setContact_id(id + "");
                                    dbMainContactBean.setPhone(phoneNumber);
                                    dbMainContactBean.setPhoneType(phoneNumberType);
                                    dbMainContactBean.setPhoneName(createName);

                                    typeNumberList.add(phoneListBean);
                                    newListDB.add(listNumberBean);
                                    // Pinyin is set only here, when a number is kept, so a new
                                    // contact with emails alone is stored without it.
                                    mainContactBean.setPinyins(PingyingUtils.getPingYin(createName));
                                    mainContactBean.setMContractListNumber(newListDB);
                                    mController.insertOrReplaceIntx(mainContactBean);
                                    mContactListController.insertOrReplace(dbMainContactBean);
                                }
                            } while (phoneNumberCursor.moveToNext());
                            phoneNumberCursor.close();
                        }

                    }

                } while (cursor.moveToNext());
                cursor.close();
            }
            // Leftover ids are those in the local snapshot that no provider contact matched; they
            // are removed from both local tables.
            delContacts(context, list);
        }
    }
}
