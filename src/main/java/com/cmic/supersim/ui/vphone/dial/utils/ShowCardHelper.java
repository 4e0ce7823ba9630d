/*
 * Shows the card dialog for a call record and turns card data into address-book contacts. showCard
 * either shows the card text built by DialUtil.buildCardText, with an add button for unsaved
 * strangers, or shows the record's error message. Adding goes through addCardContact. It counts
 * contacts with the same name and chooses between a new contact, a merge into the one same-name
 * contact, or the same-name group page. saveScannedCard separately writes a scanned card to the
 * system contacts and to both local contact tables, then notifies listeners and renames matching
 * call records.
 */
package com.cmic.supersim.ui.vphone.dial.utils;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.rxbus.RxBus;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.InterceptEvent;
import com.cmic.supersim.bean.ScanCardInfo;
import com.cmic.supersim.bean.card.PhoneTypeBean;
import com.cmic.supersim.db.contact.ContactListController;
import com.cmic.supersim.db.contact.ContactsListNumberBean;
import com.cmic.supersim.db.contact.DbMainContactBean;
import com.cmic.supersim.db.contact.MainContactBean;
import com.cmic.supersim.db.contact.MainContactHelper;
import com.cmic.supersim.db.contact.MainContactListController;
import com.cmic.supersim.greendaobean.DBCallRecord;
import com.cmic.supersim.module.ToolsModule;
import com.cmic.supersim.util.CardAddContactUtils;
import com.cmic.supersim.util.GetPhoneTypeTag;
import com.cmic.supersim.util.GsonUtil;
import com.cmic.supersim.util.MLogUtil;
import com.cmic.supersim.util.PingyingUtils;
import com.cmic.supersim.util.ToastUtil;
import com.cmic.supersim.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示名片及添加名片联系人
 */
public class ShowCardHelper {

    /**
     * Created lazily by getInstance with double-checked locking; the helper keeps no per-call
     * state.
     */
    private static ShowCardHelper instance;
    private final String tag = "[添加陌生人]";

