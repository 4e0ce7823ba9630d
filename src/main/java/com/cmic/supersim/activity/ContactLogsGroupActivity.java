/*
 * Lists the stored contact groups and handles their membership, renaming, creation and deletion.
 * The `groups` list is shared with the adapter, and loadGroups rebuilds it from
 * ContactGroupController after every change and every edit-mode switch. The `editing` flag decides
 * what a row tap does. In edit mode, taps only select or rename rows. Otherwise a tap remembers
 * the group's tag in pendingTag and opens SelectContactActivity, and onActivityResult adds the
 * returned contacts to that group. Membership changes and deletions post InterceptEvent(16, 16) on
 * RxBus.
 */
package com.cmic.supersim.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.cmic.supersim.R;
import com.cmic.supersim.adapter.ContactLogsGroupAdapter;
import com.cmic.supersim.bean.InterceptEvent;
import com.cmic.supersim.bean.PhoneEntity;
import com.cmic.supersim.bean.SetGroupBean;
import com.cmic.supersim.db.contact.ContactGroupBean;
import com.cmic.supersim.db.contact.ContactGroupController;
import com.cmic.supersim.db.contact.ContactsListNumberBean;
import com.cmic.supersim.db.contact.MainContactBean;
import com.cmic.supersim.db.contact.MainContactListController;
import com.cmic.supersim.dialog.DeleteContactGroupDialog;
import com.cmic.supersim.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组: the stored contact groups with their member counts. A tap on a group opens
 * SelectContactActivity, whose chosen ungrouped contacts join the group; "编辑" lets groups be
 * renamed or picked and deleted (their members become ungrouped). Also opens the ungrouped contacts
 * and creates groups.
 */
