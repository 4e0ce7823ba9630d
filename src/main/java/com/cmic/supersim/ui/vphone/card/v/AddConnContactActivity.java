/*
 * Lets the user pick the contacts and contact groups linked to one card and returns the picks to
 * the caller. initData reads the card's current contact and group ids, plus the ids held by other
 * cards, from the launching intent and builds the lists and adapters. initView then attaches those
 * adapters to views and starts loadGroups and loadContacts, which build list items on an io thread
 * and publish them on the main thread. Items whose ids appear in either id list start selected.
 * Tapping an item toggles it and edits the selected id lists, typing filters contacts through a
 * database fuzzy search, and the finish button returns both id lists as result extras.
 */
package com.cmic.supersim.ui.vphone.card.v;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cmic.supersim.R;
import com.cmic.supersim.adapter.RightHintAdapter;
import com.cmic.supersim.bean.PhoneEntity;
import com.cmic.supersim.bean.card.VCardGroupBean;
import com.cmic.supersim.db.contact.ContactGroupBean;
import com.cmic.supersim.db.contact.ContactGroupController;
import com.cmic.supersim.db.contact.ContactListController;
import com.cmic.supersim.db.contact.DbMainContactBean;
import com.cmic.supersim.db.contact.MainContactBean;
import com.cmic.supersim.db.contact.MainContactListController;
import com.cmic.supersim.ui.vphone.card.CardBaseActivity;
import com.cmic.supersim.ui.vphone.card.adapter.VSelectContactAdapter;
import com.cmic.supersim.ui.vphone.card.adapter.VSelectGroupAdapter;
import com.cmic.supersim.util.log.JLog;
import com.cmic.supersim.widget.IndexBar;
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
import java.util.Map;
import java.util.TreeMap;

/**
 * 添加关联联系人界面
 */
@NBSInstrumented
public class AddConnContactActivity extends CardBaseActivity implements View.OnClickListener {
    private static final String TAG = AddConnContactActivity.class.getName();

    //通讯录相关
    private List<MainContactBean> contactBeans;
    private MainContactListController mainContactListController;
    /**
     * Every contact item in sorted order; an item's position field is its index in this list,
     * which the index bar touch handler uses to scroll the main list.
     */
    private List<PhoneEntity> phoneEntities;
    private ContactListController contactListController;
    private IndexBar indexBar;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Items shown in the letter popup for the letter last touched; the hint adapter is built over
     * this same list instance, so it is cleared and refilled in place rather than replaced.
     */
    private List<PhoneEntity> indexDetailEntities;
    /**
     * One item per distinct name hint, in sorted order, fed to the index bar as its source data.
     */
    private List<PhoneEntity> indexEntities;
    private RightHintAdapter hintAdapter;
    private VSelectContactAdapter contactAdapter;
    private VSelectContactAdapter searchAdapter;
    private List<PhoneEntity> searchResults;   //搜索到的联系人列表

    private RecyclerView indexDetailRecyclerView;
    private TextView indexDetailText;

    private TextView finishText;
    private ImageView backButton;
    private EditText searchEditText;
    private ImageView deleteSearchButton;
    private RelativeLayout searchContainer;

    private RecyclerView contactsRecyclerView;
    private RelativeLayout indexDetailLayout;
    private RelativeLayout indexLayout;
    private NestedScrollView searchResultScrollView;

    //群组相关
    private VSelectGroupAdapter groupAdapter;
    private RelativeLayout groupsLayout;
    /**
     * Filled on an io thread in loadGroups and handed to the group adapter on the main thread.
     */
    private List<VCardGroupBean> groupList;

