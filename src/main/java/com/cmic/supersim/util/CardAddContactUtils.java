/*
 * A singleton that saves a phone number into the contact stores, either by appending it to the
 * first local contact with the same name or by creating a new contact. Both paths first require
 * WRITE_CONTACTS. Each then writes the MainContactListController record, inserts a
 * DbMainContactBean row through ContactListController, and sends the contact as Gson JSON to
 * MainContactHelper. Finally each relabels call records through CallRecordUtil.renamePhone and
 * announces the change through RxBus InterceptEvents and the React Native event
 * "EventContactDidChange". openSameNameGroupPage only opens SameNameGroupActivity with the name
 * and phone.
 */
package com.cmic.supersim.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.blankj.rxbus.RxBus;
import com.cmic.supersim.activity.SameNameGroupActivity;
import com.cmic.supersim.bean.InterceptEvent;
import com.cmic.supersim.db.contact.ContactListController;
import com.cmic.supersim.db.contact.ContactsListNumberBean;
import com.cmic.supersim.db.contact.DbMainContactBean;
import com.cmic.supersim.db.contact.MainContactBean;
import com.cmic.supersim.db.contact.MainContactHelper;
import com.cmic.supersim.db.contact.MainContactListController;
import com.cmic.supersim.module.ToolsModule;
import com.cmic.supersim.ui.vphone.dial.utils.CallRecordUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CardAddContactUtils {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CardAddContactUtils instance;

    /**
     * Replaced with a new list on each add call. In addNewContact the bean keeps a reference to
     * it, so a later call does not alter an earlier bean's list.
     */
    List<ContactsListNumberBean> contactNumbers;

    private CardAddContactUtils() {}

    public static CardAddContactUtils getInstance() {
        if (instance == null) {
            synchronized (CardAddContactUtils.class) {
                if (instance == null) {
                    instance = new CardAddContactUtils();
                }
            }
        }
        return instance;
    }


    /**
     * 添加号码到同名联系人
     *
     * @param context
     * @param contactName
     * @param phone
     */
    public void addToExistingContact(Context context, String contactName, String phone) {
        //联系人的所有电话号码
        Gson gson = new Gson();
        contactNumbers = new ArrayList<ContactsListNumberBean>();
        //重置
        contactNumbers.clear();
        // Checked before any store is touched. Without the permission the user gets a toast and
        // nothing is written.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.show(context, "没有授予权限无法新增联系人");
            return;
        }
        MainContactListController mainContactListController = MainContactListController.getInstance(context);
        List<MainContactBean> localContactList;
        MainContactBean exitLocalContact;
        // 先查询本地数据库已有的同名联系人
        localContactList = mainContactListController.searchIsNameByWhere(contactName);
        if (localContactList != null) {
            exitLocalContact = localContactList.get(0);
            // A fresh bean carrying the existing contact_id and that contact's fields, so
            // insertOrReplace stores the merged contact. Group id and head image are copied only
            // when not null, leaving the new bean's defaults otherwise.
            MainContactBean mainNameContactBean = new MainContactBean();
            mainNameContactBean.setName(contactName);
            mainNameContactBean.setContact_id(exitLocalContact.getContact_id());
            if (exitLocalContact.getGroup_id() != null) {
                mainNameContactBean.setGroup_id(exitLocalContact.getGroup_id());
            }
            if (exitLocalContact.getHeadImg() != null) {
                mainNameContactBean.setHeadImg(exitLocalContact.getHeadImg());
            }
            mainNameContactBean.setIsCollect(exitLocalContact.getIsCollect());
            List<ContactsListNumberBean> contractListNumber = exitLocalContact.getMContractListNumber();
            if (contractListNumber == null) {
                contractListNumber = new ArrayList<ContactsListNumberBean>();
            }
            // The new number gets type "1", the same type written into the DbMainContactBean row
            // and its phoneTag below.
            ContactsListNumberBean addNumberBean = new ContactsListNumberBean(phone, "1");
            contractListNumber.add(addNumberBean);
            mainNameContactBean.setMContractListNumber(contractListNumber);
            mainNameContactBean.setMContactEmailBean(exitLocalContact.getMContactEmailBean());
            mainNameContactBean.setNote(exitLocalContact.getNote());
            mainNameContactBean.setLastCardID(exitLocalContact.getLastCardID());
            mainContactListController.insertOrReplace(mainNameContactBean);

            //添加本地联系人列表
            ContactListController instance = ContactListController.getInstance(context);
            DbMainContactBean dbMainContact = new DbMainContactBean();
            // Concatenation of id, name, phone and type. For example id "42", name "A" and phone
            // "5551234" give "42A55512341".
            String phoneTag = exitLocalContact.getContact_id() + contactName + phone + "1";
            dbMainContact.setPhoneTag(phoneTag);
            dbMainContact.setPhoneName(contactName);
            dbMainContact.setPhone(phone);
            dbMainContact.setPhoneType("1");
            dbMainContact.setContact_id(exitLocalContact.getContact_id());
            instance.insert(dbMainContact);

            //同步更新联系人
            String bodyStr = NBSGsonInstrumentation.toJson(gson, mainNameContactBean);
            MainContactHelper.getInstance().updateContacts(context, bodyStr);

            // Every number of the contact, not just the new one, is passed so call records for all
            // of them are relabelled with the name.
            List<String> phoneNumbers = new ArrayList<>();
            phoneNumbers.clear();
            for (int i = 0; i < contractListNumber.size(); i++) {
                phoneNumbers.add(contractListNumber.get(i).getNumber());
            }

            CallRecordUtil.renamePhone(context, phoneNumbers, contactName);

            // Event code 13 carries the contact id here, while addNewContact posts 13 with the
            // value 13.
            RxBus.getDefault().post(new InterceptEvent(13, mainNameContactBean.getContact_id()));
            ToolsModule.sendEventToRN("EventContactDidChange", "EventContactDidChange");
            ToastUtil.show(context, "已添加联系人");
        }
    }




    /**
     * 新增联系人
     *
     * @param context
     * @param name
     * @param phone
     */
    public void addNewContact(Context context, String name, String phone) {
        //联系人的所有电话号码
        contactNumbers = new ArrayList<ContactsListNumberBean>();
        //重置
        contactNumbers.clear();
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.show(context, "没有授予权限无法新增联系人");
            return;
        }
        MainContactBean mainBean = new MainContactBean();
        mainBean.setName(name);
        ContactsListNumberBean contractsNumberBean = new ContactsListNumberBean(phone, "1");
        contactNumbers.add(contractsNumberBean);
        mainBean.setMContractListNumber(contactNumbers);
        Gson gson = new Gson();
        String bodyStr = NBSGsonInstrumentation.toJson(gson, mainBean);
        // The id returned here is needed before the local inserts, because both the main record
        // and the DbMainContactBean row carry it.
        String mConcatId = MainContactHelper.getInstance()
                        .addContactMethod(context, bodyStr);
        // When no id comes back, the bean keeps no contact_id and the phoneTag below starts with
        // the text "null".
        if (mConcatId != null) {
            mainBean.setContact_id(mConcatId);
        }

        // Uses insert rather than insertOrReplace, as this contact is new.
        MainContactListController.getInstance(context).insert(mainBean);

        //添加本地联系人列表
        ContactListController instance = ContactListController.getInstance(context);
        DbMainContactBean dbMainContact = new DbMainContactBean();
        String phoneTag = mConcatId + name + phone + "1";
        dbMainContact.setPhoneTag(phoneTag);
        dbMainContact.setPhoneName(name);
        dbMainContact.setPhone(phone);
        dbMainContact.setPhoneType("1");
        dbMainContact.setContact_id(mConcatId);
        instance.insert(dbMainContact);

        List<String> phoneNumbers = new ArrayList<>();
        phoneNumbers.clear();
        phoneNumbers.add(phone);
        CallRecordUtil.renamePhone(context, phoneNumbers, name);

        ToolsModule.sendEventToRN("EventContactDidChange", "EventContactDidChange");
        ToastUtil.show(context, "已添加联系人");
        // Two events follow: code 13 with value 13, then code 19 with the new contact id, which
        // may be null.
        RxBus.getDefault().post(new InterceptEvent(13, 13));
        RxBus.getDefault().post(new InterceptEvent(19, mConcatId));
    }


    public void openSameNameGroupPage(Context context, String contactName, String phone) {
        // The name and phone travel as the extras "name" and "phone".
        Intent intent = new Intent(context, SameNameGroupActivity.class);
        intent.putExtra("name", contactName);
        intent.putExtra("phone", phone);
        context.startActivity(intent);

    }


}
