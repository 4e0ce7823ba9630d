/*
 * Exposes contact, contact-group, business-card relation, message and SMS storage to the React
 * Native layer. Contact queries read rows through the contact list and main contact controllers.
 * They reshape the rows into bean lists with pinyin and display phone-type labels, then resolve
 * the promise with a Gson JSON string or null. Address-book migration runs in a fixed order: the
 * payload is parsed, saveContacts merges it into existing stored contacts, and only then
 * saveGroups rebuilds group membership from those updated contacts. Card relations are regrouped
 * per card id on an io thread, and the message and SMS methods log their arguments and pass the
 * promise on to their controller singletons.
 */
package com.cmic.supersim.module;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cmic.supersim.base.BaseReactContextBaseJavaModule;
import com.cmic.supersim.bean.NewRNGroupBean;
import com.cmic.supersim.bean.RNSaveBean;
import com.cmic.supersim.bean.NewRNGroupBean.RnAllContactsDataBean;
import com.cmic.supersim.bean.RnListTypeBean;
import com.cmic.supersim.bean.RnTypeBean;
import com.cmic.supersim.bean.card.RNCardRelationBean;
import com.cmic.supersim.db.card.VCardRelationBaseHelper;
import com.cmic.supersim.db.contact.ContactGroupBean;
import com.cmic.supersim.db.contact.ContactGroupController;
import com.cmic.supersim.db.contact.ContactListController;
import com.cmic.supersim.db.contact.ContactsListNumberBean;
import com.cmic.supersim.db.contact.DbMainContactBean;
import com.cmic.supersim.db.contact.MainContactBean;
import com.cmic.supersim.db.contact.MainContactListController;
import com.cmic.supersim.db.contact.RnContactsDataBean;
import com.cmic.supersim.db.msg.RnToMessageDbController;
import com.cmic.supersim.db.msg.RnToSmsDbController;
import com.cmic.supersim.greendaobean.card.DBCardRelation;
import com.cmic.supersim.ui.vphone.dial.utils.DialUtil;
import com.cmic.supersim.util.AESUtil;
import com.cmic.supersim.util.GsonUtil;
import com.cmic.supersim.util.MLogUtil;
import com.cmic.supersim.util.PingyingUtils;
import com.cmic.supersim.util.StrUtil;
import com.cmic.supersim.util.log.JLog;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Apart from the module name, the only state this class holds is the result-list fields below, and
 * they are shared by every call made on one module instance.
 */
@NBSInstrumented
public class DBModule extends BaseReactContextBaseJavaModule {

    /**
     * Prefix for every log line this module writes, both through Log.i and through
     * MLogUtil.printLong.
     */
    static final String TAG = "DBModule_Android ";

    /**
     * Carriage return plus line feed, placed between arguments in the message-method logs so each
     * value prints on its own line.
     */
    static final String NEW_LINW = "\r\n";

