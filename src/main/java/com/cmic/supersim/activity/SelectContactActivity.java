/*
 * Shows the contacts whose group_id is null as a sorted, letter-indexed list, lets the user tick
 * any of them, and returns the ticked entries to the caller. onCreate reads the group name, binds
 * views and opens the two database controllers before loading contacts. Loading fills
 * ungroupedContacts, buildIndexList turns them into sorted PhoneEntity rows plus a deduplicated
 * letter index, and init wires adapters and listeners around those lists. Typing drives a
 * repeating countdown that runs fuzzy queries off the main thread, with the searchIdle flag
 * keeping one query in flight at a time. RxBus events with flag 13 or 15 reload the data and
 * rebuild the list.
 */
package com.cmic.supersim.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cmic.supersim.R;
import com.cmic.supersim.adapter.RightHintAdapter;
import com.cmic.supersim.adapter.SearchAdapter;
import com.cmic.supersim.adapter.SelectContactPhoneAdapter;
import com.cmic.supersim.bean.ContactsDataBean;
import com.cmic.supersim.bean.InterceptEvent;
import com.cmic.supersim.bean.PhoneEntity;
import com.cmic.supersim.bean.PhoneHelpTypeBean;
import com.cmic.supersim.db.contact.ContactListController;
import com.cmic.supersim.db.contact.DbMainContactBean;
import com.cmic.supersim.db.contact.MainContactBean;
import com.cmic.supersim.db.contact.MainContactListController;
import com.cmic.supersim.util.MLogUtil;
import com.cmic.supersim.widget.IndexBar;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 系统联系人
 */
@NBSInstrumented
public class SelectContactActivity extends AppCompatActivity {
    public NBSTraceUnit _nbs_trace;

    TextView accountContractView, contactCountView;
    private ImageView backIcon;
    private ImageView searchIcon;
    private LinearLayoutManager layoutManager;
    private String groupName;
    RecyclerView recyclerView, rightRecyclerView;
    RelativeLayout rightHintLayout;
    TextView rightHintTitle, finishView;
    /**
     * Rows shown in the letter overlay: the entities under the touched letter, one per run of
     * equal nameHintRight values; refilled on every letter change.
     */
    List<PhoneEntity> rightHintEntities = new ArrayList<>();
    private IndexBar sideBar;
    /**
     * Sorted rows of the main list; each entity's position field equals its index here, which the
     * side bar relies on when scrolling. Cleared and refilled by buildIndexList.
     */
    List<PhoneEntity> phoneEntities = new ArrayList<>();
    RightHintAdapter rightHintAdapter;
    SelectContactPhoneAdapter phoneAdapter;
    /**
     * Last nameHintRight added to the letter overlay; reset before each letter scan.
     */
    String searchKeyword = "";
    TextView searchNumberView;
    private RelativeLayout searchContentLayout;

    private List<MainContactBean> mainContacts;
    final String logTag = "main";
    /**
     * One entry per distinct nameHint, in sorted order; fed to the side bar as its source data.
     */
    List<PhoneEntity> indexHints = new ArrayList<>();
    List<ContactsDataBean> contactsDataList;
    /**
     * Contacts without a group, as name and contact id pairs; its size is the count shown in the
     * footer.
     */
    List<PhoneHelpTypeBean> ungroupedContacts;
    private List<ContactsDataBean> contactsData;

    private MainContactListController mainContactListController;
    private ContactListController contactListController;

    private ImageView deleteSearchIcon;
    private EditText searchEditText;
    /**
     * 搜索
     */
    private SearchAdapter searchAdapter;
    /**
     * 上次触发时间
     */
    private static long lastClickTime;
    private static final int THROTTLE_INTERVAL_MS = 500;

    private RecyclerView searchRecyclerView;
    List<PhoneEntity> searchResults = new ArrayList<>();
    NestedScrollView searchLayout;
    private boolean isFiltering = false;

