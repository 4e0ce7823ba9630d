/*
 * Shows and edits the contacts and groups linked to one card, whose id comes from the "CardId"
 * intent extra. initData starts two async relation queries, and their results come back as
 * CardRelationEvent on the main thread. Type 111 fills this card's contact and group id lists and
 * loads their details; type 112 fills the id lists of other cards. Tapping the add row sends all
 * four id lists to AddConnContactActivity, and its result is saved through VCardRelationHelper and
 * replaces what is shown. The record ids of the contact and group relation rows are kept in
 * UIDataStorage as start and end time and passed back on every save.
 */
package com.cmic.supersim.ui.vphone.card.v;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cmic.supersim.R;
import com.cmic.supersim.bean.PhoneEntity;
import com.cmic.supersim.bean.card.VCardGroupBean;
import com.cmic.supersim.bean.event.CardRelationEvent;
import com.cmic.supersim.db.card.VCardRelationHelper;
import com.cmic.supersim.db.contact.ContactGroupBean;
import com.cmic.supersim.db.contact.ContactGroupController;
import com.cmic.supersim.db.contact.MainContactBean;
import com.cmic.supersim.db.contact.MainContactListController;
import com.cmic.supersim.greendaobean.card.DBCardRelation;
import com.cmic.supersim.ui.UIDataStorage;
import com.cmic.supersim.ui.vphone.card.CardBaseActivity;
import com.cmic.supersim.ui.vphone.card.adapter.SelectContactAdapter;
import com.cmic.supersim.ui.vphone.card.adapter.SelectGroupAdapter;
import com.cmic.supersim.util.DataUtil;
import com.cmic.supersim.util.log.JLog;
import com.cmic.supersim.view.SlideRecyclerView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑联系人、分组页面
 * 用来响应编辑关联联系人、关联分组页面的相关操作
 */
@NBSInstrumented
public class EditConnContactActivity extends CardBaseActivity implements View.OnClickListener, SelectContactAdapter.IDeleteContactListener, SelectGroupAdapter.IDeleteGroupListener {

    public static final String TAG = EditConnContactActivity.class.getName();
    private ImageView backButton;
    private SlideRecyclerView contactRecyclerView;
    private SlideRecyclerView groupRecyclerView;
    private LinearLayout addContactsLayout;
    private LinearLayout relationGroupLayout;
    private MainContactListController contactListController;
    private SelectContactAdapter contactAdapter;
    private SelectGroupAdapter groupAdapter;
    /**
     * Backing list handed to contactAdapter; it is only cleared and refilled, never reassigned, so
     * the adapter keeps seeing the same list object.
     */
    private final List<PhoneEntity> contactEntities = new ArrayList<>();
    /**
     * Read once from the "CardId" extra; it keys both relation queries, the intent to the add
     * screen and each save.
     */
    private String cardId;
    /**
     * Contact ids linked to this card; sent to the add screen as "cardContacts" and replaced after
     * an add or delete.
     */
    private final List<String> relationContactIds = new ArrayList<>();
    /**
     * Contact ids linked to other cards, filled by the type 112 event and sent as
     * "otherCardContacts".
     */
    private final List<String> otherRelationContactIds = new ArrayList<>();
    /**
     * Backing list of groupAdapter, refilled in place by loadRelationGroups.
     */
    private final List<VCardGroupBean> relationGroups = new ArrayList<>();
    /**
     * Group ids linked to this card, sent as "cardGroups"; the group section is hidden when a
     * delete leaves it empty.
     */
    private final List<String> relationGroupIds = new ArrayList<>();
    /**
     * Group ids linked to other cards, sent as "otherCardGroups".
     */
    private final List<String> otherRelationGroupIds = new ArrayList<>();

