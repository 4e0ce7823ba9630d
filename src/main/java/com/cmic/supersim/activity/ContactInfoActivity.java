/*
 * loadData is the single routine that builds the screen. It resolves the contact id from the
 * dialled number when needed, loads the contact, fills the header, collects the numbers into
 * `phones`, shows or hides the action buttons, gathers and sorts every call record of those
 * numbers, and attaches fresh adapters. It runs in onCreate, after starring, and on every return
 * from the edit screen. The click handlers work on the fields loadData last filled (contact,
 * phones, numbers, logs), so each action uses the data shown on screen. deleteContact reads the
 * loaded contact's group before deleting its rows, then notifies the dial page, RxBus listeners
 * and React Native.
 */
package com.cmic.supersim.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cmic.supersim.R;
import com.cmic.supersim.adapter.ContactEmailItemAdapter;
import com.cmic.supersim.adapter.ContactItemInfoAdapter;
import com.cmic.supersim.adapter.ContactItemLogsAdapter;
import com.cmic.supersim.bean.ContactInfoAdapterBean;
import com.cmic.supersim.bean.ContactInfoLogsAdapterBean;
import com.cmic.supersim.bean.InterceptEvent;
import com.cmic.supersim.bean.event.DialEvent;
import com.cmic.supersim.db.CallRecordTableHelper;
import com.cmic.supersim.db.contact.ContactEmailBean;
import com.cmic.supersim.db.contact.ContactGroupBean;
import com.cmic.supersim.db.contact.ContactGroupController;
import com.cmic.supersim.db.contact.ContactListController;
import com.cmic.supersim.db.contact.ContactsListNumberBean;
import com.cmic.supersim.db.contact.MainContactBean;
import com.cmic.supersim.db.contact.MainContactHelper;
import com.cmic.supersim.db.contact.MainContactListController;
import com.cmic.supersim.dialog.DeleteContactCallLogsDialog;
import com.cmic.supersim.dialog.DeleteContractPerDialog;
import com.cmic.supersim.dialog.SendSmsDialog;
import com.cmic.supersim.greendaobean.DBCallRecord;
import com.cmic.supersim.module.ToolsModule;
import com.cmic.supersim.ui.vphone.dial.DialFragment;
import com.cmic.supersim.ui.vphone.dial.utils.CallRecordUtil;
import com.cmic.supersim.ui.vphone.dial.utils.ShowCardHelper;
import com.cmic.supersim.util.CallNumberTools;
import com.cmic.supersim.util.ContactInfoUtils;
import com.cmic.supersim.util.TimeUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 联系人详情: the contact named by the "contactId" extra, or, for "jumpPhoneNumber" (jumpType
 * "vphone"), the contact holding that number or the bare number. Shows the numbers, emails and the
 * call records of those numbers; calls, messages, edits, stars and deletes the contact, or adds the
 * bare number as a new contact.
 */