    /**
     * 选中的联系人
     */
    List<PhoneEntity> selectedEntities = new ArrayList<>();
    private TextView searchHintView;
    /**
     * Trimmed text of the search field, kept by the text watcher; the timer and the query callback
     * compare against it to tell whether a result is still current.
     */
    private String searchText = "";
    /**
     * True while no fuzzy query runs; set false on the io thread when a query starts and back to
     * true when its result or error reaches the observer, so ticks and text changes do not start
     * overlapping queries.
     */
    private boolean searchIdle = true;

    /**
     * 倒计时
     */
    private CountDownTimer searchTimer = new CountDownTimer(2 * 1000, 200) {
        // Runs for two seconds, ticking about every 200 ms; each tick retries the query for the
        // current text while none is running, and onNext cancels the timer once a result for the
        // latest text arrives. So a search is retried until it matches what is typed or the two
        // seconds end.
        @Override
        public void onTick(long l) {
            // Ticks can still arrive after the activity goes away, so views are left alone then.
            if (isDestroyed() || isFinishing()) {
                return;
            }

            //输入为空时隐藏搜索结果并停止计时
            if (TextUtils.isEmpty(searchEditText.getText().toString().trim())
                    || TextUtils.isEmpty(searchText)) {
                if (!isDestroyed() && !isFinishing()) {
                    Log.i(logTag, "mlog_search searchInfo: 隐藏");
                    searchLayout.setVisibility(View.GONE);
                }
                this.cancel();
                return;
            }
            // A tick while a query is still running is skipped; the next tick tries again.
            if (searchIdle) {
                searchContacts(searchText);
            }
        }

        @Override
        public void onFinish() {
            // Only logs; no query is run when the two seconds end.
            MLogUtil.printLong("mlog_search onTick onFinish");
        }
    };