public class ContactLogsGroupActivity extends AppCompatActivity {
    /**
     * Request code that tells onActivityResult the result came from SelectContactActivity.
     */
    private static final int SELECT_REQUEST = 12;
    private final List<SetGroupBean> groups = new ArrayList<>();
    private ContactLogsGroupAdapter adapter;
    private ContactGroupController groupController;
    /**
     * Copied into each row by loadGroups, so a change of mode needs a reload to reach the rows.
     */
    private boolean editing = false;
    /**
     * Set just before SelectContactActivity opens and read in onActivityResult to find the group
     * that was tapped.
     */
    private String pendingTag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_logs_group);
        groupController = ContactGroupController.getInstance(this);
        adapter = new ContactLogsGroupAdapter(groups);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            SetGroupBean group = groups.get(position);
            if (view.getId() == R.id.selectStatue) {
                // Selection is kept only in the row beans; loadGroups builds new beans, so any
                // reload clears it.
                group.setSelectItem(!group.isSelectItem());
                adapter.notifyDataSetChanged();
            } else if (view.getId() == R.id.edit) {
                askName(group.getGroupName(), name -> {
                    // The group is found by tag and only its name changes, so members and contacts
                    // still point to the same tag.
                    ContactGroupBean bean = groupController.searchByCroupTagWhereList(group.getGroupNameTag());
                    bean.setGroup_name(name);
                    groupController.insertOrReplace(bean);
                    loadGroups();
                });
            } else if (!editing) {
                pendingTag = group.getGroupNameTag();
                Intent intent = new Intent(this, SelectContactActivity.class);
                intent.putExtra("groupName", group.getGroupName());
                startActivityForResult(intent, SELECT_REQUEST);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        findViewById(R.id.tv_no_group).setOnClickListener(v -> startActivity(new Intent(this, NoGroupActivity.class)));
        findViewById(R.id.tv_add_group).setOnClickListener(v -> askName("", name -> {
            // The tag is the current time in milliseconds as a string, and is passed in two places
            // of the new bean.
            String tag = System.currentTimeMillis() + "";
            // A new group starts with an empty member list, so it shows "0人".
            groupController.insertOrReplace(new ContactGroupBean(null, tag, name, "", tag, null, new ArrayList<>()));
            loadGroups();
        }));
        findViewById(R.id.tv_edit).setOnClickListener(v -> {
            // Switching mode shows or hides delete and reloads the rows to pass them the flag;
            // this also clears selections.
            editing = !editing;
            ((TextView) v).setText(editing ? "完成" : "编辑");
            findViewById(R.id.tv_delete).setVisibility(editing ? TextView.VISIBLE : TextView.GONE);
            loadGroups();
        });
        findViewById(R.id.tv_delete).setOnClickListener(v -> {
            DeleteContactGroupDialog dialog = new DeleteContactGroupDialog(this);
            dialog.setClickListener(new DeleteContactGroupDialog.ClickListenerInterface() {
                @Override
                public void onAllow() {
                    dialog.dismiss();
                    deleteSelectedGroups();
                }

                @Override
                public void cancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        });
        loadGroups();
    }

    void loadGroups() {
        groups.clear();
        for (ContactGroupBean group : groupController.searchAllContact()) {
            // A null member list counts as zero, so a group of 5 members shows "5人".
            int size = group.getMContractListNumber() == null ? 0 : group.getMContractListNumber().size();
            SetGroupBean bean = new SetGroupBean(group.getGroup_name(), size + "人", group.getGroup_tag());
            bean.setEdit(editing);
            groups.add(bean);
        }
        adapter.notifyDataSetChanged();
    }

    void deleteSelectedGroups() {
        MainContactListController contactController = MainContactListController.getInstance(this);
        for (SetGroupBean group : groups) {
            if (group.isSelectItem()) {
                // Contacts in the group lose their group id before the group row is deleted, so no
                // contact keeps a tag with no group.
                for (MainContactBean contact : contactController.searchByGroupIdList(group.getGroupNameTag())) {
                    contact.setGroup_id(null);
                    contactController.insertOrReplace(contact);
                }
                groupController.delete(group.getGroupNameTag());
            }
        }
        // A single event is posted after every selected group has been handled.
        RxBus.getDefault().post(new InterceptEvent(16, 16));
        loadGroups();
    }

    /**
     * Puts the contacts chosen in SelectContactActivity into the group that was tapped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, a cancelled selection or a missing intent leave every group unchanged.
        if (requestCode != SELECT_REQUEST || resultCode != RESULT_OK || data == null) {
            return;
        }
        // SelectContactActivity returns its chosen contacts as a serialized list under "list".
        List<PhoneEntity> selected = (List<PhoneEntity>) data.getSerializableExtra("list");
        // If no group matches pendingTag, or no list came back, nothing is stored.
        ContactGroupBean group = groupController.searchByCroupTagWhereList(pendingTag);
        if (group == null || selected == null) {
            return;
        }
        // New members are appended to the existing list; a null list is replaced with an empty one
        // first.
        List<ContactsListNumberBean> members = group.getMContractListNumber() == null ? new ArrayList<>() : group.getMContractListNumber();
        MainContactListController contactController = MainContactListController.getInstance(this);
        for (PhoneEntity entity : selected) {
            ContactsListNumberBean member = new ContactsListNumberBean();
            member.setRelationContactID(entity.getContactId());
            member.setName(entity.getName());
            member.setType("1");
            members.add(member);
            // The contact row gets the group tag too, so the group's members and the contact's
            // group id agree.
            MainContactBean contact = contactController.searchByContactIdWhere(entity.getContactId());
            if (contact != null) {
                contact.setGroup_id(pendingTag);
                contactController.insertOrReplace(contact);
            }
        }
        group.setMContractListNumber(members);
        groupController.insertOrReplace(group);
        RxBus.getDefault().post(new InterceptEvent(16, 16));
        loadGroups();
    }

    private void askName(String current, NameCallback callback) {
        EditText input = new EditText(this);
        input.setId(android.R.id.edit);
        input.setText(current);
        new AlertDialog.Builder(this).setTitle("分组名称").setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, w) -> {
                    // The name is trimmed. A blank name is refused with a toast and the callback
                    // is not called; the dialog still closes.
                    String name = input.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        ToastUtil.show(this, "请填写分组名称");
                    } else {
                        callback.onName(name);
                    }
                }).show();
    }

    /**
     * Receives the trimmed, non-empty name from askName.
     */
    interface NameCallback {
        void onName(String name);
    }
}