    public static ShowCardHelper getInstance() {
        if (instance == null) {
            synchronized (ShowCardHelper.class) {
                if (instance == null) {
                    instance = new ShowCardHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 添加名片联系人
     */
    private void addCardContact(Context context, DBCallRecord item) {
        MainContactListController mainContactListController = MainContactListController.getInstance(context);
        String name = item.getCardRealName();
        String phone = item.getNumber();
        // Both the card name and the number are required; otherwise a toast is shown and nothing
        // is written.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
            ToastUtil.show(context, "名字或号码为空");
            return;
        }
        // 查询通讯录主表中的同名联系人
        List<MainContactBean> list = mainContactListController.searchIsNameByWhere(item.getCardRealName());
        // The count of same-name contacts chooses the flow. A null list or 0 adds directly, 1 asks
        // to merge into that contact, and more than 1 asks and then opens a same-name group page.
        if (list == null || list.size() == 0) {
            // 添加到新建联系人
            CardAddContactUtils.getInstance().addNewContact(context, name, phone);
        } else if (list.size() == 1) {
            confirmMergeExistingContact(context, name, phone);
        } else if (list.size() > 1) {
            confirmMergeNewContact(context, name, phone);
        }
    }

    /**
     * 显示名片
     */
    public void showCard(Context context, DBCallRecord item) {
        // The card is shown when it was sent or when there is no error message. Only an unsent
        // record with an error shows the failure dialog.
        if (item.isCardSent() || TextUtils.isEmpty(item.getErrorMsg())) {
            // 根据电话号码判断通讯录是否已有该联系人
            List<DbMainContactBean> listMainContactBeans = ContactListController.getInstance(context).searchByNumberWhereList(item.getNumber());
            // Adding is offered only for a record without a name, whose type is not 2
            // (CallLog.Calls.OUTGOING_TYPE for types copied from the call log), and whose number
            // matches no contact row.
            boolean showAddContactButton = !item.isHasName() && item.getType() != 2 && listMainContactBeans.size() == 0;
            // 显示 名片弹框
            CustomDialog cardDialog = new CustomDialog(context, "名片内容", DialUtil.buildCardText(item), showAddContactButton ? "确定" : null, showAddContactButton ? "添加到通讯录" : "确定");
            // With the add button the dialog has two buttons; without it there is only "确定". The
            // listener acts only when the button was offered and confirm is true.
            cardDialog.setListener(new CustomDialog.OnDialogListener() {
                @Override
                public void onConfirm(boolean confirm) {
                    if (showAddContactButton && confirm) {
                        addCardContact(context, item);
                    }
                }
            });
            cardDialog.show();
        } else {
            // 失败提示
            CustomDialog failDialog = new CustomDialog(context, "失败提示", item.getErrorMsg(), null, "确定", R.mipmap.icon_warning);
            failDialog.show();
        }
    }

    // 存在多个同名联系人时确认合并
    private void confirmMergeNewContact(Context context, String name, String phone) {
        // Cancel still adds the card as a new contact; only confirm opens the same-name group
        // page.
        CustomDialog mergeDialog = new CustomDialog(context, "", "检测到相同姓名的联系人已存在，是否合并？", "取消", "确定");
        mergeDialog.setListener(new CustomDialog.OnDialogListener() {
            @Override
            public void onConfirm(boolean confirm) {
                if (confirm) {
                    CardAddContactUtils.getInstance().openSameNameGroupPage(context, name, phone);
                } else {
                    CardAddContactUtils.getInstance().addNewContact(context, name, phone);
                }
            }
        });
        mergeDialog.show();
    }

    // 存在一个同名联系人时确认合并
    private void confirmMergeExistingContact(Context context, String name, String phone) {
        // Confirm adds the number to the single existing same-name contact; cancel adds a new
        // contact instead.
        CustomDialog mergeDialog = new CustomDialog(context, "", "检测到相同姓名的联系人已存在，是否合并？", "取消", "确定");
        mergeDialog.setListener(new CustomDialog.OnDialogListener() {
            @Override
            public void onConfirm(boolean confirm) {
                if (confirm) {
                    CardAddContactUtils.getInstance().addToExistingContact(context, name, phone);
                } else {
                    CardAddContactUtils.getInstance().addNewContact(context, name, phone);
                }
            }
        });
        mergeDialog.show();
    }

    /**
     * 保存扫描的名片为联系人
     * @param context
     * @param cardInfo 名片对象
     */
    public static void saveScannedCard(Context context, ScanCardInfo cardInfo) {
        // 0 is PackageManager.PERMISSION_GRANTED. Without permission to write contacts, nothing is
        // saved.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) != 0) {
            ToastUtil.show(context, "没有授予权限无法新增联系人");
            return;
        }
        List<PhoneTypeBean> phoneArray = cardInfo.getPhoneArray();
        // Stops at the first card number that already resolves to a contact name, so a card that
        // shares any number with a contact is not saved.
        for (PhoneTypeBean phoneTypeBean : phoneArray) {
            String s = ContactListController.getInstance(context).byPhoneGetContactName(phoneTypeBean.getPhone());
            if (!TextUtils.isEmpty(s)) {
                ToastUtil.show(context, "联系人已存在!");
                return;
            }
        }
        // 把联系人基本信息转成 MainContactBean
        MainContactBean mainContactBean = cardInfo.tobeMainContactBean();
        // 转换成需要上传的格式字符串
        MLogUtil.printLong("保存到通讯录:");
        String resultStr = GsonUtil.toJson(mainContactBean);
        // The system contact is created from the bean's JSON form. A null id means nothing else is
        // written and no toast is shown.
        String contactId = MainContactHelper.getInstance().addContactMethod(context, resultStr);
        if (contactId != null) {
            mainContactBean.setContact_id(contactId);
            // The main table row is stored with the new id before the per-number rows that refer
            // to it.
            MainContactListController.getInstance(context).insertOrReplace(mainContactBean);
            // 获取联系人号码信息
            List<ContactsListNumberBean> listNumber = mainContactBean.getMContractListNumber();
            ContactListController contactListController = ContactListController.getInstance(context);
            String contactName = mainContactBean.getName();
            if (listNumber != null && listNumber.size() > 0) {
                for (int i = 0; i < listNumber.size(); i++) {
                    ContactsListNumberBean dbMainContactBean = listNumber.get(i);
                    DbMainContactBean contactBean = new DbMainContactBean();
                    contactBean.setContact_id(contactId);
                    contactBean.setPhone(dbMainContactBean.getNumber());
                    contactBean.setPhoneName(contactName);
                    contactBean.setPinyins(PingyingUtils.getPingYin(contactName));
                    String phoneType = dbMainContactBean.getType();
                    // A number without a type is saved as "住宅". The tag joins id, name, number and
                    // mapped type: id 7, name Li, number 100 and a null type give "7Li100"
                    // followed by mapPhoneType("住宅").
                    if (phoneType == null) {
                        contactBean.setPhoneType("住宅");
                        contactBean.setPhoneTag(contactId + contactName + dbMainContactBean.getNumber() + GetPhoneTypeTag.getInstance().mapPhoneType("住宅"));
                    } else {
                        contactBean.setPhoneType(phoneType);
                        contactBean.setPhoneTag(contactId + contactName + dbMainContactBean.getNumber() + GetPhoneTypeTag.getInstance().mapPhoneType(phoneType));
                    }
                    contactListController.insertOrReplace(contactBean);
                }
            }
            List<String> phoneList = new ArrayList<>();
            phoneList.clear();
            // A card with no number list leaves phoneList empty.
            for (int i = 0; listNumber != null && i < listNumber.size(); i++) {
                phoneList.add(listNumber.get(i).getNumber() + "");
            }
            // RxBus listeners and the React Native side are told that contacts changed. After
            // that, the call records of the card's numbers take the new contact name.
            RxBus.getDefault().post(new InterceptEvent(13, 13));
            RxBus.getDefault().post(new InterceptEvent(14, 14));
            ToolsModule.sendEventToRN("EventContactDidChange", "EventContactDidChange");
            CallRecordUtil.renamePhone(context, phoneList, contactName);
            ToastUtil.show(context, "新增联系人成功");
        }
    }
}