public class ContactInfoActivity extends AppCompatActivity implements View.OnClickListener {
    /** Result the edit screen returns when it was opened for a dialled number ("vphone_add"). */
    public static final int finishResultCode = 1001;
    /**
     * One request code covers both editing and adding from a number; onActivityResult reloads for
     * either.
     */
    private static final int EDIT_REQUEST = 11;
    /**
     * May start empty and be filled in by loadData from jumpPhoneNumber.
     */
    private String contactId;
    private String jumpPhoneNumber;
    private MainContactBean contact;
    /**
     * The numbers whose call records are listed, deleted, and renamed when the contact is deleted.
     */
    private final List<String> phones = new ArrayList<>();
    /**
     * numbers and logs are cleared and refilled on each loadData and handed to new adapters.
     */
    private final List<ContactInfoAdapterBean> numbers = new ArrayList<>();
    private final List<ContactInfoLogsAdapterBean> logs = new ArrayList<>();
    private RecyclerView numberList, emailList, logList;
    private TextView nameView, companyView, noteView, collectView;
    private ImageView headImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_info);
        contactId = getIntent().getStringExtra("contactId");
        jumpPhoneNumber = getIntent().getStringExtra("jumpPhoneNumber");
        nameView = findViewById(R.id.contact_name);
        companyView = findViewById(R.id.contact_company);
        noteView = findViewById(R.id.contact_note);
        collectView = findViewById(R.id.tv_collect);
        headImage = findViewById(R.id.head_image);
        numberList = findViewById(R.id.rv_numbers);
        emailList = findViewById(R.id.rv_emails);
        logList = findViewById(R.id.rv_logs);
        numberList.setLayoutManager(new LinearLayoutManager(this));
        emailList.setLayoutManager(new LinearLayoutManager(this));
        logList.setLayoutManager(new LinearLayoutManager(this));
        // One listener serves these five buttons; onClick dispatches by view id.
        for (int id : new int[]{R.id.ivBack, R.id.tv_edit, R.id.tv_collect, R.id.tv_delete, R.id.tv_add_contact}) {
            findViewById(id).setOnClickListener(this);
        }
        loadData();
    }

    /**
     * Reads the contact and its call records again and rebuilds the lists.
     */
    void loadData() {
        // The lookup runs only while no id is known. After a contact is added for a bare number,
        // the reload on return finds it here and the screen switches to the contact's view.
        if (TextUtils.isEmpty(contactId) && !TextUtils.isEmpty(jumpPhoneNumber)) {
            contactId = ContactListController.getInstance(this).getContactIdByPhone(jumpPhoneNumber);
        }
        // contact stays null when no id is known or the id has no stored contact; the bare-number
        // branch below then applies.
        contact = TextUtils.isEmpty(contactId) ? null : MainContactListController.getInstance(this).searchByContactIdWhere(contactId);
        phones.clear();
        numbers.clear();
        List<String> emails = new ArrayList<>();
        if (contact != null) {
            nameView.setText(contact.getName());
            // With company "A" and position "B" this shows "A B"; with an empty position it shows
            // only "A".
            companyView.setText(TextUtils.isEmpty(contact.getPosition()) ? contact.getCompany() : contact.getCompany() + " " + contact.getPosition());
            noteView.setText(contact.getNote());
            // The label names the action a tap will take: "取消收藏" when the contact is already
            // starred.
            collectView.setText(contact.getIsCollect() ? "取消收藏" : "收藏");
            if (!TextUtils.isEmpty(contact.getHeadImg())) {
                Glide.with(this).load(contact.getHeadImg()).into(headImage);
            }
            if (contact.getMContractListNumber() != null) {
                for (ContactsListNumberBean number : contact.getMContractListNumber()) {
                    numbers.add(new ContactInfoAdapterBean(number.getType(), number.getNumber(), null));
                    phones.add(number.getNumber());
                }
            }
            if (contact.getMContactEmailBean() != null) {
                for (ContactEmailBean email : contact.getMContactEmailBean()) {
                    emails.add(email.getEmailAddress());
                }
            }
        } else if (!TextUtils.isEmpty(jumpPhoneNumber)) {
            nameView.setText(jumpPhoneNumber);
            // A bare number becomes the only number row, and the only entry in phones.
            numbers.add(new ContactInfoAdapterBean("2", jumpPhoneNumber, null));
            phones.add(jumpPhoneNumber);
        }
        // Edit, star and delete need a stored contact; add-contact appears only for a bare number
        // with no contact.
        for (int id : new int[]{R.id.tv_edit, R.id.tv_collect, R.id.tv_delete}) {
            findViewById(id).setVisibility(contact != null ? View.VISIBLE : View.GONE);
        }
        findViewById(R.id.tv_add_contact).setVisibility(contact == null && !TextUtils.isEmpty(jumpPhoneNumber) ? View.VISIBLE : View.GONE);
        logs.clear();
        // Records are gathered per number, so a contact with two numbers shows the records of
        // both. Each record is tagged with the number that matched it.
        for (String phone : phones) {
            for (DBCallRecord record : CallRecordTableHelper.getInstance().getListByNumber(phone)) {
                ContactInfoLogsAdapterBean bean = new ContactInfoLogsAdapterBean();
                bean.setRecord(record);
                bean.setNumber(phone);
                bean.setTitle(record.getDate());
                bean.setCallTime(TimeUtils.formatDuration(record.getDuration()));
                logs.add(bean);
            }
        }
        // The order comes from ContactInfoLogsAdapterBean's natural ordering, so the bean must be
        // Comparable.
        Collections.sort(logs);
        ContactItemInfoAdapter numberAdapter = new ContactItemInfoAdapter(R.layout.item_show_contact_info, numbers);
        // The row position indexes numbers directly, because this adapter was built on that same
        // list.
        numberAdapter.setOnItemChildClickListener((adapter, view, position) -> onNumberAction(view.getId(), numbers.get(position), adapter));
        numberList.setAdapter(numberAdapter);
        emailList.setAdapter(new ContactEmailItemAdapter(emails));
        ContactItemLogsAdapter logsAdapter = new ContactItemLogsAdapter(logs);
        logsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.show_card) {
                ShowCardHelper.getInstance().showCard(this, logs.get(position).getRecord());
            } else if (view.getId() == R.id.delete_contact) {
                // A delete on any record row removes the records of every number in phones, not
                // just that row's.
                confirmDeleteLogs();
            }
        });
        logList.setAdapter(logsAdapter);
    }

    private void onNumberAction(int viewId, ContactInfoAdapterBean item, BaseQuickAdapter<?, ?> adapter) {
        String number = item.getNumber();
        // For a bare number the number doubles as the name passed to the SMS helpers.
        String name = contact != null ? contact.getName() : number;
        if (viewId == R.id.show_number_content) {
            // Flips the row's second-content flag and redraws the list to show or hide it.
            item.setShowSecondContend(!item.isShowSecondContend());
            adapter.notifyDataSetChanged();
        } else if (viewId == R.id.v_phone_linear) {
            // The dial page takes the number into its pad, where a card is chosen for the 加V call.
            EventBus.getDefault().post(new DialEvent(DialEvent.V_PHONE_DIAL, number));
            // The screen closes right after posting, so the dial page handles the number.
            finish();
        } else if (viewId == R.id.n_phone_linear) {
            // After the call is placed, the callback syncs call records, labelled with "联系人详情拨号"
            // as the source.
            CallNumberTools.dialWithSimAndRecord(this, number, -1, record -> CallRecordUtil.syncCallRecords(this, false, "联系人详情拨号"));
        } else if (viewId == R.id.n_sms_linear) {
            SendSmsDialog smsDialog = new SendSmsDialog(this);
            smsDialog.setClickListener(new SendSmsDialog.ClickListenerInterface() {
                @Override
                public void onSendSmsClick() {
                    // Each choice dismisses the dialog before handing the number and name to
                    // ContactInfoUtils.
                    smsDialog.dismiss();
                    ContactInfoUtils.getInstance().sendMessage(number, name, ContactInfoActivity.this);
                }

                @Override
                public void onQuickSendSmsClick() {
                    smsDialog.dismiss();
                    ContactInfoUtils.getInstance().sendSimMessage(number, name, ContactInfoActivity.this);
                }

                @Override
                public void cancel() {
                    smsDialog.dismiss();
                }
            });
            smsDialog.show();
        }
    }

    private void confirmDeleteLogs() {
        DeleteContactCallLogsDialog dialog = new DeleteContactCallLogsDialog(this);
        dialog.setClickListener(new DeleteContactCallLogsDialog.ClickListenerInterface() {
            @Override
            public void cancel() {
                dialog.dismiss();
            }

            @Override
            public void onAllow() {
                dialog.dismiss();
                // Deletes for the numbers as last loaded.
                for (String phone : phones) {
                    CallRecordUtil.deleteRecordsByNumber(ContactInfoActivity.this, phone);
                }
                // The in-memory list is cleared and redrawn instead of calling loadData, because
                // the records of every listed number were just removed.
                logs.clear();
                logList.getAdapter().notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.tv_edit) {
            Intent intent = new Intent(this, AddContactActivity.class);
            intent.putExtra("titleType", "修改联系人");
            intent.putExtra("contactId", contactId);
            // The edit screen gets the resolved contactId; on return loadData reads the edited
            // contact again.
            startActivityForResult(intent, EDIT_REQUEST);
        } else if (id == R.id.tv_add_contact) {
            Intent intent = new Intent(this, AddContactActivity.class);
            intent.putExtra("titleType", "新增联系人");
            // "vphone_add" and the number ask the edit screen to open prefilled with the dialled
            // number.
            intent.putExtra("add_contact_type", "vphone_add");
            intent.putExtra("add_contact_number", jumpPhoneNumber);
            startActivityForResult(intent, EDIT_REQUEST);
        } else if (id == R.id.tv_collect) {
            // tv_collect is visible only when contact is non-null. The flag is flipped and saved,
            // other screens are told, and the reload updates the label.
            contact.setIsCollect(!contact.getIsCollect());
            MainContactListController.getInstance(this).insertOrReplace(contact);
            RxBus.getDefault().post(new InterceptEvent(13, 13));
            loadData();
        } else if (id == R.id.tv_delete) {
            DeleteContractPerDialog dialog = new DeleteContractPerDialog(this);
            dialog.setClickListener(new DeleteContractPerDialog.ClickListenerInterface() {
                @Override
                public void cancel() {
                    dialog.dismiss();
                }

                @Override
                public void onAllow() {
                    dialog.dismiss();
                    deleteContact();
                }
            });
            dialog.show();
        }
    }

    /**
     * Removes the contact from the system contacts, the app's contact tables and its group, and
     * clears its name from the call records.
     */
    void deleteContact() {
        // The system contact is deleted first. The app's group and contact rows follow, using the
        // contact bean still held in memory.
        MainContactHelper.getInstance().deleteContacts(this, contactId);
        // The group id is read from the loaded bean before the contact row is deleted at 542.
        String groupTag = contact.getGroup_id();
        if (!TextUtils.isEmpty(groupTag)) {
            ContactGroupController groupController = ContactGroupController.getInstance(this);
            ContactGroupBean group = groupController.searchByCroupTagWhereList(groupTag);
            // The member list is rebuilt without this contact's entries. For example, a group of 3
            // entries with 1 for this contact is saved with 2.
            if (group != null && group.getMContractListNumber() != null) {
                List<ContactsListNumberBean> members = new ArrayList<>();
                for (ContactsListNumberBean member : group.getMContractListNumber()) {
                    if (!TextUtils.equals(member.getRelationContactID(), contactId)) {
                        members.add(member);
                    }
                }
                group.setMContractListNumber(members);
                groupController.insertOrReplace(group);
            }
        }
        MainContactListController.getInstance(this).delete(contactId);
        ContactListController.getInstance(this).delete(contactId);
        CallRecordUtil.renamePhone(this, phones, null);
        // Static flag the dial fragment reads to know the contact list changed.
        DialFragment.contactsEdited = true;
        RxBus.getDefault().post(new InterceptEvent(13, 13));
        // Tells the React Native side that contacts changed.
        ToolsModule.sendEventToRN("EventContactDidChange", "EventContactDidChange");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_REQUEST) {
            // The reload runs whatever the result code, so a cancelled edit also reloads.
            loadData();
        }
    }
}