    //卡片相关
    private List<String> selectedContactIds = null;
    /**
     * Contact ids already linked to other cards; such items start selected, and toggling them on
     * never adds them to selectedContactIds.
     */
    private final List<String> otherCardContactIds = new ArrayList<>();
    /**
     * Ids returned as this card's groups, handled like selectedContactIds but changed by
     * toggleGroup.
     */
    private List<String> selectedGroupIds = null;
    private final List<String> otherCardGroupIds = new ArrayList<>();
    public NBSTraceUnit _nbs_trace;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_conn_contacts;
    }

    /**
     * Relies on the adapters, layout manager and lists created in initData, so initData must have
     * run first; it ends by starting both loads, whose results go into the views found here.
     */
    @Override
    protected void initView() {
        backButton = findViewById(R.id.iv_right_back);
        ((TextView) findViewById(R.id.tv_right_title)).setText(R.string.add_connection_contacts);
        finishText = findViewById(R.id.tv_right_change);
        finishText.setText(R.string.finish);

        searchContainer = findViewById(R.id.include_search_contacts);
        searchEditText = searchContainer.findViewById(R.id.search_text);
        searchEditText.addTextChangedListener(searchTextWatcher);
        deleteSearchButton = searchContainer.findViewById(R.id.delete_search_text);

        groupsLayout = findViewById(R.id.rl_show_groups);
        RecyclerView groupsRecyclerView = findViewById(R.id.rv_show_groups);
        groupsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        groupsRecyclerView.setAdapter(groupAdapter);

        contactsRecyclerView = findViewById(R.id.rv_show_contacts);
        contactsRecyclerView.setLayoutManager(linearLayoutManager);
        contactsRecyclerView.setAdapter(contactAdapter);

        indexLayout = findViewById(R.id.rl_index);
        indexBar = findViewById(R.id.ib_contacts_index);
        indexDetailLayout = findViewById(R.id.rl_contact_index_detail);
        // The letter popup and the search results start hidden; the letter listener and the search
        // watcher show them.
        indexDetailLayout.setVisibility(View.GONE);
        indexDetailRecyclerView = findViewById(R.id.rv_contact_index_detail);
        indexDetailRecyclerView.setAdapter(hintAdapter);
        indexDetailText = findViewById(R.id.tv_contact_index_detail);

        searchResultScrollView = findViewById(R.id.nsv_search_result);
        searchResultScrollView.setVisibility(View.GONE);
        RecyclerView searchRecyclerView = findViewById(R.id.rv_search_result);
        searchRecyclerView.setAdapter(searchAdapter);

        loadGroups();
        loadContacts();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_right_back:
                finish();
                break;
            case R.id.tv_right_change:
                submitResult();
                break;
            case R.id.delete_search_text:
                // Clearing the text already fires the watcher, which hides the results through
                // filterContacts; the explicit hide below repeats that.
                searchEditText.setText("");
                searchResultScrollView.setVisibility(View.GONE);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AddConnContactActivity.class.getName());
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // While search results are visible, Back clears the query instead of leaving; the
            // watcher then hides the results, and returning true consumes the key.
            if (searchResultScrollView.getVisibility() == View.VISIBLE) {
                searchEditText.setText("");
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the current id lists under the same extra keys the caller supplied them with. Ids of
     * items held by other cards are only in these lists if they already arrived in cardContacts or
     * cardGroups. Relies on initData having replaced the null lists.
     */
    private void submitResult() {
        String[] contacts = selectedContactIds.toArray(new String[0]);
        JLog.debug(TAG, "已关联的联系人：" + Arrays.toString(contacts));
        String[] groups = selectedGroupIds.toArray(new String[0]);
        JLog.debug(TAG, "已关联的分组：" + Arrays.toString(groups));

        Intent result = new Intent();
        result.putExtra("cardContacts", contacts);
        result.putExtra("cardGroups", groups);
        setResult(RESULT_OK, result);
        finish();
    }

    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The delete button follows the raw length while the filter gets trimmed text, so a
            // query of only spaces shows the button but hides the results.
            if (s.toString().length() > 0) {
                deleteSearchButton.setVisibility(View.VISIBLE);
            } else {
                deleteSearchButton.setVisibility(View.GONE);
            }
            filterContacts(s.toString().trim());
        }
    };

    IndexBar.OnTouchingLetterChangedListener letterTouchListener =
        new IndexBar.OnTouchingLetterChangedListener() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onTouchingLetterChanged(String str) {
            if (indexDetailLayout.getVisibility() == View.GONE) {
                indexDetailLayout.setVisibility(View.VISIBLE);
            }
            indexDetailText.setText(str);
            indexDetailEntities.clear();
            boolean isFirst = true;
            String rightHint = "";
            // Scans all contacts with the touched hint: the first match scrolls the main list so
            // that item sits at the top, and a match joins the popup when its right hint differs
            // from the one added just before it. Example: matches with right hints Zh, Zh, Zo in
            // that order add the first Zh and then Zo.
            for (PhoneEntity entity : phoneEntities) {
                if (entity.getNameHint().equals(str)) {
                    if (isFirst) {
                        indexDetailRecyclerView.scrollToPosition(entity.getPosition());
                        linearLayoutManager.scrollToPositionWithOffset(entity.getPosition(), 0);
                        isFirst = false;
                    }
                }
                if (str.equals(entity.getNameHint()) && !rightHint.equals(entity.getNameHintRight())) {
                    rightHint = entity.getNameHintRight();
                    indexDetailEntities.add(entity);
                }
            }
            // The popup list was changed in place, so a full refresh redraws it; the popup then
            // hides after a delay.
            hintAdapter.notifyDataSetChanged();
            hideIndexDetailDelayed();
        }
    };

    //隐藏索引标签
    private void hideIndexDetailDelayed() {
        //5s后隐藏索引标签
        new CountDownTimer(5000, 1000) {
            // The ticks do nothing; only onFinish acts, once, 5000 ms after start.
            @Override
            public void onTick(long millisUntilFinished) {
                //
            }

            @Override
            public void onFinish() {
                if (indexDetailLayout.getVisibility() == View.VISIBLE) {
                    indexDetailLayout.setVisibility(View.GONE);
                }
            }
        }.start();
    }

    /**
     * Reads all contacts on the calling thread, then builds the items off the main thread. With no
     * contacts it hides the search box, the list and the index bar and builds nothing.
     */
    private void loadContacts() {
        contactBeans = mainContactListController.searchAllContact();
        JLog.debug(TAG, "联系人数目：" + contactBeans.size());
        if (contactBeans == null || contactBeans.size() == 0) {
            //无联系人
            searchContainer.setVisibility(View.GONE);
            contactsRecyclerView.setVisibility(View.GONE);
            indexLayout.setVisibility(View.GONE);
        } else {
            searchContainer.setVisibility(View.VISIBLE);
            contactsRecyclerView.setVisibility(View.VISIBLE);
            indexLayout.setVisibility(View.VISIBLE);
            // Collects distinct name hints in String.compareTo order; for example hints B, A, B
            // give the keys A then B, so the index bar gets two entries. The values only repeat
            // the keys.
            Map<String, String> map = new TreeMap<>(String::compareTo);
            // Built off the main thread and only copied into phoneEntities in onNext, so the
            // adapter's list is changed on the main thread alone.
            List<PhoneEntity> loaded = new ArrayList<>();
            Observable.create((ObservableEmitter<Boolean> emitter) -> {
                //在子线程构建数据
                for (MainContactBean contact : contactBeans) {
                    PhoneEntity entity = new PhoneEntity(contact.getName(), contact.getContact_id(), 1, false);
                    // For each contact the selected ids of this card and of other cards are
                    // merged; any match gives the item enable value 2 and marks it selected, and
                    // an id listed twice just sets the same values again.
                    ArrayList<String> finalList = new ArrayList<>();
                    //选中的联系人列表为已添加到该卡片里面的联系人//其它卡片下的联系人填充
                    finalList.addAll(selectedContactIds);
                    finalList.addAll(otherCardContactIds);
                    if (finalList.size() > 0) {
                        for (String contactId : finalList) {
                            if (contactId.equals(entity.getContactId())) {
                                entity.setEnable(2);
                                entity.setSelectStatue(true);
                            }
                        }
                    }
                    loaded.add(entity);
                    map.put(entity.getNameHint(), entity.getNameHint());
                }
                // Sorting uses PhoneEntity's own ordering; positions are assigned afterwards so
                // each equals the item's index in the sorted list, which
                // scrollToPositionWithOffset in the letter listener relies on.
                Collections.sort(loaded);
                int position = 0;
                for (PhoneEntity entity : loaded) {
                    entity.setPosition(position);
                    position++;
                }
                // Emits once and never completes; the value carries no data and only signals that
                // loaded and map are ready.
                emitter.onNext(true);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            //
                        }

                        @SuppressLint("NotifyDataSetChanged")
                        @Override
                        public void onNext(@NonNull Boolean integer) {
                            // The entities built on the io thread are moved into phoneEntities
                            // here, on the main thread, and the adapter gets that list instance.
                            phoneEntities.addAll(loaded);
                            contactAdapter.setNewInstance(phoneEntities);
                            contactAdapter.notifyDataSetChanged();
                            // TreeMap iteration yields its keys in sorted order, so the index bar
                            // entries follow that order.
                            for (String key : map.keySet()) {
                                indexEntities.add(new PhoneEntity(key, ""));
                            }
                            indexBar.setRealIndexEnabled(true).setSourceData(indexEntities)
                                    .setLayoutManager(new LinearLayoutManager(AddConnContactActivity.this));
                            indexBar.requestLayout();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            //
                        }

                        @Override
                        public void onComplete() {
                            //
                        }
                    });
        }
    }

    private void loadGroups() {
        /*
         * 从数据库加载联系人分组
         */
        Observable.create((ObservableEmitter<Boolean> emitter) -> {
            //获取分组信息
            List<ContactGroupBean> showGroupsInfo =
                    ContactGroupController.getInstance(AddConnContactActivity.this).searchAllContact();
            // When no group is found the stream ends with an error instead, and onError hides the
            // whole group section.
            if (showGroupsInfo != null && showGroupsInfo.size() > 0) {
                JLog.debug(TAG, "分组数目：" + showGroupsInfo.size());
                for (ContactGroupBean groupBean : showGroupsInfo) {
                    VCardGroupBean bean =
                            new VCardGroupBean(
                                    groupBean.getGroup_id(),
                                    groupBean.getGroup_name(),
                                    groupBean.getMContractListNumber().size(),
                                    1,
                                    false);
                    // Same rule as for contacts: a group id found in this card's or another card's
                    // list gets enable value 2 and starts checked.
                    ArrayList<String> finalList = new ArrayList<>();
                    //选中的分组列表为已添加到该卡片里面的分组//其它卡片下的分组填充
                    finalList.addAll(selectedGroupIds);
                    finalList.addAll(otherCardGroupIds);
                    if (finalList.size() > 0) {
                        for (String id : finalList) {
                            if (id.equals(bean.getGroupId())) {
                                bean.setEnable(2);
                                bean.setCheck(true);
                            }
                        }
                    }
                    JLog.debug(TAG, bean.toString());
                    groupList.add(bean);
                }
                JLog.debug(TAG, "showGroupsInfo.size() = " + groupList.size());
                emitter.onNext(true);
            } else {
                emitter.onError(null);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        //
                    }

                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onNext(@NonNull Boolean integer) {
                        JLog.debug(TAG, "开始刷新布局。");
                        groupsLayout.setVisibility(View.VISIBLE);
                        // groupList was filled on the io thread and is only handed to the adapter
                        // here, after the emission.
                        groupAdapter.setNewInstance(groupList);
                        groupAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        groupsLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        //
                    }
                });
    }

    @Override
    protected void initData() {
        // The card id is only logged.
        String cardId = getIntent().getStringExtra("CardId");
        JLog.debug(TAG, "名片 ID = " + cardId);
        String[] cardContacts = getIntent().getStringArrayExtra("cardContacts");
        String[] otherContacts = getIntent().getStringArrayExtra("otherCardContacts");
        JLog.error(TAG, "已关联的联系人 = " + Arrays.toString(cardContacts));
        // Missing arrays become empty lists, so the merge loops, the toggles and submitResult can
        // treat both selected lists as non-null.
        if (cardContacts != null) {
            selectedContactIds = new ArrayList<>(Arrays.asList(cardContacts));
            JLog.debug(TAG, "已关联的联系人长度 = " + selectedContactIds.size());
        } else {
            selectedContactIds = new ArrayList<>();
        }
        if (otherContacts != null) {
            otherCardContactIds.addAll(Arrays.asList(otherContacts));
        }

        String[] cardGroups = getIntent().getStringArrayExtra("cardGroups");
        String[] otherGroups = getIntent().getStringArrayExtra("otherCardGroups");
        JLog.error(TAG, "已关联的分组 = " + Arrays.toString(cardGroups));
        if (cardGroups != null) {
            selectedGroupIds = new ArrayList<>(Arrays.asList(cardGroups));
            JLog.debug(TAG, "已关联的分组长度 = " + selectedGroupIds.size());
        } else {
            selectedGroupIds = new ArrayList<>();
        }
        if (otherGroups != null) {
            otherCardGroupIds.addAll(Arrays.asList(otherGroups));
        }

        // Adapters and lists are created here, before initView attaches them to views and
        // initListener registers click handlers on them.
        linearLayoutManager = new LinearLayoutManager(this);
        contactBeans = new ArrayList<>();
        searchResults = new ArrayList<>();
        indexDetailEntities = new ArrayList<>();
        indexEntities = new ArrayList<>();
        searchAdapter = new VSelectContactAdapter();
        mainContactListController = MainContactListController.getInstance(AddConnContactActivity.this);
        contactListController = ContactListController.getInstance(AddConnContactActivity.this);
        phoneEntities = new ArrayList<>();
        contactAdapter = new VSelectContactAdapter();
        groupList = new ArrayList<>();
        groupAdapter = new VSelectGroupAdapter(this);
        // The hint adapter wraps indexDetailEntities itself, so later in-place changes to that
        // list show after a refresh.
        hintAdapter = new RightHintAdapter(indexDetailEntities);
    }

    @Override
    protected void initListener() {
        // Registers handlers on views found in initView and on adapters made in initData, so it
        // needs both to have run.
        backButton.setOnClickListener(this);
        finishText.setOnClickListener(this);
        deleteSearchButton.setOnClickListener(this);
        indexBar.setOnTouchingLetterChangedListener(letterTouchListener);
        groupAdapter.setOnItemClickListener((adapter, view, position) -> toggleGroup(adapter, position));
        contactAdapter.setOnItemClickListener((adapter, view, position) -> toggleContact(adapter, position));
        // The main and search lists share toggleContact; search items are the same objects held in
        // phoneEntities, so a toggle in search also changes that item's state in the main list.
        searchAdapter.setOnItemClickListener((adapter, view, position) -> toggleContact(adapter, position));
    }

    @SuppressLint("NotifyDataSetChanged")
    private void toggleGroup(BaseQuickAdapter<?, ?> adapter, int position) {
        VCardGroupBean group = (VCardGroupBean) adapter.getItem(position);
        String selectGroupId = group.getGroupId();
        // Unchecking removes the first matching id; the loop breaks right after the removal, so
        // the for-each never continues over the changed list. Checking adds the id only when no
        // other card holds it, so such a group shows checked without being returned.
        if (group.isCheck()) {
            group.setCheck(false);
            for (String groupId : selectedGroupIds) {
                if (selectGroupId.equals(groupId)) {
                    selectedGroupIds.remove(groupId);
                    break;
                }
            }
        } else {
            group.setCheck(true);
            if (!otherCardGroupIds.contains(selectGroupId)) {
                selectedGroupIds.add(selectGroupId);
            }
        }
        // Only the group adapter is refreshed, redrawing the changed check state.
        adapter.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void filterContacts(final String text) {
        //通过字符串去数据库模糊查询
        //返回对象DbMainContactBean
        searchResults.clear();

        //模糊查询到联系人信息
        List<DbMainContactBean> contactLists = contactListController.dimSearchByContactList(text);

        //按联系人ID匹配已加载的联系人
        for (int i = 0; i < contactLists.size(); i++) {
            // A fuzzy match is kept only if its contact id equals a loaded item's, and the loaded
            // item itself is added; before loadContacts publishes, phoneEntities is empty and
            // nothing matches.
            for (PhoneEntity phoneEntity : phoneEntities) {
                if (phoneEntity.getContactId().equals(contactLists.get(i).getContact_id())) {
                    searchResults.add(phoneEntity);
                    break;
                }
            }
        }
        JLog.debug(TAG, "查询拼接数据：" + searchResults);
        // An empty query still runs the lookup above, but the results stay hidden and the search
        // adapter is not refreshed.
        if (TextUtils.isEmpty(text)) {
            JLog.debug(TAG, "隐藏搜索布局");
            //没有搜索则不展示页面
            searchResultScrollView.setVisibility(View.GONE);
        } else {
            JLog.debug(TAG, "显示搜索布局");
            //展示搜索页面
            Collections.sort(searchResults);
            searchResultScrollView.setVisibility(View.VISIBLE);

            searchAdapter.setNewInstance(searchResults);
            searchAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void toggleContact(BaseQuickAdapter<?, ?> adapter, int position) {
        // Works the same way as toggleGroup: deselecting removes the first matching id and breaks
        // at once, and selecting adds the id only if no other card holds it.
        PhoneEntity entity = (PhoneEntity) adapter.getItem(position);
        String selectContactId = entity.getContactId();
        if (entity.isSelectStatue()) {
            entity.setSelectStatue(false);
            for (String contactId : selectedContactIds) {
                if (selectContactId.equals(contactId)) {
                    selectedContactIds.remove(contactId);
                    break;
                }
            }
        } else {
            entity.setSelectStatue(true);
            if (!otherCardContactIds.contains(selectContactId)) {
                selectedContactIds.add(selectContactId);
            }
        }
        // Only the adapter that was tapped is refreshed.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override wraps its super call in the tracing agent's begin and end hooks
        // for that stage.
        NBSTraceEngine.startTracing(AddConnContactActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AddConnContactActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AddConnContactActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AddConnContactActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Reports the stop to the agent's app state monitor before the super call.
        NBSApplicationStateMonitor.getInstance().activityStopped(AddConnContactActivity.class.getName());
        super.onStop();

    }
}