    /**
     * Called at the end of every buildIndexList, so each rebuild creates fresh phone and hint
     * adapters bound to the current row lists and a new footer with the current count.
     */
    private void init() {
        sideBar.setVisibility(View.VISIBLE);
        rightHintLayout.setVisibility(View.GONE);
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Opens the add-contact screen with its title passed as the titleType extra.
                startActivity(new Intent(SelectContactActivity.this, AddContactActivity.class).putExtra("titleType", "新增联系人"));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //清空搜索
        findViewById(R.id.delete_search_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Clearing the text fires the watcher, which empties searchText; hiding the layout
                // here makes results vanish at once rather than on the next tick.
                searchEditText.setText("");
                searchLayout.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        //初始化
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        phoneAdapter = new SelectContactPhoneAdapter(phoneEntities);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // For input of two spaces the length is 2, so this branch runs, but searchText
                // becomes empty after trimming and the next tick treats it as no input.
                if (editable.toString().length() > 0) {

                    deleteSearchIcon.setVisibility(View.VISIBLE);
                    searchText = editable.toString().trim();
                } else {

                    searchText = "";
                    deleteSearchIcon.setVisibility(View.GONE);
                }
                // start() restarts the two-second countdown; while a query runs the timer is left
                // as it is, and its next tick reads the newest searchText.
                if (searchIdle) {
                    searchTimer.start();
                }
            }
        });
        recyclerView.setAdapter(phoneAdapter);

        //初始化HintAdapter
        rightHintAdapter = new RightHintAdapter(rightHintEntities);
        rightRecyclerView.setAdapter(rightHintAdapter);
        //底部总数
        View footerView = createFooterView(ungroupedContacts.size() + "");
        phoneAdapter.addFooterView(footerView);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The side bar takes its letters from indexHints and uses its own layout manager, separate
        // from the main list's.
        sideBar.setRealIndexEnabled(true).setSourceData(indexHints).setLayoutManager(manager);
        sideBar.setOnTouchingLetterChangedListener(new IndexBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                if (rightHintLayout.getVisibility() == View.GONE) {
                    rightHintLayout.setVisibility(View.VISIBLE);
                }
                rightHintTitle.setText(letter);

                searchKeyword = "";
                rightHintEntities.clear();
                //只滚动到第一个匹配项
                boolean isFirstEntity = true;
                // Scans rows in sorted order: the first row with the touched letter is scrolled
                // to, and rows whose nameHintRight differs from the last one added go into the
                // overlay.
                for (PhoneEntity entity : phoneEntities) {

                    if (entity.getNameHint().equals(letter) && isFirstEntity) {
                        recyclerView.scrollToPosition(entity.getPosition());
                        // Offset 0 puts that row at the top rather than merely in view. The
                        // position works as an adapter index because buildIndexList numbered rows
                        // in this same order and the adapter has no header.
                        layoutManager.scrollToPositionWithOffset(entity.getPosition(), 0);
                        isFirstEntity = false;
                    }

                    // Only a change from the last added value is tested, so duplicates drop out
                    // only when adjacent: for values An, An, Ao, An under one letter the overlay
                    // gets An, Ao, An.
                    if (letter.equals(entity.getNameHint()) && !searchKeyword.equals(entity.getNameHintRight())) {
                        searchKeyword = entity.getNameHintRight();
                        rightHintEntities.add(entity);
                    }
                }
                rightHintAdapter.notifyDataSetChanged();
                // Each letter change starts another hide countdown.
                hideRightHintDelayed();
            }
        });

        phoneAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int pos) {

                PhoneEntity entity = phoneAdapter.getItem(pos);

                // Toggles the selection flag on the tapped row; the finish button collects rows by
                // this flag.
                entity.setSelectStatue(!entity.isSelectStatue());
                baseQuickAdapter.notifyDataSetChanged();
            }
        });

        phoneAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SelectContactActivity.class.getName());
        super.onCreate(savedInstanceState);
        //透明状态栏
        setStatueBar();
        //设置状态栏颜色
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.safe_new_title).init();
        //竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_select_loacl_contact);
        mainContacts = new ArrayList<>();
        contactsData = new ArrayList<>();
        ungroupedContacts = new ArrayList<>();
        readGroupName();
        bindViews();
        initControllers();
        refreshUngroupedContacts();
        subscribeRxBus();
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps pending ticks from querying or touching views after destroy;
        // unregistering keeps RxBus events from rebuilding a destroyed screen.
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,SelectContactActivity.class.getName());
        // Back while search results show only clears the text and consumes the event, so the
        // screen stays open; the watcher and timer then hide the results.
        if (keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) {
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchEditText.setText("");
                return true;
            }else{
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Tracing hooks wrap each lifecycle super call with begin and end markers.
        NBSAppInstrumentation.activityResumeBeginIns(SelectContactActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * 未分组读取及数据显示
     */
    private void refreshUngroupedContacts() {
        // Loads all contacts, keeps those with a null group_id, and either builds the list or
        // hides the search bar, list, side bar and overlay list when none qualify.
        mainContacts.clear();
        ungroupedContacts.clear();
        searchContentLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        sideBar.setVisibility(View.VISIBLE);
        rightRecyclerView.setVisibility(View.VISIBLE);
        // A null result skips the loop and leaves ungroupedContacts empty, which takes the hide
        // branch below.
        mainContacts = mainContactListController.searchAllContact();
        if (null != mainContacts && mainContacts.size() > 0) {
            for (int i = 0; i < mainContacts.size(); i++) {
                if (mainContacts.get(i).getGroup_id() == null) {
                    ungroupedContacts.add(new PhoneHelpTypeBean(mainContacts.get(i).getName(), mainContacts.get(i).getContact_id()));
                }
            }
            Log.i(logTag, "142 未分组所有数据nameList长度" + ungroupedContacts.size());
            // Set whenever any contact loaded, so it reads zero when all of them are grouped.
            searchNumberView.setText(ungroupedContacts.size() + "位联系人");
        }
        if (ungroupedContacts.size() > 0) {
            Log.i(logTag, "146 未分组:initDate");
            buildIndexList();
        } else {
            // In this branch buildIndexList, and so init, are never reached, leaving the list
            // adapters and the listeners set in init unattached.
            searchContentLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            sideBar.setVisibility(View.GONE);
            rightRecyclerView.setVisibility(View.GONE);
        }
    }

    private void setStatueBar() {
        // Feature 1 is Window.FEATURE_NO_TITLE; a window feature must be requested before
        // setContentView, which is why onCreate calls this first.
        supportRequestWindowFeature(1);
        final Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //取消半透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // These flags let content lay out under the status bar while the bar draws its own
            // background in the colour set below; applied only from Lollipop on, where
            // setStatusBarColor exists.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.safe_new_title));
        }
    }

    /**
     * 建立索引列表
     */
    private void buildIndexList() {
        // Rebuilds rows from ungroupedContacts, so previous rows and their selection flags are
        // discarded.
        phoneEntities.clear();
        for (int i = 0; i < ungroupedContacts.size(); i++) {

            PhoneEntity phoneEntity = new PhoneEntity(ungroupedContacts.get(i).getName(), ungroupedContacts.get(i).getContactId());
            phoneEntities.add(phoneEntity);
        }
        // Order comes from PhoneEntity's compareTo; positions are assigned afterwards so they
        // match display order.
        Collections.sort(phoneEntities);
        // Keeps one key per distinct nameHint in ascending String order; for hints B, A, B it ends
        // with keys A and B.
        Map<String, String> map = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareTo(s2);//升序
            }
        });

        int position = 0;
        for (PhoneEntity entity : phoneEntities) {
            // Position equals the index in phoneEntities: 0 for the first sorted row, n-1 for the
            // last.
            entity.setPosition(position);
            map.put(entity.getNameHint(), entity.getNameHint());
            position++;
        }

        indexHints.clear();
        Set<String> strSet = map.keySet();
        Iterator it = strSet.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            indexHints.add(new PhoneEntity(str, ""));
        }
        // Sorted again by PhoneEntity's compareTo rather than the map's plain String order.
        Collections.sort(indexHints);
        // init needs the rows and hints just built.
        init();

    }

    /**
     * 初始化链接SQL_DB
     */
    private void initControllers() {
        // mainContactListController reads all contacts for the list; contactListController runs
        // the fuzzy search.
        mainContactListController = MainContactListController.getInstance(this);
        contactListController = ContactListController.getInstance(this);
        contactsDataList = new ArrayList<>();
        // Replaces the list created in onCreate with a new empty one before any data is loaded.
        ungroupedContacts = new ArrayList<>();
        contactsDataList.clear();
        ungroupedContacts.clear();
        phoneEntities.clear();
    }

    private void readGroupName() {
        // Only passed back in the result intent; null when the caller set no such extra.
        groupName = getIntent().getStringExtra("groupName");
    }

    /**
     * 视图初始化: 搜素，退出侧滑索引组件
     */
    private void bindViews() {
        searchContentLayout = ((RelativeLayout) findViewById(R.id.search_content));
        accountContractView = ((TextView) findViewById(R.id.account_contract));
        accountContractView.setVisibility(View.GONE);
        // A null listener still makes the view clickable, so taps on it are absorbed without
        // action.
        findViewById(R.id.screen).setOnClickListener(null);
        searchNumberView = ((TextView) findViewById(R.id.searchNumber));
        searchLayout = findViewById(R.id.searchLayout);
        searchEditText = ((EditText) findViewById(R.id.search_text));
        backIcon = findViewById(R.id.ivBack);
        finishView = findViewById(R.id.finish);
        // Results stay hidden until a query result arrives for non-empty text.
        searchLayout.setVisibility(View.GONE);

        sideBar = findViewById(R.id.mSideBar);
        rightHintLayout = findViewById(R.id.mRightHintLayout);
        rightHintTitle = findViewById(R.id.mRightHintTitle);
        rightRecyclerView = findViewById(R.id.mRightRecyclerView);

        deleteSearchIcon = findViewById(R.id.delete_search_text);

        recyclerView = findViewById(R.id.mRecyclerView);

        //搜索
        searchAdapter = new SearchAdapter(getApplicationContext(), searchResults, true);

        searchRecyclerView = findViewById(R.id.searchRecyclerView);
        searchRecyclerView.setAdapter(searchAdapter);

        searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                if (baseQuickAdapter == null || position < 0) {
                    return;
                }
                // Search rows are new PhoneEntity objects built from the query, so the toggle is
                // copied to the main row with the same contactId; only the first such row is
                // updated.
                PhoneEntity phoneEntity = ((SearchAdapter) baseQuickAdapter).getItem(position);
                phoneEntity.setSelectStatue(!phoneEntity.isSelectStatue());

                baseQuickAdapter.notifyDataSetChanged();
                if (phoneEntities == null) {
                    return;
                }
                //更新phoneEntities中指定的状态
                for (int i = 0; i < phoneEntities.size(); i++) {
                    MLogUtil.printLong("mlog_test " + phoneEntity);
                    if (TextUtils.equals(phoneEntities.get(i).getContactId(), phoneEntity.getContactId())) {
                        phoneEntities.get(i).setSelectStatue(phoneEntity.isSelectStatue());
                        break;
                    }
                }
                // Re-sets the main adapter to phoneEntities so its rows show the copied flag.
                phoneAdapter.setNewInstance(phoneEntities);
                phoneAdapter.notifyDataSetChanged();
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //完成
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                selectedEntities.clear();
                // Selection is read from phoneEntities only, so a row picked in search counts
                // through the flag copied in the search click handler.
                for (int i = 0; i < phoneEntities.size(); i++) {
                    if (phoneEntities.get(i).isSelectStatue()) {
                        selectedEntities.add(phoneEntities.get(i));

                    }
                }
                //通知分组更新
                RxBus.getDefault().post(new InterceptEvent(15, 15));
                Log.i("select", "onClick: --选中List--->" + selectedEntities);
                Intent intent = new Intent(SelectContactActivity.this, ContactLogsGroupActivity.class);
                // The cast holds because the list is an ArrayList; the extra can only be written
                // if PhoneEntity is serializable as well.
                intent.putExtra("list", (Serializable) selectedEntities);
                intent.putExtra("groupName", groupName);
                // The result goes to the activity that started this one for a result; the
                // component set on the intent does not launch anything here.
                setResult(RESULT_OK, intent);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void subscribeRxBus() {
        // Tied to this activity and removed in onDestroy. Both handled flags reload all contacts
        // and rebuild the ungrouped rows, discarding selection flags; other flags are ignored.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<InterceptEvent>() {
            @Override
            public void onEvent(InterceptEvent interceptEvent) {
                switch (interceptEvent.getFragmentFlg()) {
                    case 13:
                        //更新当前未编辑数据和分组信息
                    {
                        Log.i(logTag, "480 收到Rxbus更新 initDate");
                        phoneEntities.clear();
                        ungroupedContacts.clear();
                        mainContacts.clear();
                        mainContacts = mainContactListController.searchAllContact();
                        for (int j = 0; j < mainContacts.size(); j++) {
                            // Flag 13 also skips contacts with a null name, which flag 15 keeps.
                            if (mainContacts.get(j).getName() != null && mainContacts.get(j).getGroup_id() == null) {

                                ungroupedContacts.add(new PhoneHelpTypeBean(mainContacts.get(j).getName(), mainContacts.get(j).getContact_id()));
                            }

                        }
                        buildIndexList();
                    }
                    break;
                    case 15:
                    //获取sql更新新编辑数据
                    {
                        Log.i(logTag, "494 收到Rxbus分组更新 initDate");
                        phoneEntities.clear();
                        ungroupedContacts.clear();
                        mainContacts.clear();
                        mainContacts = mainContactListController.searchAllContact();

                        for (int j = 0; j < mainContacts.size(); j++) {
                            if (mainContacts.get(j).getGroup_id() == null) {
                                ungroupedContacts.add(new PhoneHelpTypeBean(mainContacts.get(j).getName(), mainContacts.get(j).getContact_id()));
                            }

                        }
                        buildIndexList();
                    }
                    break;
                }
            }


        });
    }

    /**
     * 滑动过快，点击过快，会出现抖动
     ***/
    public static boolean canTriggerNow() {
        // True when at least 500 ms passed since the previous call; every call, even a rejected
        // one, moves lastClickTime, so calls at t, t+300 and t+600 give true, false, false, while
        // t, t+300, t+900 give true, false, true.
        long currentTimeMillis = System.currentTimeMillis();
        boolean canClick = currentTimeMillis - lastClickTime >= THROTTLE_INTERVAL_MS;
        lastClickTime = currentTimeMillis;
        return canClick;
    }

    /**
     * Runs a fuzzy query on an io thread and hands the searched string to the main thread. The
     * emitted string is the one searched, not the current text, so onNext can tell whether the
     * result is still current; results for older text stay shown until a later query replaces
     * them.
     */
    protected void searchContacts(String searchInfo) {
        // Filled on the io thread before emission and read in onNext on the main thread.
        final List<PhoneEntity> found = new ArrayList<>();


        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Returns without emitting when another query runs, so nothing reaches the
                // observer for this call.
                if (!searchIdle) {
                    return;
                }
                try {
                    // Set before the query so ticks arriving meanwhile skip.
                    searchIdle = false;
                    //模糊查询联系人
                    List<DbMainContactBean> mBusinessList = contactListController.dimSearchByContactList(searchInfo);

                    for (int j = 0; j < mBusinessList.size(); ) {
                        found.add(new PhoneEntity(mBusinessList.get(j).getPhoneName(), mBusinessList.get(j).getContact_id()));
                        j++;

                    }

                } catch (Exception e) {
                    // A failed query still emits below, so searchIdle is reset and whatever
                    // matched before the failure is shown.
                    e.printStackTrace();
                }

                // Only onNext is emitted and onComplete is never signalled, so onNext is where
                // searchIdle is reset.
                emitter.onNext(searchInfo);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(String content) {

                // The countdown stops only when the result is for the text now in the field;
                // otherwise it keeps ticking and re-queries the newer text.
                if (TextUtils.equals(content, searchText) && searchTimer != null) {
                    //期望内容
                    searchTimer.cancel();
                }
                searchIdle = true;
                // A result returning after the field was cleared fails the second test, so the
                // layout is hidden instead of shown.
                if (!content.isEmpty() && !TextUtils.isEmpty(searchText)) {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    Log.i(logTag, "searchInfo: 显示");
                    searchResults.clear();
                    searchResults.addAll(found);
                    // Same compareTo order as the main list.
                    Collections.sort(searchResults);//升序排序

                    searchLayout.setVisibility(View.VISIBLE);

                    searchAdapter.notifyDataSetChanged();

                } else {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    Log.i(logTag, "searchInfo: 隐藏");
                    searchLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                searchIdle = true;
            }

            @Override
            public void onComplete() {
                searchIdle = true;
            }
        });
    }


    /**
     * Each call starts its own five-second timer and none is cancelled, so the overlay hides five
     * seconds after the earliest pending call; a later letter change shows it again.
     */
    private void hideRightHintDelayed() {
        new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                if (rightHintLayout.getVisibility() == View.VISIBLE) {
                    rightHintLayout.setVisibility(View.GONE);
                }
            }
        }.start();
    }

    /**
     * 动态设置API_RecyclerView底部视图。总数
     */
    private View createFooterView(String count) {

        // Inflating against the list's parent supplies layout params without attaching; the
        // adapter adds the view as its footer.
        View view = getLayoutInflater().inflate(R.layout.foot_contract_main_count, (ViewGroup) recyclerView.getParent(), false);
        TextView totalCount = view.findViewById(R.id.contract_number);
        totalCount.setText(count + "位联系人");
        return view;
    }
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelectContactActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SelectContactActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectContactActivity.class.getName());
        super.onStop();
    }
}