    /**
     * The base class keeps the React context; every contact method later passes its getActivity to
     * the controller singletons.
     */
    public DBModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        // JavaScript reaches this module under this name through NativeModules, so renaming it
        // breaks every caller.
        return "DBModule";
    }

    /**
     * Result buffers for the contact methods. Each call assigns a fresh list before filling it, so
     * after a call a field holds that call's output until the next call replaces it.
     */
    List<RnContactsDataBean> dataList;
    List<RnContactsDataBean.PhoneListBean> list;
    List<NewRNGroupBean.PhoneListBean> allList;
    List<RnAllContactsDataBean> allDataList;

    /**
     * 查询所有电话号码
     */
    @ReactMethod
    public void getAllPhones(final Promise promise) {
        // An exception anywhere in the loop is caught below and logged.
        try {
            dataList = new ArrayList<>();
            MainContactListController mainContactListController = MainContactListController.getInstance(getActivity());
            ContactListController contactListController = ContactListController.getInstance(getActivity());
            // Each row from searchAllContact carries one phone number with its type, a display
            // name and a contact id. A null result resolves null, while an empty list resolves the
            // JSON text of an empty array.
            List<DbMainContactBean> allContact = contactListController.searchAllContact();
            if (allContact != null) {
                for (int i = 0; i < allContact.size(); i++) {
                    RnContactsDataBean data = new RnContactsDataBean();
                    DbMainContactBean dbMainContactBean = allContact.get(i);
                    // Null rows are skipped rather than producing empty entries, so the output can
                    // be shorter than the row list.
                    if (dbMainContactBean != null) {
                        String phoneType = "";
                        String contact_id = "";
                        // A new list per row keeps entries from sharing phones, and here it always
                        // ends up with exactly one element.
                        list = new ArrayList<>();
                        list.clear();
                        String phoneNumber = dbMainContactBean.getPhone();
                        String phoneName = dbMainContactBean.getPhoneName();
                        contact_id = dbMainContactBean.getContact_id();
                        // Pinyin is computed from the row's display name for every entry.
                        String pingyin = PingyingUtils.getPingYin(phoneName);
                        phoneType = dbMainContactBean.getPhoneType();
                        RnContactsDataBean.PhoneListBean phoneListBean = new RnContactsDataBean.PhoneListBean();
                        // Translates the stored type, whether a numeric code or a label, into a
                        // display label. For example "2" becomes "手机". A null type makes the
                        // string switch throw NullPointerException, which ends the whole call in
                        // the catch block.
                        String typeChange = stringTypeChangeAndroidType(phoneType);
                        phoneListBean.setPhone(phoneNumber);
                        phoneListBean.setPhoneType(typeChange);
                        list.add(phoneListBean);
                        data.setPhones(list);
                        data.setPinyins(pingyin);
                        data.setName(phoneName);
                        data.setContact_id(contact_id);
                        // Company and position exist only on the full contact record, so it is
                        // fetched by id. A missing record gives empty strings, while a null id
                        // leaves both fields unset.
                        if (contact_id != null) {
                            MainContactBean contactBean =
                                    mainContactListController.searchByContactIdWhere(contact_id);
                            if (contactBean != null) {
                                String position = contactBean.getPosition();
                                String company = contactBean.getCompany();
                                data.setPosition(position);
                                data.setCompany(company);
                            } else {
                                data.setPosition("");
                                data.setCompany("");
                            }
                        }
                        dataList.add(data);
                    }
                }
                // Serialized with a fresh Gson through the instrumentation wrapper, so the promise
                // receives a JSON string, not a native array.
                String s = NBSGsonInstrumentation.toJson(new Gson(), dataList);
                promise.resolve(s);
            } else {
                promise.resolve(null);
            }
        } catch (Exception e) {
            Log.i(TAG, "getAllPhones: " + "Exception" + e);
        }
    }

    /**
     * 通过电话号码查询联系人
     *
     * @param phone 查询电话号码
     */
    @ReactMethod
    public void queryContactByPhoneNum(String phone, final Promise promise) {
        try {
            MainContactListController mainContactListController = MainContactListController.getInstance(getActivity());
            ContactListController contactListController = ContactListController.getInstance(getActivity());
            // Only the first matching row's contact id is used. When several contacts share the
            // number, whichever one dimSearchByContactList returns first wins.
            List<DbMainContactBean> dbMainContactBeans =
                    contactListController.dimSearchByContactList(phone);
            if (dbMainContactBeans != null && dbMainContactBeans.size() > 0) {
                String contact_id = dbMainContactBeans.get(0).getContact_id();
                if (contact_id != null) {
                    // The full record is read so that every number of that contact is returned,
                    // not just the one that matched.
                    MainContactBean mainContactBean =
                            mainContactListController.searchByContactIdWhere(contact_id);
                    if (mainContactBean != null) {
                        dataList = new ArrayList<>();
                        dataList.clear();
                        RnContactsDataBean data = new RnContactsDataBean();
                        String name = mainContactBean.getName();
                        data.setName(name);
                        data.setPinyins("" + PingyingUtils.getPingYin(name));
                        data.setContact_id(mainContactBean.getContact_id());
                        data.setCompany(mainContactBean.getCompany());
                        data.setPosition(mainContactBean.getPosition());
                        List<ContactsListNumberBean> contractListNumber =
                                mainContactBean.getMContractListNumber();
                        // Each stored number is sent with its translated label. For example, a
                        // number of type "7" is sent with "其他".
                        if (contractListNumber != null) {
                            list = new ArrayList<>();
                            list.clear();
                            for (int i = 0; i < contractListNumber.size(); i++) {
                                ContactsListNumberBean listNumberBean = contractListNumber.get(i);
                                RnContactsDataBean.PhoneListBean phoneListBean = new RnContactsDataBean.PhoneListBean();
                                String number = listNumberBean.getNumber();
                                String type = listNumberBean.getType();
                                String typeChange = stringTypeChangeAndroidType(type);
                                phoneListBean.setPhone(number);
                                phoneListBean.setPhoneType(typeChange);
                                list.add(phoneListBean);
                            }
                        }
                        data.setPhones(list);

                        // Resolves a single JSON object, whereas getAllPhones resolves an array.
                        String s = NBSGsonInstrumentation.toJson(new Gson(), data);
                        promise.resolve(s);
                    } else {
                        promise.resolve(null);
                    }
                } else {
                    Log.i(TAG, "queryContactByPhoneNum: " + "---->>获取联系人ID == null");
                    promise.resolve(null);
                }
            } else {
                promise.resolve(null);
            }
        } catch (Exception e) {
            Log.i(TAG, "queryContactByPhoneNum: " + e);
            promise.resolve(null);
        }
    }

    /**
     * 通过contactID查询联系人的号码
     *
     * @param ContactID 查询ID
     */
    @ReactMethod
    public void queryPhonesFromContactID(String ContactID, final Promise promise) {
        try {
            MainContactListController mainContactListController = MainContactListController.getInstance(getActivity());
            if (mainContactListController != null) {
                // The contact is looked up directly by id. When nothing is found, null is
                // resolved.
                MainContactBean mainContactBean =
                        mainContactListController.searchByContactIdWhere(ContactID);
                if (mainContactBean != null) {
                    List<ContactsListNumberBean> contractListNumber =
                            mainContactBean.getMContractListNumber();
                    List<RnListTypeBean> typelist = new ArrayList<>();
                    typelist.clear();
                    // One phone/type pair is built per stored number, with the type passed through
                    // stringTypeChangeAndroidType, and the pairs are resolved as a JSON array.
                    for (int i = 0; i < contractListNumber.size(); i++) {
                        ContactsListNumberBean numberBean = contractListNumber.get(i);
                        String number = numberBean.getNumber();
                        String type = numberBean.getType();
                        String typeChange = stringTypeChangeAndroidType(type);
                        RnListTypeBean typeBean = new RnListTypeBean();
                        typeBean.setPhone(number);
                        typeBean.setType(typeChange);
                        typelist.add(typeBean);
                    }
                    String s = NBSGsonInstrumentation.toJson(new Gson(), typelist);
                    promise.resolve(s);
                } else {
                    promise.resolve(null);
                }
            } else {
                promise.resolve(null);
            }
        } catch (Exception e) {
            Log.i(TAG, "queryPhonesFromContactID: ---->");
        }
    }

    /**
     * Holds the last result of queryPhoneNumWithContact and is reassigned on each call.
     */
    private List<RnTypeBean> mQueryPhoneNumList;

    /**
     * 查询所有联系人的名称和号码
     */
    @ReactMethod
    public void queryPhoneNumWithContact(final Promise promise) {
        try {
            ContactListController contactListController = ContactListController.getInstance(getActivity());
            if (contactListController != null) {
                // Unlike getAllPhones, entries carry only the display name and raw number, with no
                // type, pinyin, contact id or company.
                List<DbMainContactBean> allContactList = contactListController.searchAllContact();
                mQueryPhoneNumList = new ArrayList<>();
                mQueryPhoneNumList.clear();
                if (allContactList != null) {
                    for (int i = 0; i < allContactList.size(); i++) {
                        RnTypeBean dimBean = new RnTypeBean();
                        DbMainContactBean dbMainContactBean = allContactList.get(i);
                        String phoneName = dbMainContactBean.getPhoneName();
                        String phoneNum = dbMainContactBean.getPhone();
                        dimBean.setName(phoneName);
                        dimBean.setPhone(phoneNum);
                        mQueryPhoneNumList.add(dimBean);
                    }
                    String s = NBSGsonInstrumentation.toJson(new Gson(), mQueryPhoneNumList);
                    promise.resolve(s);
                } else {
                    promise.resolve(null);
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "queryPhoneNumWithContact: " + "Exception" + e);
        }
    }

    /**
     * 获取所有的联系人【全部】
     */
    @ReactMethod
    public void getAllContacts(final Promise promise) {
        try {
            ContactListController contactListController = ContactListController.getInstance(getActivity());
            allDataList = new ArrayList<>();
            allDataList.clear();
            List<DbMainContactBean> allContactList = contactListController.searchAllContact();
            // An empty contact table resolves null here, whereas getAllPhones resolves an empty
            // JSON array in the same situation.
            if (allContactList != null && allContactList.size() > 0) {
                for (int i = 0; i < allContactList.size(); i++) {
                    DbMainContactBean dbMainContactBean = allContactList.get(i);
                    String phoneName = dbMainContactBean.getPhoneName();
                    allList = new ArrayList<>();
                    allList.clear();
                    RnAllContactsDataBean dataBean = new RnAllContactsDataBean();
                    // A null contact id is left unset on the output bean.
                    if (dbMainContactBean.getContact_id() != null) {
                        dataBean.setContact_id(dbMainContactBean.getContact_id());
                    }
                    // Company and position are always sent as empty strings, because no
                    // full-record lookup happens per row.
                    dataBean.setCompany("");
                    dataBean.setName(phoneName);
                    dataBean.setPosition("");
                    String pingYin = PingyingUtils.getPingYin(phoneName);
                    dataBean.setPinyins(pingYin);
                    // The group bean's phone type is used, so each entry has the same shape as the
                    // members produced by getAllContactGroup, although here the type is
                    // translated.
                    NewRNGroupBean.PhoneListBean  phoneListBean = new NewRNGroupBean.PhoneListBean();
                    String typeChange = stringTypeChangeAndroidType(dbMainContactBean.getPhoneType());
                    phoneListBean.setPhoneType(typeChange);
                    phoneListBean.setPhone(dbMainContactBean.getPhone());
                    allList.add(phoneListBean);
                    dataBean.setPhones(allList);
                    allDataList.add(dataBean);

                }
                String s = NBSGsonInstrumentation.toJson(new Gson(), allDataList);
                promise.resolve(s);
            } else {
                promise.resolve(null);
            }
        } catch (Exception e) {
            Log.i(TAG, "getAllContacts: " + "e" + e);
        }
    }

    /**
     * 合并迁移联系人数据
     */
    @ReactMethod
    public void migrateRNAddressBookDataToPrimitive(String data, final Promise promise) {
        // The raw payload is logged in full before parsing.
        Log.i(TAG, "合并迁移联系人数据: " + data);
        try {
            if (data != null) {
                // Once parsing succeeds, saveContacts and then saveGroups take over resolving the
                // promise. A parse failure, or a payload that parses to null, ends in the catch
                // below and resolves false.
                RNSaveBean saveBeans = NBSGsonInstrumentation.fromJson(new Gson(), data, RNSaveBean.class);
                saveContacts(saveBeans, promise);
            } else {
                Log.i(TAG, "合并迁移联系人数据: " + "json == null ");
                promise.resolve(false);
            }
        } catch (Exception e) {
            promise.resolve(false);
            Log.i(TAG, "migrateRNAddressBookDataToPrimitive: ----Gson解析异常---->" + e);
        }
    }

    /**
     * 合并
     */

    void saveContacts(RNSaveBean saveBeans, final Promise promise) {
        // Merges payload fields into contacts that are already stored; it never creates a contact.
        // Precondition: every incoming contact id must already exist locally.
        Log.i(TAG, "saveContacts: " + "数据库同步保存联系人--开始--》");
        // getContacts is called outside this method's try block. A null saveBeans therefore throws
        // into the caller's catch, which resolves false.
        List<RNSaveBean.ContacsBean> contacs = saveBeans.getContacts();
        MainContactListController mainContactListController = MainContactListController.getInstance(getActivity());
        try {
            if (contacs != null) {
                for (int i = 0; i < contacs.size(); i++) {
                    RNSaveBean.ContacsBean contacsBean = contacs.get(i);
                    String company = contacsBean.getCompany();
                    String contactId = contacsBean.getContact_id();
                    String headImg = contacsBean.getHeadImg();
                    String groupId = contacsBean.getGroup_id();
                    String note = contacsBean.getNote();
                    String position = contacsBean.getPosition();
                    String lastCardId = contacsBean.getLastCardId();
                    // Processing stops at the first contact whose id is null or not found locally,
                    // and false is resolved. Contacts before it have already been written, so a
                    // failed migration can leave a partial update.
                    if (contactId != null) {
                        MainContactBean contactBean = mainContactListController.searchByContactIdWhere(contactId);
                        if (contactBean != null) {
                            // The stored contact is updated in place
                            MainContactBean newContactBean = contactBean;
                            String id = contactBean.getContact_id();
                            newContactBean.setContact_id(id);
                            newContactBean.setConnCardId(contactBean.getConnCardId());
                            newContactBean.setIsCollect(contactBean.getIsCollect());
                            String name1 = contactBean.getName();
                            newContactBean.setName(name1);
                            // Pinyin is recomputed from the stored name; a null name keeps
                            // whatever pinyin the record already had.
                            if (name1 != null) {
                                String pinYin = PingyingUtils.getPingYin(name1);
                                newContactBean.setPinyins(pinYin);
                            }
                            newContactBean.setGroup_id(groupId);
                            newContactBean.setNote(note);
                            newContactBean.setLastCardID(lastCardId);
                            newContactBean.setCompany(company);
                            newContactBean.setPosition(position);
                            newContactBean.setHeadImg(headImg);
                            Log.i(TAG, "数据库同步: " + "---->联系人开始插表");
                            List<ContactsListNumberBean> cardId = contactBean.getMContractListNumber();
                            newContactBean.setMContractListNumber(cardId);
                            newContactBean.setMContactEmailBean(contactBean.getMContactEmailBean());
                            // Writes the merged record back under the same contact id.
                            mainContactListController.insertOrReplace(newContactBean);
                        } else {
                            promise.resolve(false);
                            Log.i(TAG, "saveContacts: " + "---->本地查询不到");
                            return;
                        }
                    } else {
                        promise.resolve(false);
                        Log.i(TAG, "saveContacts: " + "---->contactId == null");
                        return;
                    }
                }
                // Groups are saved only after every contact, because saveGroups reads membership
                // back from the contact records through the group ids just written.
                List<RNSaveBean.RecentsBean> recentsBean = saveBeans.getGroups();
                saveGroups(recentsBean, promise);
            } else {
                promise.resolve(false);
                Log.i(TAG, "saveContacts: " + "----集合为null---->");
            }
        } catch (Exception e) {
            promise.resolve(false);
            Log.i(TAG, "saveContacts: " + "---覆盖联系人数据异常---->" + e);
        }
    }

    /**
     * 保存分组
     */
    void saveGroups(List<RNSaveBean.RecentsBean> recentsBean, final Promise promise) {
        // Rebuilds each group record from the payload's id, name and remark plus the contacts
        // currently stored under that group id.
        try {
            MainContactListController mainContactListController = MainContactListController.getInstance(getActivity());
            ContactGroupController contactGroupController = ContactGroupController.getInstance(getActivity());
            // A null or empty group list counts as success and resolves true.
            if (recentsBean != null && recentsBean.size() > 0) {
                for (int i = 0; i < recentsBean.size(); i++) {
                    RNSaveBean.RecentsBean bean = recentsBean.get(i);
                    if (bean != null) {
                        String groupId = bean.getGroup_id();
                        String groupName = bean.getGroup_name();
                        String groupRemark = bean.getGroup_remark();
                        ContactGroupBean groupBean = new ContactGroupBean();
                        if (groupId != null) {
                            // The payload's group id is stored as both tag and id;
                            // getAllContactGroup later reports the tag back to JavaScript as
                            // group_id.
                            groupBean.setGroup_tag(groupId);
                            groupBean.setGroup_id(groupId);
                            groupBean.setGroup_name(groupName);
                            groupBean.setGroup_remark(groupRemark);
                            // Membership comes from the contact table, not from the payload, so it
                            // reflects the group ids that saveContacts has just set.
                            List<MainContactBean> dbMainContactBeans = mainContactListController.searchByGroupIdList(groupId);
                            if (dbMainContactBeans != null) {
                                List<ContactsListNumberBean> numberList = new ArrayList<>();
                                numberList.clear();
                                for (int j = 0; j < dbMainContactBeans.size(); j++) {
                                    MainContactBean contactBean = dbMainContactBeans.get(j);
                                    if (contactBean != null) {
                                        // Members are stored by name and contact id only. Their
                                        // numbers are looked up again from the contact record when
                                        // groups are read.
                                        ContactsListNumberBean mainContactBean = new ContactsListNumberBean();
                                        mainContactBean.setName(contactBean.getName());
                                        mainContactBean.setRelationContactID(contactBean.getContact_id());
                                        numberList.add(mainContactBean);
                                    }
                                }
                                Log.i(TAG, "数据库同步: " + "---->分组表开始插表");
                                groupBean.setMContractListNumber(numberList);
                                // The promise is resolved inside the loop, once for each group
                                // that is saved.
                                contactGroupController.insertOrReplace(groupBean);
                                promise.resolve(true);
                            } else {
                                promise.resolve(false);
                                Log.i(TAG, "database同步 saveGroups: " + "--->无法查到对应的cardID");
                            }

                        } else {
                            // A group without an id resolves false and the loop moves on to the
                            // next group.
                            promise.resolve(false);
                            Log.i(TAG, "database同步: " + "---->groupId: " + "--->== null");
                        }
                    } else {
                        promise.resolve(false);
                        Log.i(TAG, "database同步 recentsBean: " + "--->== null");
                    }

                }
            } else {
                promise.resolve(true);
            }
        } catch (Exception e) {
            promise.resolve(false);
            Log.i(TAG, "database同步 saveGroups: " + "Exception" + e);
        }


    }

    /**
     * 获取所有的分组联系人
     */
    @ReactMethod
    public void getAllContactGroup(final Promise promise) {
        Log.i(TAG, "getAllContactGroup: ----->" + "RN调用分组接口");
        // Stays empty and is used only as the empty-array reply when no groups exist.
        List<NewRNGroupBean> groupBeans = new ArrayList<>();
        groupBeans.clear();
        Gson gson = new Gson();
        try {
            ContactGroupController contactGroupController = ContactGroupController.getInstance(getActivity());
            MainContactListController contactListController = MainContactListController.getInstance(getActivity());
            // Every group is read, and each member id is then resolved against the current contact
            // record, so members show their latest name, company and numbers.
            List<ContactGroupBean> allGroupContact = contactGroupController.searchAllContact();
            List<NewRNGroupBean> newGroupBeans = new ArrayList<>();
            newGroupBeans.clear();
            if (allGroupContact != null && allGroupContact.size() > 0) {
                for (int i = 0; i < allGroupContact.size(); i++) {
                    ContactGroupBean groupBean = allGroupContact.get(i);
                    NewRNGroupBean newRNGroupBean = new NewRNGroupBean();
                    if (groupBean != null) {
                        // The group's tag, not its id field, is exposed to JavaScript as group_id,
                        // matching how saveGroups stores the payload id in both.
                        newRNGroupBean.setGroup_id(groupBean.getGroup_tag());
                        newRNGroupBean.setGroup_name(groupBean.getGroup_name());
                        newRNGroupBean.setGroup_remark(groupBean.getGroup_remark());
                        List<ContactsListNumberBean> mContractListNumber = groupBean.getMContractListNumber();
                        if (mContractListNumber != null) {
                            List<NewRNGroupBean.RnAllContactsDataBean> newRnAllContactsDataBeans = new ArrayList<>();
                            newRnAllContactsDataBeans.clear();
                            for (int j = 0; j < mContractListNumber.size(); j++) {
                                ContactsListNumberBean contactsListNumberBean = mContractListNumber.get(j);
                                if (contactsListNumberBean != null) {
                                    //根据ID查联系人
                                    MainContactBean dbMainContactBean = contactListController.searchByContactIdWhere(contactsListNumberBean.getRelationContactID());
                                    if (dbMainContactBean != null) {
                                        NewRNGroupBean.RnAllContactsDataBean rnAllContactsDataBean = new NewRNGroupBean.RnAllContactsDataBean();
                                        rnAllContactsDataBean.setContact_id(dbMainContactBean.getContact_id());
                                        rnAllContactsDataBean.setName(dbMainContactBean.getName());
                                        rnAllContactsDataBean.setCompany(dbMainContactBean.getCompany());
                                        rnAllContactsDataBean.setPosition(dbMainContactBean.getPosition());
                                        // Pinyin is taken as stored on the contact rather than
                                        // recomputed from the name.
                                        rnAllContactsDataBean.setPinyins(dbMainContactBean.getPinyins());
                                        rnAllContactsDataBean.setCompany(dbMainContactBean.getCompany());

                                        List<ContactsListNumberBean> phoneNum = dbMainContactBean.getMContractListNumber();
                                        if (phoneNum != null && phoneNum.size() > 0) {
                                            List<NewRNGroupBean.PhoneListBean> newPhoneListBeans = new ArrayList<>();
                                            newPhoneListBeans.clear();
                                            for (int k = 0; k < phoneNum.size(); k++) {
                                                ContactsListNumberBean listNumberBean = phoneNum.get(k);
                                                NewRNGroupBean.PhoneListBean newPhoneListBean = new NewRNGroupBean.PhoneListBean();
                                                // A null number entry still adds an empty phone
                                                // object, so the output has one phone per stored
                                                // entry.
                                                if (listNumberBean != null) {
                                                    newPhoneListBean.setPhone(listNumberBean.getNumber());
                                                    // Types are copied as stored, without
                                                    // stringTypeChangeAndroidType, so a stored code such
                                                    // as "2" reaches JavaScript unchanged.
                                                    newPhoneListBean.setPhoneType(listNumberBean.getType());
                                                }
                                                newPhoneListBeans.add(newPhoneListBean);
                                            }
                                            rnAllContactsDataBean.setPhones(newPhoneListBeans);
                                        }
                                        newRnAllContactsDataBeans.add(rnAllContactsDataBean);
                                    }
                                } else {
                                    List<NewRNGroupBean.RnAllContactsDataBean> newRnAllContactsDataBeans2 = new ArrayList<>();
                                    newRnAllContactsDataBeans2.clear();
                                    newRNGroupBean.setContacts(newRnAllContactsDataBeans2);
                                }
                            }
                            newRNGroupBean.setContacts(newRnAllContactsDataBeans);
                        } else {
                            List<NewRNGroupBean.RnAllContactsDataBean> newRnAllContactsDataBeans = new ArrayList<>();
                            newRnAllContactsDataBeans.clear();
                            newRNGroupBean.setContacts(newRnAllContactsDataBeans);
                        }

                    }
                    // A null group record still contributes an empty bean with no id or name.
                    newGroupBeans.add(newRNGroupBean);
                }
                String s = NBSGsonInstrumentation.toJson(gson, newGroupBeans);
                Log.i(TAG, "getAllContactGroup: ----》》分组json" + s);
                promise.resolve(s);
            } else {
                // With no groups, the JSON of an empty list is resolved rather than null.
                promise.resolve(NBSGsonInstrumentation.toJson(gson, groupBeans));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Normalises a phone type given as a numeric code or as a label into a display label. Codes
     * "2", "3", "4", "12" and "7" share a branch with their label. "学校" maps to itself, while "1"
     * and any unrecognised value such as "5" map to "住宅". A null argument throws
     * NullPointerException from the string switch.
     */
    public String stringTypeChangeAndroidType(String type) {
        // This starting value is always replaced, because every branch, default included, assigns
        // its own label.
        String typeChange = "手机";
        switch (type) {
            case "手机":
            case "2":
                typeChange = "手机";
                break;
            case "工作":
            case "3":
                typeChange = "工作";
                break;
            case "传真":
            case "4":
                typeChange = "传真";
                break;
            case "学校":
                typeChange = "学校";
                break;
            // Code "1" has no label case of its own and gives the same label as the fallback.
            case "1":
                typeChange = "住宅";
                break;
            case "主要":
            case "12":
                typeChange = "主要";
                break;
            case "其他":
            case "7":
                typeChange = "其他";
                break;
            default:
                typeChange = "住宅";
                break;
        }
        return typeChange;
    }


    /**
     * 获取关联名片中迁移的数据保存到我们自己的数据库
     */
    @ReactMethod
    public void migrateVNameCardRelationToPrimitive(final String json, final Promise promise) {
        // subscribeOn moves the work to an io thread. The emitter never emits, so the promise is
        // the only way a result reaches JavaScript.
        Observable.create((ObservableEmitter<Boolean> e) -> {
            try {
                // A null or empty payload resolves false at once.
                if (TextUtils.isEmpty(json)) {
                    promise.resolve(false);
                    return;
                }
                JLog.debug(TAG, "RN 关联联系人数据：" + json);
                // The TypeToken keeps the list's element type, so Gson builds RNCardRelationBean
                // objects rather than generic maps.
                List<RNCardRelationBean> oldRelation =
                        GsonUtil.fromJson(json, new TypeToken<List<RNCardRelationBean>>() {
                        });
                //给关联名片按名片ID分类
                Map<String, List<RNCardRelationBean>> relationBeanMap = new HashMap<>();
                // Groups entries by card id. Example: entries r1 type "0", r2 type "1" and r3 type
                // "0", all for card A, become one map entry for A holding r1, r2, r3 in input
                // order.
                for (RNCardRelationBean data : oldRelation) {
                    //已经存在了就添加到list中
                    if (relationBeanMap.containsKey(data.getCardname_id())) {
                        List<RNCardRelationBean> relation = relationBeanMap.get(data.getCardname_id());
                        relation.add(data);
                    } else {
                        List<RNCardRelationBean> relation = new ArrayList<>();
                        relation.add(data);
                        relationBeanMap.put(data.getCardname_id(), relation);
                    }
                }

                // Each card id produces two relation rows: one for type "0" entries and one for
                // every other type. Both rows are inserted even when one side has no entries.
                for (Map.Entry<String, List<RNCardRelationBean>> entry : relationBeanMap.entrySet()) {
                    String key = entry.getKey();
                    //二维名片
                    DBCardRelation twoDbCardRelation = new DBCardRelation();
                    twoDbCardRelation.setCardId(key);
                    List<String> twoRelationId = new ArrayList<>();
                    //其他名片
                    DBCardRelation otherDbCardRelation = new DBCardRelation();
                    otherDbCardRelation.setCardId(key);
                    List<String> otherRelationId = new ArrayList<>();
                    //把不同类型的名片分割开
                    for (RNCardRelationBean data : entry.getValue()) {
                        // Only the exact string "0" selects the first row; any other value, such
                        // as "1" or "2", goes to the other row.
                        if (data.getType().equals(String.valueOf(0))) {
                            //这是二维名片
                            twoDbCardRelation.setType(0);
                            // The account is encrypted before storage. When several entries fall
                            // on the same side, the account of the last one processed is kept.
                            twoDbCardRelation.setAccount(AESUtil.encryptString(data.getAccount()));
                            twoRelationId.add(data.getRelation_id());
                        } else {
                            //这是其他名片
                            otherDbCardRelation.setType(1);
                            otherDbCardRelation.setAccount(AESUtil.encryptString(data.getAccount()));
                            otherRelationId.add(data.getRelation_id());
                        }
                    }
                    // Relation ids are combined with StrUtil.join. In the example, card A's type
                    // "0" row gets r1 and r3, and the other row gets r2.
                    twoDbCardRelation.setRelationId(StrUtil.join(twoRelationId));
                    VCardRelationBaseHelper.getInstance().insertOrPlace(twoDbCardRelation);

                    otherDbCardRelation.setRelationId(StrUtil.join(otherRelationId));
                    VCardRelationBaseHelper.getInstance().insertOrPlace(otherDbCardRelation);
                }
                // true is resolved only after every card id has been written. An exception is
                // logged, and rows inserted before it stay in place.
                promise.resolve(true);
            } catch (Exception er) {
                Log.i(TAG, "getAllContactGroup: e" + er);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**************************--消息数据库RN接口--**************************/

    /**
     * 插入消息数据
     */
    @ReactMethod
    public void insertMessageData(ReadableArray data, String point, final Promise promise) {
        // Each message method logs its arguments through printLong and then hands them, with the
        // promise, to the RnToMessageDbController singleton. None of these methods resolves the
        // promise itself.
        MLogUtil.printLong(TAG + "[insertMessageData] data:" + data + NEW_LINW + "type:" +
                point);
        RnToMessageDbController.getInstance().insertMessageData(data, point, promise);
    }

    /**
     * 获取所有消息
     */
    @ReactMethod
    public void getAllMessageData(String val, final Promise promise) {
        MLogUtil.printLong(TAG + "[getAllMessageData type:] " + val);
        // val is logged as the type and forwarded unchanged.
        RnToMessageDbController.getInstance().getAllMessageData(val, promise);
    }

    /**
     * 删除所有聊天消息数据
     */
    @ReactMethod
    public void deleteAllMessage(Promise promise) {
        MLogUtil.printLong(TAG + "[deleteAllMessage]");
        // Takes no arguments; only the promise is handed over.
        RnToMessageDbController.getInstance().deleteAllMessage(promise);
    }

    /**
     * 删除消息
     */
    @ReactMethod
    public void deleteMessageData(ReadableArray data, Promise promise) {
        MLogUtil.printLong(TAG + "[deleteMessageData] data:" + data);
        // The array is passed on as received from JavaScript, with no conversion here.
        RnToMessageDbController.getInstance().deleteMessageData(data, promise);
    }

    /**
     * 根据ID查询消息是否存在
     */
    @ReactMethod
    public void findMessageData(String id, String point, Promise promise) {
        MLogUtil.printLong(TAG + "[findMessageData] key:" + id + NEW_LINW + "type:" + point);
        // id is logged as the key and point as the type, and both are forwarded unchanged.
        RnToMessageDbController.getInstance().findMessageData(id, point, promise);

    }

    /**
     * 更新消息为已读
     */
    @ReactMethod
    public void updateMessageToRead(ReadableArray data, String type, Promise promise) {
        MLogUtil.printLong(TAG + "[updateMessageToRead] data:" + data + NEW_LINW +
                "status:" + type);
        // type is logged as the status value and forwarded together with the array of messages.
        RnToMessageDbController.getInstance().updateMessageToRead(data, type, promise);
    }

    /**
     * 获取全部未读消息
     */
    @ReactMethod
    public void getAllMessageDataUnread(Promise promise) {
        MLogUtil.printLong(TAG + "[getAllMessageDataUnread] ");
        // The unread query takes no filter here; everything is decided by the controller.
        RnToMessageDbController.getInstance().getAllMessageDataUnread(promise);
    }

    /**
     * 根据ID查询未读消息
     */
    @ReactMethod
    public void findMessageDataInUnread(String id, Promise promise) {
        MLogUtil.printLong(TAG + "[findMessageDataInUnread] key:" + id);
        // id is forwarded as the lookup key within unread messages.
        RnToMessageDbController.getInstance().findMessageDataInUnread(id, promise);
    }

    /**
     * 更新消息发送状态
     */
    @ReactMethod
    public void updateMessagesSendStatus(ReadableMap key, String status, int recState, Promise promise) {
        MLogUtil.printLong(TAG + "[updateMessagesSendStatus] data:" + key + NEW_LINW +
                "checkStatus:" + status + NEW_LINW + "status:" + recState);
        // key identifies the message; status is logged as checkStatus and recState as status. All
        // three go to the controller unchanged.
        RnToMessageDbController.getInstance().updateMessagesSendStatus(key, status, recState,
                promise);
    }

    /**
     * 第一条消息数据
     */
    @ReactMethod
    public void getFirstMsg(Promise promise) {
        MLogUtil.printLong(TAG + "[getFirstMsg]");
        // No arguments besides the promise are passed on.
        RnToMessageDbController.getInstance().getFirstMsg(promise);
    }


    /**
     * 获取总未读数
     */
    @ReactMethod
    public void getAllUnReadNum(Promise promise) {
        MLogUtil.printLong(TAG + "[getAllUnReadNum]");
        // The total is whatever the controller resolves into the promise.
        RnToMessageDbController.getInstance().getAllUnReadNum(promise);
    }


    /**************************--短信数据库RN接口--**************************/

    /**
     * 添加短信至主表
     */
    @ReactMethod
    public void insertSmsData(ReadableArray data, final Promise promise) {
        // Each SMS and to-do method below follows the same pattern with the RnToSmsDbController
        // singleton: log, then forward the arguments and promise unchanged.
        MLogUtil.printLong(TAG + "[insertSmsData] data: " + data);
        RnToSmsDbController.getInstance().insertSmsData(data, promise);
    }

    /**
     * 根据号码查询短信是否存在
     */
    @ReactMethod
    public void isSmsExist(String phoneNum, final Promise promise) {
        MLogUtil.printLong(TAG + "[isSmsExist]");
        // Unlike isSmsDetailExist, the number is not written to the log here.
        RnToSmsDbController.getInstance().isSmsExist(phoneNum, promise);
    }

    /**
     * 根据号码查询短信会话是否存在
     */
    @ReactMethod
    public void isSmsDetailExist(String phoneNum, final Promise promise) {
        MLogUtil.printLong(TAG + "[isSmsDetailExist] " + phoneNum);
        // Forwards the number for the conversation check against the detail table.
        RnToSmsDbController.getInstance().isSmsDetailExist(phoneNum, promise);
    }

    /**
     * 插入详情表数据
     */
    @ReactMethod
    public void insertSmsDetailData(ReadableArray dataList, final Promise promise) {
        MLogUtil.printLong(TAG + "[insertSmsDetailData] data:" + dataList);
        // The parameter named dataList is a local ReadableArray and is unrelated to the dataList
        // field above.
        RnToSmsDbController.getInstance().insertSmsDetailData(dataList, promise);
    }

    /**
     * 搜索短信
     */
    @ReactMethod
    public void bySearchTextQuerySmsData(String code, int group, final Promise promise) {
        MLogUtil.printLong(TAG + "[bySearchTextQuerySmsData] " + code);
        // Only the search text is logged; group is forwarded without being logged.
        RnToSmsDbController.getInstance().bySearchTextQuerySmsData(code, group, promise);
    }

    /**
     * 删除短信详情
     */
    @ReactMethod
    public void delSmsDetail(ReadableArray type, final Promise promise) {
        MLogUtil.printLong(TAG + "[delSmsDetail] " + type);
        // The array is logged and forwarded as is.
        RnToSmsDbController.getInstance().delSmsDetail(type, promise);
    }

    /**
     * 删除号码下的全部短信详情
     */
    @ReactMethod
    public void delAllSmsDetailByPhone(String phoneNum, final Promise promise) {
        MLogUtil.printLong(TAG + "[delAllSmsDetailByPhone] " + phoneNum);
        // The number is logged and forwarded to delete every detail row it owns.
        RnToSmsDbController.getInstance().delAllSmsDetailByPhone(phoneNum, promise);
    }

    /**
     * 修改短信用户名
     */
    @ReactMethod
    public void updataSmsUserName(String phoneNum, String address, final Promise promise) {
        MLogUtil.printLong(TAG + "[updataSmsUserName]");
        // Neither argument is logged; both are forwarded as received.
        RnToSmsDbController.getInstance().updataSmsUserName(phoneNum, address, promise);
    }

    /**
     * 修改会话状态
     */
    @ReactMethod
    public void updateAllDetailByPhone(String phoneNum, int state, final Promise promise) {
        MLogUtil.printLong(TAG + "[updateAllDetailByPhone]");
        // state is forwarded as an int without being logged.
        RnToSmsDbController.getInstance().updateAllDetailByPhone(phoneNum, state, promise);
    }

    /**
     * 获取短信列表(详情表数据 detail表数据)
     */
    @ReactMethod
    public void getSmsDetail(String id, final Promise promise) {
        MLogUtil.printLong(TAG + "[getSmsDetail] " + id);
        // id is logged and forwarded unchanged.
        RnToSmsDbController.getInstance().getSmsDetail(id, promise);
    }

    /**
     * 移动短信分组
     */
    @ReactMethod
    public void updateMsgGroup(ReadableArray data, int group, boolean align, final Promise promise) {
        MLogUtil.printLong(TAG + "[updateMsgGroup]" + data + ",group:" + group + ",userChangeGroup:" + align);
        // align is logged under the label userChangeGroup and forwarded with the data and group.
        RnToSmsDbController.getInstance().updateMsgGroup(data, group, align, promise);
    }

    /**
     * 更新部分短信分组
     */
    @ReactMethod
    public void updateSomeMsgGroup(String text, Promise promise) {
        MLogUtil.printLong(TAG + "[updateSomeMsgGroup] 106");
        // The log line is a fixed text and does not include the argument.
        RnToSmsDbController.getInstance().updateSomeMsgGroup(text, promise);
    }

    /**
     * 根据号码查询短信
     */
    @ReactMethod
    public void getSmsByPhone(String phoneNum, final Promise promise) {
        MLogUtil.printLong(TAG + "[getSmsByPhone]");
        // The number is forwarded without being logged.
        RnToSmsDbController.getInstance().getSmsByPhone(phoneNum, promise);
    }

    /**
     * 获取短信主表一级列表数据
     */
    @ReactMethod
    public void getAllSmsData(int group, final Promise promise) {
        MLogUtil.printLong(TAG + "[getAllSmsData] group:" + group);
        // Only this SMS call also passes a Context, taken from the React application context.
        RnToSmsDbController.getInstance().getAllSmsData(getReactApplicationContext().getApplicationContext(), group, promise);
    }

    /**
     * 获取短信主表一级列表未读数据
     */
    @ReactMethod
    public void getAllSmsDataUnread(int group, final Promise promise) {
        MLogUtil.printLong(TAG + "[getAllSmsDataUnread]");
        // group is forwarded without being logged.
        RnToSmsDbController.getInstance().getAllSmsDataUnread(group, promise);
    }

    /**
     * 查询第一条短信
     */
    @ReactMethod
    public void getFirstSmsMsg(int group, final Promise promise) {
        MLogUtil.printLong(TAG + "[getFirstSmsMsg] group:" + group);
        // group is logged and forwarded unchanged.
        RnToSmsDbController.getInstance().getFirstSmsMsg(group, promise);
    }

    /**
     * 修改待办状态数据
     */
    @ReactMethod
    public void upDataTodostatus(ReadableArray data, int type, Promise promise) {
        MLogUtil.printLong(TAG + "[upDataTodostatus] status:" + type);
        // Only the status is logged; the data array is forwarded without being printed.
        RnToSmsDbController.getInstance().upDataTodostatus(data, type, promise);
    }

    /**
     * 清空分组
     */
    @ReactMethod
    public void clearGroup(int type, Promise promise) {
        MLogUtil.printLong(TAG + "[clearGroup]");
        // type is forwarded without being logged.
        RnToSmsDbController.getInstance().clearGroup(type, promise);
    }

    /**
     * 置顶短信
     */
    @ReactMethod
    public void stickySms(ReadableArray data, Promise promise) {
        MLogUtil.printLong(TAG + "[stickySms]");
        // The array is forwarded unchanged for pinning.
        RnToSmsDbController.getInstance().stickySms(data, promise);
    }

    /**
     * 取消置顶短信
     */
    @ReactMethod
    public void cancelStickySms(ReadableArray data, Promise promise) {
        MLogUtil.printLong(TAG + "[cancelStickySms]");
        // Mirrors stickySms, passing the same kind of array to the cancel call.
        RnToSmsDbController.getInstance().cancelStickySms(data, promise);
    }

    /**
     * 获取待办消息列表
     */
    @ReactMethod
    public void getAllTodoMessageData(Promise promise) {
        MLogUtil.printLong(TAG + "[getAllTodoMessageData]");
        // Takes no arguments besides the promise.
        RnToSmsDbController.getInstance().getAllTodoMessageData(promise);
    }

    /**
     * 添加待办数据
     */
    @ReactMethod
    public void insertTodoData(ReadableArray data, Promise promise) {
        MLogUtil.printLong(TAG + "[insertTodoData] data:" + data);
        // The to-do data is logged in full before being forwarded.
        RnToSmsDbController.getInstance().insertTodoData(data, promise);
    }

    /**
     * 删除待办项
     */
    @ReactMethod
    public void deleteTodo(ReadableArray data, Promise promise) {
        MLogUtil.printLong(TAG + "[deleteTodo] " + data);
        // The array is logged and forwarded to the to-do delete call.
        RnToSmsDbController.getInstance().deleteTodo(data, promise);
    }

    /**
     * 搜索待办
     */
    @ReactMethod
    public void bySearchTextQueryTodoData(String text, Promise promise) {
        MLogUtil.printLong(TAG + "[bySearchTextQueryTodoData] " + text);
        // The search text is logged and forwarded unchanged.
        RnToSmsDbController.getInstance().bySearchTextQueryTodoData(text, promise);
    }

    /**
     * 获取待办数据里的第一条
     */
    @ReactMethod
    public void getTodoFirstMsg(Promise promise) {
        MLogUtil.printLong(TAG + "[getTodoFirstMsg]");
        // Takes no arguments besides the promise.
        RnToSmsDbController.getInstance().getTodoFirstMsg(promise);
    }


    /**
     * 处理短信删除
     */
    @ReactMethod
    public void smsToDelete(ReadableArray data, Promise promise) {
        MLogUtil.printLong(TAG + "[smsToDelete] " + data);
        // The array is logged in full and forwarded unchanged.
        RnToSmsDbController.getInstance().smsToDelete(data, promise);
    }


    /**
     * 修改短信详情单条数据
     */
    @ReactMethod
    public void updataSmsNewDetail(ReadableMap data, String phoneNum, Promise promise) {
        MLogUtil.printLong(TAG + "[updataSmsNewDetail] " + data + " ,,," + phoneNum);
        // Both the detail map and the number are logged, then forwarded together.
        RnToSmsDbController.getInstance().updataSmsNewDetail(data, phoneNum, promise);
    }

    /**
     * 根据手机号获取最后一条短信
     */
    @ReactMethod
    public void getLastSmsMsg(String phoneNum, Promise promise) {
        MLogUtil.printLong(TAG + "[getLastSmsMsg] " + phoneNum);
        // The number is logged and forwarded unchanged.
        RnToSmsDbController.getInstance().getLastSmsMsg(phoneNum, promise);
    }

    /**
     * 清除短信未读状态
     */
    @ReactMethod
    public void clearUnread(ReadableArray phones, Promise promise) {
        MLogUtil.printLong(TAG + "[clearUnread]");
        // The phone array is forwarded without being logged.
        RnToSmsDbController.getInstance().clearUnread(phones, promise);
    }

    /**
     * 根据搜索关键字查询 联系人
     */
    @ReactMethod
    public void searchPhone(String searchKey, Promise promise) {
        // Results arrive through a callback, and the promise resolves with the WritableArray
        // itself rather than a JSON string as the contact queries do. The searchKey echoed back to
        // the callback is not used.
        DialUtil.searchPhoneListForRN(searchKey, new DialUtil.RNPhoneListCallback() {
            @Override
            public void onResult(String searchKey, WritableArray phoneList) {
                promise.resolve(phoneList);
            }
        });
    }
}