    // 需在页面启动前注册，点击时直接启动
    private final ActivityResultLauncher<Intent> addContactLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::handleAddContactResult);

    public NBSTraceUnit traceUnit;

    /**
     * 处理其他名片的关联数据
     *
     * @param cardRelations 其他名片的关联信息
     */
    private void handleOtherCardRelations(List<DBCardRelation> cardRelations) {
        // The two lists are cleared only when the result has rows, so a null or empty result keeps
        // the ids from before.
        if (cardRelations != null && cardRelations.size() > 0) {
            JLog.debug(TAG, "cardRelations.size() = " + cardRelations.size());
            otherRelationContactIds.clear();
            otherRelationGroupIds.clear();
            for (DBCardRelation card : cardRelations) {
                JLog.error(TAG,card.toString());
                final String relationId = card.getRelationId();
                // This returns from the whole method, so rows after a row with an empty relation
                // id are not read.
                if (TextUtils.isEmpty(relationId)){
                    JLog.error(TAG,"该 cardRelation 中 RelationId 为 null");
                    return;
                }
                // One row holds many ids joined by commas, for example "12,34" gives two ids.
                final String[] split = relationId.split(",");
                JLog.debug(TAG,"该名片关联联系人数目：" +split.length + "，分别是：" + Arrays.toString(split));
                // Type 0 rows hold contact ids and type 1 rows hold group ids; rows of any other
                // type are skipped.
                if (card.getType() == 0) {
                    otherRelationContactIds.addAll(Arrays.asList(split));
                }else if (1 == card.getType()){
                    otherRelationGroupIds.addAll(Arrays.asList(split));
                }
            }
        }
    }

    /**
     * Handles this card's own relation rows: each type 0 or type 1 row shows its section, records
     * the row id and starts a detail lookup for the ids it holds.
     */
    private void handleCardRelations(List<DBCardRelation> cardRelations){
        if (cardRelations != null && cardRelations.size() > 0) {
            JLog.debug(TAG, "cardRelations.size() = " + cardRelations.size());
            for (DBCardRelation card : cardRelations) {
                JLog.error(TAG,card.toString());
                final String relationId = card.getRelationId();
                if (TextUtils.isEmpty(relationId)){
                    JLog.error(TAG,"该 cardRelation 中 RelationId 为 null");
                    return;
                }
                final String[] split = relationId.split(",");
                JLog.debug(TAG,"该名片关联联系人数目：" +split.length + "，分别是：" + Arrays.toString(split));
                // Ids are appended without clearing, while refreshRelations later replaces the
                // list wholesale.
                if (card.getType() == 0) {
                    //关联的联系人
                    contactRecyclerView.setVisibility(View.VISIBLE);
                    // The contact row's id is kept as start time and handed to VCardRelationHelper
                    // with every later contact save or delete.
                    long relationContactStartTime = card.getId();
                    UIDataStorage.getInstance().setStartTime(relationContactStartTime);
                    relationContactIds.addAll(Arrays.asList(split));
                    loadRelationContacts(split);
                } else if (1 == card.getType()){
                    relationGroupLayout.setVisibility(View.VISIBLE);
                    // The group row's id is kept as end time in the same way for group saves and
                    // deletes.
                    long endTime = card.getId();
                    UIDataStorage.getInstance().setEndTime(endTime);
                    relationGroupIds.addAll(Arrays.asList(split));
                    JLog.debug(TAG,"该名片关联的分组数目：" + relationGroupIds.size());
                    loadRelationGroups(split);
                }
            }
        } else {
            // With no rows both stored ids become -1, which is the value the later saves receive
            // for a card with no relation rows yet.
            JLog.debug(TAG, "查询数据库结果为null");
            UIDataStorage.getInstance().setStartTime(-1);
            UIDataStorage.getInstance().setEndTime(-1);
        }
    }

    /**
     * Builds the request for AddConnContactActivity; each array extra is added only when its list
     * has items, so the other screen finds no extra instead of an empty array.
     */
    private void setupStatusBar() {
        Intent intent = new Intent(this, AddConnContactActivity.class);
        intent.putExtra("CardId",cardId);
        if (relationContactIds != null && relationContactIds.size() > 0) {
            intent.putExtra("cardContacts", relationContactIds.toArray(new String[]{}));
        }
        if (otherRelationContactIds != null && otherRelationContactIds.size() > 0){
            intent.putExtra("otherCardContacts",otherRelationContactIds.toArray(new String[]{}));
        }
        if (relationGroupIds != null && relationGroupIds.size() > 0) {
            intent.putExtra("cardGroups", relationGroupIds.toArray(new String[]{}));
        }
        if (otherRelationGroupIds != null && otherRelationGroupIds.size() > 0){
            intent.putExtra("otherCardGroups",otherRelationGroupIds.toArray(new String[]{}));
        }

        // The launcher was registered when the activity was constructed, so the reply goes to
        // handleAddContactResult.
        addContactLauncher.launch(intent);
    }

    /**
     * Saves the selection returned by the add screen and redraws both sections from it; with no
     * result intent nothing changes.
     */
    private void handleAddContactResult(ActivityResult result) {
        JLog.debug(TAG, "接收到添加联系人界面的回调。");
        Intent data = result.getData();
        if (data == null) return;

        String[] cardContacts = data.getStringArrayExtra("cardContacts");
        JLog.error(TAG, "添加关联联系人界面返回的结果，已关联的联系人：" + Arrays.toString(cardContacts));
        // Contacts are saved as type 0 with the contact row id; groups below as type 1 with the
        // group row id.
        if (cardContacts != null && cardContacts.length > 0){
            long startTime = UIDataStorage.getInstance().getStartTime();
            JLog.debug(TAG,"relationContactId" + startTime);
            VCardRelationHelper.saveRelationAsync(this,cardId,cardContacts,0,startTime);
        }

        String[] cardGroups = data.getStringArrayExtra("cardGroups");
        JLog.warn(TAG, "添加关联联系人界面返回的结果，已关联的分组：" + Arrays.toString(cardGroups));
        if (cardGroups != null && cardGroups.length > 0){
            long endTime = UIDataStorage.getInstance().getEndTime();
            VCardRelationHelper.saveRelationAsync(this,cardId,cardGroups,1,endTime);
        }

        // This runs even when an array is null, which hides that section, for example cardContacts
        // ["5"] with no cardGroups saves and reloads contact 5 and hides the groups.
        refreshRelations(cardContacts, cardGroups);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_conn_contact;
    }

    /**
     * The adapters are built here over the shared lists, so initView, which attaches them to the
     * lists, relies on this having run first.
     */
    @Override
    protected void initData() {
        // Registering before the queries start ensures the reply events reach onCardRelationEvent.
        registerEventBus();
        this.cardId = getIntent().getStringExtra("CardId");
        this.contactListController = MainContactListController.getInstance(this);

        contactAdapter = new SelectContactAdapter(contactEntities);
        groupAdapter = new SelectGroupAdapter(this, relationGroups);

        // The value from DataUtil.encryptPhone is passed with cardId to both queries.
        String entryPhone = DataUtil.encryptPhone(this);
        JLog.debug(TAG,"cardId = " + cardId + ",entryPhone = " + entryPhone);
        // These replies arrive as events of type 111 and 112 respectively.
        VCardRelationHelper.getCardRelationListAsync(cardId,entryPhone);
        VCardRelationHelper.getOtherCardRelationList(cardId,entryPhone);
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        addContactsLayout.setOnClickListener(this);
        contactAdapter.setDeleteListener(this);
        groupAdapter.setDeleteListener(this);
    }

    /**
     * Finds the views and wires both lists; the group section starts hidden and is shown once
     * group relations arrive.
     */
    @Override
    protected void initView() {
        backButton = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.edit_connection_contacts);

        addContactsLayout = findViewById(R.id.ll_add_conn_contacts);
        relationGroupLayout = findViewById(R.id.ll_relation_group);
        relationGroupLayout.setVisibility(View.GONE);

        // One divider decoration is shared by the group and contact lists.
        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_card_inset));

        groupRecyclerView = findViewById(R.id.srv_relation_groups);
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        groupRecyclerView.addItemDecoration(decoration);
        groupRecyclerView.setAdapter(groupAdapter);

        contactRecyclerView = findViewById(R.id.srv_relation_contacts);
        contactRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        contactRecyclerView.addItemDecoration(decoration);
        contactRecyclerView.setAdapter(contactAdapter);
    }

    /**
     * Runs on the main thread because both handlers change view visibility; event types other than
     * 111 and 112 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardRelationEvent(CardRelationEvent relationEvent){
        JLog.debug(TAG,"接收到关联联系人名片数据库操作回调");
        if (111 == relationEvent.getType()){
            JLog.warn(TAG, "relationEvent.getCardRelationList() = " + relationEvent.getCardRelationList());
            handleCardRelations(relationEvent.getCardRelationList());
        } else if (112 == relationEvent.getType()){
            handleOtherCardRelations(relationEvent.getCardRelationList());
        }
    }

    /**
     * The lint rule is suppressed because the switch compares against resource ids.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the handling of every click.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_add_conn_contacts:
                // Opens the add screen with the current relation ids.
                setupStatusBar();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Turns group ids into VCardGroupBean rows with the group's id, name and member count, all
     * marked true.
     */
    private void loadRelationGroups(String[] mGroupNameList) {
        // The lookups run on the io thread into a new list, which replaces the adapter's list on
        // the main thread.
        Observable.create((ObservableEmitter<List<VCardGroupBean>> emitter) -> {
            List<VCardGroupBean> groups = new ArrayList<>();
            for (String groupId : mGroupNameList) {
                // Looked up one group at a time, so the number of queries equals the number of
                // ids.
                ContactGroupBean bean = ContactGroupController
                        .getInstance(this).searchByCroupTagWhereList(groupId);
                JLog.debug(TAG, "该名片关联的分组信息：" + bean.toString());
                groups.add(new VCardGroupBean(bean.getGroup_id(), bean.getGroup_name(),
                        bean.getMContractListNumber().size(), true));
            }
            JLog.debug(TAG, "该名片关联分组长度：" + groups.size());
            // Only onNext is emitted and errors are ignored, so a failed lookup leaves the list
            // as it was and never notifies the adapter.
            emitter.onNext(groups);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<VCardGroupBean>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull List<VCardGroupBean> groups) {
                JLog.debug(TAG, "关联分组回调成功");
                // Clearing and refilling keeps the list object groupAdapter was built with.
                relationGroups.clear();
                relationGroups.addAll(groups);
                JLog.debug(TAG, "该名片关联分组长度：" + groupAdapter.getData().size());
                groupAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Replaces the shown relations with the arrays from the add screen: a non-empty array replaces
     * its id list and reloads details, a null or empty one hides its section.
     */
    private void refreshRelations(String[] cardContacts, String[] cardGroups) {
        if (cardContacts != null && cardContacts.length > 0) {
            if (relationContactIds != null) {
                relationContactIds.clear();
                relationContactIds.addAll(Arrays.asList(cardContacts));
            }
            contactRecyclerView.setVisibility(View.VISIBLE);
            loadRelationContacts(cardContacts);
        } else {
            // The contact list is hidden directly, while groups hide their whole surrounding
            // layout.
            contactRecyclerView.setVisibility(View.GONE);
        }

        if (cardGroups != null && cardGroups.length > 0) {
            JLog.debug(TAG,"关联分组长度，groups.length = " + cardGroups.length + "，内容：" + Arrays.toString(cardGroups));
            if (relationGroupIds != null){
                relationGroupIds.clear();
                relationGroupIds.addAll(Arrays.asList(cardGroups));
            }
            relationGroupLayout.setVisibility(View.VISIBLE);
            loadRelationGroups(cardGroups);
        } else {
            relationGroupLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Called by groupAdapter after a delete; the id list is rebuilt from the groups passed in and
     * those groups are saved against the group row id.
     */
    @Override
    public void onGroupsDeleted(List<VCardGroupBean> groupsDelete) {
        JLog.debug(TAG, "删除分组回调监听");
        groupRecyclerView.resetAllChildren();
        relationGroupIds.clear();
        if (groupsDelete != null && groupsDelete.size() > 0){
            for (int i = 0; i < groupsDelete.size(); i ++){
                relationGroupIds.add(groupsDelete.get(i).getGroupId());
            }
        }
        JLog.debug(TAG,"剩余关联分组：" + relationGroupIds);
        // End time is the group row id recorded in handleCardRelations, or -1 when there was none.
        VCardRelationHelper.saveGroupsAsync(UIDataStorage.getInstance().getEndTime(), groupsDelete);
        // Hides the group section once the rebuilt id list is empty.
        if (relationGroupIds.size() == 0) {
            relationGroupLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Turns contact ids into PhoneEntity rows with the contact name, id and a true flag, sorted by
     * PhoneEntity's own ordering before display.
     */
    private void loadRelationContacts(String[] mContactPhoneList) {
        Observable.create((ObservableEmitter<List<PhoneEntity>> emitter) -> {//创建datasource
            List<PhoneEntity> entities = new ArrayList<>();
            for (String contactId : Arrays.asList(mContactPhoneList)) {
                // Each id is looked up separately on the io thread.
                MainContactBean mainContactBean = contactListController.searchByContactIdWhere(contactId);
                entities.add(new PhoneEntity(mainContactBean.getName(), contactId, true));
            }

            // Sorting happens on the io thread so the main thread only swaps the list.
            Collections.sort(entities);
            JLog.debug(TAG, "该名片关联联系人信息：" + entities.size());
            emitter.onNext(entities);//将事件发送出去
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<PhoneEntity>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) { }

            @Override
            public void onNext(@NonNull List<PhoneEntity> entities) {
                JLog.debug(TAG, "关联联系人回调成功");
                // As with groups, the adapter's own list is cleared and refilled rather than
                // replaced.
                contactEntities.clear();
                contactEntities.addAll(entities);
                contactAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(@NonNull Throwable e) { }

            @Override
            public void onComplete() { }
        });
    }

    /**
     * Called by contactAdapter after a delete; the id list is rebuilt from the contacts passed in
     * and those contacts are saved against the contact row id.
     */
    @Override
    public void onContactsDeleted(List<PhoneEntity> contactsDelete) {
        JLog.debug(TAG, "删除关联联系人回调监听");
        contactRecyclerView.resetAllChildren();
        relationContactIds.clear();
        if (contactsDelete != null && contactsDelete.size() > 0){
            for (int i = 0; i < contactsDelete.size(); i ++){
                relationContactIds.add(contactsDelete.get(i).getContactId());
            }
        }
        JLog.debug(TAG,"剩余关联联系人：" + relationContactIds);

        // Unlike groups, the contact list is not hidden when the rebuilt list is empty.
        VCardRelationHelper.saveContactsAsync(UIDataStorage.getInstance().getStartTime(), contactsDelete);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base activity's creation is included in it.
        NBSTraceEngine.startTracing(EditConnContactActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is recorded and then handled by the base class unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, EditConnContactActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Begin and end hooks surround super.onRestart so the restart is measured.
        NBSAppInstrumentation.activityRestartBeginIns(EditConnContactActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        // The resume is measured in the same way.
        NBSAppInstrumentation.activityResumeBeginIns(EditConnContactActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The start and stop hooks report this activity's visibility to the instrumentation state
        // monitor.
        NBSApplicationStateMonitor.getInstance().activityStarted(EditConnContactActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(EditConnContactActivity.class.getName());
        super.onStop();
    }
}
