/*
 * Shows the phone's contacts in a fragment, or a permission prompt when contact read and write
 * access or the stored FIRST_OPEN_CONTACT flag is missing. Contact rows are read from the main
 * contact store into helpTypes. initData2 turns them into sorted PhoneEntity rows, puts starred
 * favourites at the front, numbers every row and builds the side index. setupRecyclerViews then
 * rebuilds the list adapter, header, count footer, side index bar and its popup of sub-groups.
 * Store reloads run on the RxJava io scheduler and deliver on the main thread, and boolean flag
 * pairs fold overlapping requests into one rerun. RxBus events with certain flag values start a
 * rebuild, a local refresh or a new permission check.
 */
package com.cmic.supersim.ui.vphone.contact;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cmic.supersim.R;
import com.cmic.supersim.activity.AddContactActivity;
import com.cmic.supersim.activity.ContactInfoActivity;
import com.cmic.supersim.activity.ContactLogsGroupActivity;
import com.cmic.supersim.adapter.MainPhoneAdapter;
import com.cmic.supersim.adapter.RightHintAdapter;
import com.cmic.supersim.adapter.SearchAdapter;
import com.cmic.supersim.bean.ContactsDataBean;
import com.cmic.supersim.bean.InterceptEvent;
import com.cmic.supersim.bean.PhoneEntity;
import com.cmic.supersim.bean.PhoneHelpTypeBean;
import com.cmic.supersim.bean.event.ContactInitFinshEvent;
import com.cmic.supersim.common.CustomLinearLayoutManager;
import com.cmic.supersim.db.contact.ContactListController;
import com.cmic.supersim.db.contact.DbMainContactBean;
import com.cmic.supersim.db.contact.MainContactBean;
import com.cmic.supersim.db.contact.MainContactHelper;
import com.cmic.supersim.db.contact.MainContactListController;
import com.cmic.supersim.dialog.ContactPermissionDialog;
import com.cmic.supersim.ui.vphone.BaseFragment;
import com.cmic.supersim.util.SPUtils;
import com.cmic.supersim.util.UMUtil;
import com.cmic.supersim.widget.IndexBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

/**
 * Holds its lists as fields shared by the loaders, the adapters and the touch listeners, so each
 * rebuild clears and refills them in place rather than replacing them, except allContacts.
 */
public class ContactFragment extends BaseFragment {

    /**
     * Reassigned to the result of searchAllContact on each load, so clear() on the old list only
     * matters before the new list arrives.
     */
    private List<MainContactBean> allContacts;
    /**
     * Reset to empty on each side-bar touch and compared against each row's nameHintRight, so only
     * the first row of each run of equal second-level hints enters hintEntities.
     */
    String lastHintRight = "";                      //? 当前分组的标题
    /**
     * Filled with fresh PhoneEntity objects for the favourites, and the same objects are inserted
     * into phoneEntities, so setters called on one list change the rows in the other.
     */
    List<PhoneEntity> starredEntities = new ArrayList<>();          //? 存放有收藏数据的联系人
    /**
     * Source data for the side IndexBar, ordered with ★ first when present, then the sorted
     * letters, then # when present.
     */
    List<PhoneEntity> indexEntries = new ArrayList<>();      //? 存放nameHint
    /**
     * Backs rightHintAdapter, and each entry's position is used to scroll the main list when a
     * popup item is tapped.
     */
    List<PhoneEntity> hintEntities = new ArrayList<>();      //? 右侧分组提示对象
    /**
     * Backs mainAdapter; after sorting, each row's index is stored back as its position so the
     * side bar can scroll to it.
     */
    List<PhoneEntity> phoneEntities = new ArrayList<>();     //? 存放所有展示的联系人
    private LinearLayout noPermissionLayout;
    private LinearLayout noContactLayout;
    private TextView permissionTip;
    private LinearLayout noPermissionContactLayout;
    private RelativeLayout searchContent;
    private TextView accountText;
    private LinearLayout openPermissionButton;
    private IndexBar sideBar;
    RightHintAdapter rightHintAdapter;
    RelativeLayout rightHintLayout;
    TextView rightHintTitle;
    RecyclerView rightRecycler;
    RecyclerView contactRecycler;
    private EditText searchEditText;
    private ImageView deleteSearchButton;
    MainPhoneAdapter mainAdapter;
    View headerView;
    /**
     * Intermediate list of name, id and image built from the store, which initData2 converts into
     * PhoneEntity rows.
     */
    List<PhoneHelpTypeBean> helpTypes;
    private LinearLayoutManager layoutManager;
    private List<ContactsDataBean> contactsData;
    /**
     * Tag for every Log call in this fragment.
     */
    final String logTag = "main";
    private ContactListController contactListController;
    private TextView noContactText;
    private MainContactListController mainContactController;
    private ImageView noContactImage;
    private TextView noPermissionTitle;
    TextView searchCountText;
    List<PhoneEntity> searchResults = new ArrayList<>();
    private SearchAdapter searchAdapter;
    NestedScrollView searchPanel;
    EditText searchInput;
    private ImageView loadingImage;
    private ContactPermissionDialog permissionDialog;
    private RecyclerView searchRecycler;
    /**
     * updatingLocal marks a refreshContacts run in progress, and refreshPending records that at
     * least one more call came in meanwhile.
     */
    boolean updatingLocal = false;
    boolean refreshPending = false;
    /**
     * initingData guards initData2 against re-entry, and pendingInit records a request made during
     * a build.
     */
    private boolean initingData = false;
    private boolean pendingInit = false;
    /**
     * Only the subscription from loadContactsAsync is kept here, so onDestroy can dispose it; the
     * refreshContacts subscription is not stored.
     */
    private Disposable loadDisposable;

    /**
     * Besides returning the layout, allocates allContacts and contactsData, so both lists exist
     * before anything else touches them.
     */
    @Override
    protected int getLayoutId() {

        allContacts = new ArrayList<>();
        contactsData = new ArrayList<>();
        return R.layout.fragment_contact_main;
    }

    /**
     * Order matters: the controllers must exist before bindViews sets up search, and the views
     * must be bound before checkInitState and refreshContactState change their visibility. The
     * EventBus post comes after the setup, and EventBus is a different bus from the RxBus this
     * fragment listens on.
     */
    @Override
    protected void init() {

        helpTypes = new ArrayList<>();
        permissionDialog = new ContactPermissionDialog(getContext());
        mainContactController = MainContactListController.getInstance(getContext());
        contactListController = ContactListController.getInstance(getContext());
        bindViews();
        checkInitState();
        setupPermissionButton();
        refreshContactState();
        subscribeRxBus();
        EventBus.getDefault().post(new ContactInitFinshEvent());
    }

    @Override
    protected void initView2() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * 绑定所有的Views
     */
    private void bindViews() {
        // Looks up every view, starts the loading animation and wires the search box and search
        // results; the list adapters are built later in setupRecyclerViews.
        noPermissionLayout = rootView.findViewById(R.id.contract_no_permission);
        loadingImage = rootView.findViewById(R.id.loading_anim);
        // Both listener methods return false, so Glide carries on with its default handling and
        // puts the loaded drawable or error into loadingImage itself.
        Glide.with(this).load(Integer.valueOf(R.drawable.tim)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(loadingImage);
        noContactLayout = rootView.findViewById(R.id.no_contract);
        permissionTip = rootView.findViewById(R.id.tvPermission);
        // Html.fromHtml renders the font tag, so the permission name in the tip appears in blue.
        permissionTip.setText(Html.fromHtml("为正常使用通讯录功能，您需要向本应用授予<font color=\"#0061E6\">通讯录读取</font>权限，请点击下方按钮进行申请。"));
        noPermissionContactLayout = rootView.findViewById(R.id.no_contract_per);
        searchContent = rootView.findViewById(R.id.search_content);
        accountText = rootView.findViewById(R.id.account_contract);
        accountText.setVisibility(View.GONE);
        openPermissionButton = rootView.findViewById(R.id.open_contract_per);
        View screenView = rootView.findViewById(R.id.screen);
        // setOnClickListener marks the view clickable even with a null listener, so taps on this
        // view are consumed instead of reaching the views behind it.
        screenView.setOnClickListener(null);
        searchCountText = rootView.findViewById(R.id.searchNumber);
        searchPanel = rootView.findViewById(R.id.searchLayout);
        // searchInput and searchEditText are looked up by the same id, so they are one EditText;
        // setting text through either fires both text watchers.
        searchInput = rootView.findViewById(R.id.search_text);
        searchPanel.setVisibility(View.GONE);
        //? 右侧索引栏
        sideBar = rootView.findViewById(R.id.mSideBar);
        rightHintLayout = rootView.findViewById(R.id.mRightHintLayout);
        rightHintTitle = rootView.findViewById(R.id.mRightHintTitle);
        rightRecycler = rootView.findViewById(R.id.mRightRecyclerView);
        rightRecycler.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        searchEditText = rootView.findViewById(R.id.search_text);
        deleteSearchButton = rootView.findViewById(R.id.delete_search_text);
        //? 初始化RecyclerView
        contactRecycler = rootView.findViewById(R.id.mRecyclerView);
        // The adapter is given the searchResults list itself, so searchContacts refills that list
        // in place and only has to notify.
        searchAdapter = new SearchAdapter(getContext(), searchResults, false);
        searchRecycler = rootView.findViewById(R.id.searchRecyclerView);
        searchRecycler.setAdapter(searchAdapter);
        searchRecycler.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // position indexes searchResults directly, and a null contact id is sent as an
                // empty string, so ContactInfoActivity always receives a String extra.
                String contactId = searchResults.get(position).getContactId();
                String contactName = searchResults.get(position).getName();
                Intent intent = new Intent(getActivity(), ContactInfoActivity.class);
                if (contactId != null) {
                    intent.putExtra("contactId", contactId);
                } else {
                    intent.putExtra("contactId", "");
                }
                startActivity(intent);
                // Clearing the text fires afterTextChanged with an empty keyword, which also hides
                // the panel through searchContacts.
                searchEditText.setText("");
                searchPanel.setVisibility(View.GONE);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming means a query of only spaces counts as empty and hides the results
                // panel.
                String keyword = editable.toString().trim();
                searchContacts(keyword);
            }
        });
    }

    /**
     * Runs on every text change. It loads matching rows, folds them to one entry per contact id,
     * attaches each contact's image URL, sorts the entries and shows the count, or hides the panel
     * for an empty keyword.
     */
    private void searchContacts(String keyword) {

        searchResults.clear();
        // The query runs before the empty check, so for an empty keyword searchResults is refilled
        // but the adapter is not notified and the panel is hidden.
        List<DbMainContactBean> dimSearchContact = contactListController.dimSearchByContactList(keyword);
        for (int i = 0; i < dimSearchContact.size(); i++) {
            searchResults.add(new PhoneEntity(dimSearchContact.get(i).getPhoneName(), dimSearchContact.get(i).getContact_id()));
        }
        if (keyword.isEmpty()) {
            searchPanel.setVisibility(View.GONE);
        } else {
            // The map is keyed by contact id, so several phone rows of one contact become one
            // entry and the last name seen wins; for example ids 5 "Li" and 5 "Li Wei" leave a
            // single entry named "Li Wei". A null id is a valid HashMap key, so all null-id rows
            // also fold into one.
            Map<String, String> idToName = new HashMap<>();
            for (int i = 0; i < searchResults.size(); i++) {
                PhoneEntity phoneEntity = searchResults.get(i);
                idToName.put(phoneEntity.getContactId(), phoneEntity.getName());
            }
            // HashMap iteration order is unspecified, which is why the results are sorted again
            // before display.
            List<PhoneEntity> uniqueEntities = new ArrayList<>();
            uniqueEntities.clear();
            for (Map.Entry<String, String> entry : idToName.entrySet()) {
                uniqueEntities.add(new PhoneEntity(entry.getValue(), entry.getKey()));
            }

            List<PhoneEntity> withImages = new ArrayList<>();
            withImages.clear();
            for (int i = 0; i < uniqueEntities.size(); i++) {
                PhoneEntity phoneEntity = uniqueEntities.get(i);
                if (phoneEntity != null) {
                    String contactName = phoneEntity.getName();
                    String contactId = phoneEntity.getContactId();
                    // Each contact costs one image lookup in the main store, and a null id gets an
                    // empty URL instead of a query.
                    String imageUrl = contactId != null ? mainContactController.searchByContactIdQueryImageUrl(contactId) : "";
                    phoneEntity = new PhoneEntity(contactName, contactId, imageUrl);
                    withImages.add(phoneEntity);
                }
            }
            searchResults.clear();
            searchResults.addAll(withImages);
            // Uses PhoneEntity's natural ordering, the same one that orders the main list.
            Collections.sort(searchResults);
            searchPanel.setVisibility(View.VISIBLE);
            searchAdapter.notifyDataSetChanged();
            // The count is the number of distinct contacts after folding, not the number of
            // matching phone rows.
            searchCountText.setText(searchResults.size() + "位联系人");
        }
    }

    /**
     * Inflated against the RecyclerView's parent for layout params but not attached, because the
     * adapter adds it as a footer. The number shown is the store's total count, not
     * phoneEntities.size(), which also holds the starred copies.
     */
    private View createCountFooter() {
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_contract_main_count, (ViewGroup) contactRecycler.getParent(), false);
        TextView contactCount = footerView.findViewById(R.id.contract_number);
        contactCount.setText(mainContactController.queryTotalCount() + "位联系人");
        return footerView;
    }


    /**
     * Shows the list only when read and write permissions are both granted and FIRST_OPEN_CONTACT
     * is true; that flag is set only by a successful loadContactsAsync. Contacts with a null name
     * are skipped. When none remain, the outer no-permission layout is shown with its inner
     * permission prompt hidden. refreshContacts runs in both cases to update the store from the
     * device.
     */
    private void refreshContactState() {
        allContacts.clear();
        helpTypes.clear();
        boolean hasRead = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PERMISSION_GRANTED;
        boolean hasWrite = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CONTACTS) == PERMISSION_GRANTED;
        boolean firstOpened = SPUtils.getBoolean(getContext(), "FIRST_OPEN_CONTACT", false);
        if (hasRead && hasWrite && firstOpened) {
            noPermissionLayout.setVisibility(View.GONE);
            searchContent.setVisibility(View.VISIBLE);
            contactRecycler.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.VISIBLE);
            rightRecycler.setVisibility(View.VISIBLE);
            allContacts = mainContactController.searchAllContact();
            // Logs the size of the separate phone table kept by contactListController, not of the
            // list just loaded.
            Log.i(logTag, "checkPermissionUI: -有权限-->电话表数据长度：" + contactListController.searchAllContact().size());
            for (int i = 0; i < allContacts.size(); i++) {
                if (allContacts.get(i).getName() != null) {
                    PhoneHelpTypeBean phoneHelpTypeBean = new PhoneHelpTypeBean(allContacts.get(i).getName(), allContacts.get(i).getContact_id(), allContacts.get(i).getHeadImg());
                    helpTypes.add(phoneHelpTypeBean);
                }
            }
            if (helpTypes.size() > 0) {
                Log.i(logTag, "143 initDate");
                starredEntities.clear();
                initData2();
            } else {
                noPermissionLayout.setVisibility(View.VISIBLE);
                searchContent.setVisibility(View.GONE);
                noPermissionContactLayout.setVisibility(View.GONE);
                contactRecycler.setVisibility(View.GONE);
                sideBar.setVisibility(View.GONE);
                rightRecycler.setVisibility(View.GONE);
            }
            refreshContacts();
        } else {
            noPermissionLayout.setVisibility(View.VISIBLE);
            noPermissionContactLayout.setVisibility(View.VISIBLE);
            searchContent.setVisibility(View.GONE);
            contactRecycler.setVisibility(View.GONE);
            sideBar.setVisibility(View.GONE);
            rightRecycler.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the letter popup 5 seconds after it starts; the one-second ticks do nothing. Each
     * touch starts its own timer, so touches at 0 s and 3 s hide the popup at 5 s, when the first
     * timer ends.
     */
    private void startHintTimer() {
        new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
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
     * Called at the end of every initData2, so the main adapter, header, footer, side bar data and
     * all click and touch listeners are built again from the current lists on each rebuild.
     */
    private void setupRecyclerViews() {
        Map<String, String> map = new HashMap<>();
        map.put("open_contacts_num", "1");
        // Reports an open_contacts analytics event through UMUtil with open_contacts_num set to 1.
        UMUtil.onEventObject(getContext(), "open_contacts", map);

        sideBar.setVisibility(View.VISIBLE);
        rightHintLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                startActivity(new Intent(getActivity(), AddContactActivity.class).putExtra("titleType", "新增联系人"));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        rootView.findViewById(R.id.delete_search_text).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Log.i(logTag, "onClick: ---->删除按钮被点击");
                searchEditText.setText("");
                searchPanel.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Kept in a field because the side-bar and popup handlers need scrollToPositionWithOffset,
        // which puts the target row at the top instead of just making it visible.
        contactRecycler.setLayoutManager(layoutManager = new CustomLinearLayoutManager(getContext()));
        // The adapter shares phoneEntities itself, so later refills of that list reach the adapter
        // once it is rebuilt or notified.
        mainAdapter = new MainPhoneAdapter(getContext(), phoneEntities);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box has text, counting spaces, unlike
                // the trimmed search keyword.
                if (s.toString().length() > 0) {
                    deleteSearchButton.setVisibility(View.VISIBLE);
                } else {
                    deleteSearchButton.setVisibility(View.GONE);
                }
            }
        });
        rightHintAdapter = new RightHintAdapter(hintEntities);
        rightRecycler.setAdapter(rightHintAdapter);
        // The header opens ContactLogsGroupActivity when tapped.
        headerView = createHeaderView(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                startActivity(new Intent(getActivity(), ContactLogsGroupActivity.class));
                Log.i(logTag, "onClick: ----->我被点击了");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        View countFooterView = createCountFooter();
        // Header and footer are added only when their views were created.
        if (headerView != null) {
            mainAdapter.setHeaderView(headerView);
        }
        if (countFooterView != null) {
            mainAdapter.addFooterView(countFooterView);
        }
        contactRecycler.setAdapter(mainAdapter);
        CustomLinearLayoutManager sideBarManager = new CustomLinearLayoutManager(getContext());
        // Real-index mode is turned on and indexEntries is handed over as the letters to draw.
        sideBar.setRealIndexEnabled(true).setSourceData(indexEntries).setLayoutManager(sideBarManager);
        sideBar.setOnTouchingLetterChangedListener(new IndexBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String hintRightText) {
                if (rightHintLayout.getVisibility() == View.GONE) {
                    rightHintLayout.setVisibility(View.VISIBLE);
                }
                rightHintTitle.setText(hintRightText);
                lastHintRight = "";
                hintEntities.clear();
                // Only the first row whose nameHint equals the touched letter scrolls the list;
                // later matches just feed the popup.
                boolean foundFirst = true;
                for (PhoneEntity phoneEntity : phoneEntities) {
                    if (phoneEntity.getNameHint().equals(hintRightText) && foundFirst) {
                        // getPosition is the index set in initData2, that is the row's index in
                        // the sorted phoneEntities.
                        contactRecycler.scrollToPosition(phoneEntity.getPosition());
                        layoutManager.scrollToPositionWithOffset(phoneEntity.getPosition(), 0);
                        foundFirst = false;
                    }
                    // Builds the popup from rows under the touched letter, adding a row only when
                    // its nameHintRight differs from the previous one added. For example, starred
                    // names Li, Lu, Ma give hints L, L, M, so the popup lists Li and Ma. Only
                    // neighbours are compared, so a hint that comes back after another hint is
                    // added again.
                    if (hintRightText.equals(phoneEntity.getNameHint())) {
                        if (!lastHintRight.equals(phoneEntity.getNameHintRight())) {
                            lastHintRight = phoneEntity.getNameHintRight();
                            hintEntities.add(phoneEntity);
                        }
                    }
                }
                rightHintAdapter.notifyDataSetChanged();
                // Set again on each touch; positions are read from hintEntities at tap time, so a
                // tap uses the current popup contents.
                rightHintAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        contactRecycler.scrollToPosition(hintEntities.get(position).getPosition());
                        layoutManager.scrollToPositionWithOffset(hintEntities.get(position).getPosition(), 0);
                    }
                });
                startHintTimer();
            }
        });
        //? 点击item打开联系人详情
        mainAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Log.i(logTag, "onItemClick: --->查询List 的 Size" + allContacts.size());
                Log.i(logTag, "onItemClick: ---->点击List 的 position  " + position);
                // position indexes phoneEntities directly, and a null contact id is sent as an
                // empty string extra.
                PhoneEntity phoneEntity = phoneEntities.get(position);
                String contactId = phoneEntity.getContactId();
                Intent intent = new Intent(getActivity(), ContactInfoActivity.class);
                if (contactId != null) {
                    intent.putExtra("contactId", contactId);
                } else {
                    intent.putExtra("contactId", "");
                }
                startActivity(intent);
                Log.i("传递", "onItemClick: 联系人ID " + phoneEntity);
            }
        });
    }

    /**
     * Acts only while FIRST_OPEN_CONTACT is unset: with both contact permissions granted it starts
     * the background load, which sets the flag on success; otherwise it only logs. Runs from init
     * and on RxBus flag 18.
     */
    private void checkInitState() {
        Log.i(logTag, "initCheck: -----联系人状态---->");
        boolean firstOpened = SPUtils.getBoolean(getContext(), "FIRST_OPEN_CONTACT", false);
        if (!firstOpened) {
            Log.i(logTag, "initCheck: -----联系人第一次没打开---->");
            boolean hasRead = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PERMISSION_GRANTED;
            boolean hasWrite = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CONTACTS) == PERMISSION_GRANTED;
            if (hasRead && hasWrite) {
                noPermissionLayout.setVisibility(View.GONE);
                loadContactsAsync();
            } else {
                Log.i(logTag, "initCheck: -----联系人第一次打开 没有权限---->");
            }
        } else {
            Log.i(logTag, "initCheck: ------->已经打开过了");
        }
    }

    /**
     * Rebuilds the display list from helpTypes, which the caller must have filled. It makes one
     * PhoneEntity per entry, adds the favourites again at the front with a ★ hint, sorts, numbers
     * each row, collects the distinct index letters and rebuilds the views.
     */
    private void initData2() {
        //? 正在构建列表时只记下还有一次请求
        if (initingData) {
            pendingInit = true;
            return;
        }
        initingData = true;
        // A fresh list is built and copied in so phoneEntities keeps the same object the adapter
        // holds.
        List<PhoneEntity> entities = new ArrayList<>();
        entities.clear();
        for (int i = 0; i < helpTypes.size(); i++) {
            entities.add(new PhoneEntity(helpTypes.get(i).getName(),
                    helpTypes.get(i).getContactId(),
                    helpTypes.get(i).getImageUrl()));
        }
        phoneEntities.clear();
        phoneEntities.addAll(entities);
        // Favourites are read from the main store again, so a starred contact appears twice in the
        // list: once as a ★ row and once under its own letter.
        List<MainContactBean> favoriteContacts = mainContactController.searchIsCollectByContactIdWhere(true);
        if (favoriteContacts.size() > 0) {
            Log.i(logTag, "initDate: ----->获取所有的收藏数据");
            List<PhoneEntity> favoriteEntities = new ArrayList<>();
            for (int i = 0; i < favoriteContacts.size(); i++) {
                favoriteEntities.add(new PhoneEntity(favoriteContacts.get(i).getName(), favoriteContacts.get(i).getContact_id(), favoriteContacts.get(i).getHeadImg()));
            }
            // Replaces any favourites left from an earlier build, so starredEntities holds only
            // this build's rows.
            starredEntities.clear();
            starredEntities.addAll(favoriteEntities);
            for (int i = 0; i < starredEntities.size(); i++) {
                PhoneEntity phoneEntity = starredEntities.get(i);
                // These rows are also in starredEntities, so the hint changes apply to both lists.
                phoneEntity.setNameHint("★");
                // A null or empty name gets an empty hint, because substring(0, 1) throws on "". The
                // favourites query is not filtered for null names the way helpTypes is.
                String starredName = phoneEntity.getName();
                phoneEntity.setNameHintRight(starredName != null && !starredName.isEmpty() ? starredName.substring(0, 1) : "");
                // Every favourite gets the same sort tag "00", which PhoneEntity's ordering can
                // use to group them.
                phoneEntity.setSortTag("00");
                phoneEntity.setContactId(phoneEntity.getContactId());
                phoneEntity.setImageUri(phoneEntity.getImageUri());
                // Inserting at index i puts the favourites at the front in query order before the
                // sort.
                phoneEntities.add(i, phoneEntity);
            }
        } else {
            Log.i(logTag, "initDate: ----->无法查询收藏数据");
        }
        // The sort must come before numbering, because each row's position is its index in the
        // sorted list.
        Collections.sort(phoneEntities);
        //? 对于通讯录中所有的联系人用Set集合保存，相同的会被覆盖，这里是获取列表，因为右边导航索引位置数据不能相同
        int listIndex = 0;
        boolean hasSharp = false;
        boolean hasStar = false;
        // The comparator is plain String order and the values are not used, so the map acts as a
        // sorted set of hints; hints B, A, B give keys A, B.
        Map<String, String> treeMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        for (PhoneEntity phoneEntity : phoneEntities) {
            // Each row's position is its index in phoneEntities, the number the side bar and popup
            // scroll to.
            phoneEntity.setPosition(listIndex);
            listIndex++;
            // # and ★ are kept out of the sorted letters so they can be placed at the end and the
            // front of the index.
            if ("#".equals(phoneEntity.getNameHint())) {
                hasSharp = true;
            } else if ("★".equals(phoneEntity.getNameHint())) {
                hasStar = true;
            } else {
                treeMap.put(phoneEntity.getNameHint(), phoneEntity.getNameHint());
            }
        }
        // Cleared in place because the side bar holds this list as its source data.
        indexEntries.clear();
        Set<String> keySet = treeMap.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String letter = iterator.next();
            indexEntries.add(new PhoneEntity(letter, 1));
        }
        if (hasSharp) {
            indexEntries.add(new PhoneEntity("#", 1));
        }
        if (hasStar) {
            // The star index goes to index 0, ahead of every letter.
            indexEntries.add(0, new PhoneEntity("★", 0));
        }
        // Runs while initingData is still true, so a request made during the view rebuild sets
        // pendingInit instead of starting a nested build.
        setupRecyclerViews();
        // The guard is cleared before pendingInit is checked.
        initingData = false;
        if (pendingInit) {
            pendingInit = false;
            initView2();
        }
    }

    /**
     * With both permissions already granted, a tap shows the loading image and reloads at once.
     * Otherwise the explanation dialog is shown first, and Allow requests both permissions through
     * XXPermissions. Loading starts only when every requested permission is granted (isAll); a
     * refusal leaves the screen unchanged.
     */
    private void setupPermissionButton() {
        rootView.findViewById(R.id.open_contract_per).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                boolean hasRead = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PERMISSION_GRANTED;
                boolean hasWrite = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CONTACTS) == PERMISSION_GRANTED;
                if (hasRead && hasWrite) {
                    helpTypes.clear();
                    loadingImage.setVisibility(View.VISIBLE);
                    loadContactsAsync();
                } else {
                    permissionDialog.show();
                    permissionDialog.setClickListener(new ContactPermissionDialog.ClickListenerInterface() {
                        @Override
                        public void onAllow() {
                            permissionDialog.dismiss();
                            XXPermissions.with(getActivity())
                                    .permission(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                                    .request(new OnPermission() {
                                        @Override
                                        public void hasPermission(List<String> list, boolean isAll) {
                                            if (isAll) {
                                                noPermissionLayout.setVisibility(View.GONE);
                                                noPermissionContactLayout.setVisibility(View.GONE);
                                                loadingImage.setVisibility(View.VISIBLE);
                                                helpTypes.clear();
                                                loadContactsAsync();
                                            }
                                        }
                                        @Override
                                        public void noPermission(List<String> list, boolean b) {
                                        }
                                    });
                        }
                        @Override
                        public void cancel() {
                            permissionDialog.dismiss();
                        }
                    });
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Registers this fragment as the subscriber, and each event is moved to the UI thread because
     * the handlers change lists that adapters hold and views. Flags 13, 14 and 22 rebuild
     * synchronously from the main store, 17 runs refreshContacts, 18 runs checkInitState, and
     * every other value is ignored.
     */
    private void subscribeRxBus() {
        RxBus.getDefault().subscribe(this, new RxBus.Callback<InterceptEvent>() {
            @Override
            public void onEvent(final InterceptEvent interceptEvent) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int intValue = interceptEvent.getFragmentFlg();
                        if (intValue == 13 || intValue == 14 || intValue == 22) {
                            Log.i(logTag, "712 收到Rxbus更新 initDate");
                            phoneEntities.clear();
                            helpTypes.clear();
                            starredEntities.clear();
                            allContacts.clear();
                            // Reads the main store as it stands, without first updating it from
                            // the device.
                            allContacts = mainContactController.searchAllContact();
                            for (int i = 0; i < allContacts.size(); i++) {
                                if (allContacts.get(i).getName() != null) {
                                    PhoneHelpTypeBean phoneHelpTypeBean = new PhoneHelpTypeBean(allContacts.get(i).getName(), allContacts.get(i).getContact_id(), allContacts.get(i).getHeadImg());
                                    helpTypes.add(phoneHelpTypeBean);
                                }
                            }
                            initData2();
                        } else if (intValue == 17) {
                            Log.i(logTag, "onEvent: ---640-->收到本地更新");
                            refreshContacts();
                        } else if (intValue == 18) {
                            Log.i(logTag, "onEvent: ---644-->权限本地更新");
                            checkInitState();
                        }
                    }
                });
            }
        });
    }

    /**
     * On the io thread, reads the device contacts through MainContactHelper and emits the result.
     * On the main thread it hides the loading image, sets FIRST_OPEN_CONTACT so later checks show
     * the list, shows the list views, and rebuilds from the main store instead of the emitted
     * list. A failure hides the loading image and leaves the flag unset.
     */
    private void loadContactsAsync() {
        Log.i(logTag, "rxJavaChangeData: --719->");
        Observable.create(new ObservableOnSubscribe<List<ContactsDataBean>>() {

            @Override
                    public void subscribe(ObservableEmitter<List<ContactsDataBean>> e) throws Exception {
                e.onNext(MainContactHelper.getInstance().getContactsOptimize(getContext()));
                contactListController.searchAllContact();
                    }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ContactsDataBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps only the latest subscription, so onDestroy disposes the last load
                        // started.
                        loadDisposable = d;
                    }

                    @Override
                    public void onNext(List<ContactsDataBean> value) {
                        loadingImage.setVisibility(View.GONE);
                        // Written before the rebuild, so refreshContactState and refreshContacts
                        // pass their flag check from now on.
                        SPUtils.put(getContext(), "FIRST_OPEN_CONTACT", true);
                        noPermissionLayout.setVisibility(View.GONE);
                        contactRecycler.setVisibility(View.VISIBLE);
                        sideBar.setVisibility(View.VISIBLE);
                        searchContent.setVisibility(View.VISIBLE);
                        rightRecycler.setVisibility(View.VISIBLE);
                        List<MainContactBean> contacts = mainContactController.searchAllContact();
                        Log.i(logTag, "所有的数据 onNext: -->" + contacts);
                        helpTypes.clear();
                        if (contacts != null) {
                            for (int i = 0; i < contacts.size(); i++) {
                                if (contacts.get(i) != null) {
                                    PhoneHelpTypeBean phoneHelpTypeBean = new PhoneHelpTypeBean(contacts.get(i).getName(), contacts.get(i).getContact_id(), contacts.get(i).getHeadImg());
                                    helpTypes.add(phoneHelpTypeBean);
                                }
                            }
                        }
                        Log.i(logTag, "290 initDate");
                        // The screen is built from helpTypes, which was just filled from the
                        // store.
                        initData2();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Updates the main store from the device on the io thread, then rebuilds the list from the
     * store on the main thread. Calls made while an update runs only set refreshPending, and when
     * it finishes one more update follows; for example, three calls during one run cause a single
     * rerun.
     */
    void refreshContacts() {
        if (updatingLocal) {
            refreshPending = true;
            return;
        }
        updatingLocal = true;
        helpTypes.clear();
        starredEntities.clear();
        allContacts.clear();
        boolean firstOpened = SPUtils.getBoolean(getContext(), "FIRST_OPEN_CONTACT", false);
        // With FIRST_OPEN_CONTACT unset, nothing is started and updatingLocal is cleared again.
        if (firstOpened) {
            Observable.create(new ObservableOnSubscribe<List<ContactsDataBean>>() {

                @Override
                public void subscribe(ObservableEmitter<List<ContactsDataBean>> e) throws Exception {
                    // The store update is the real work; contactsData is emitted only as a signal,
                    // and onNext does not use the value.
                    MainContactHelper.getInstance().updateLocalData(getContext());
                    e.onNext(contactsData);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<ContactsDataBean>>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(List<ContactsDataBean> value) {
                            // Reads the refreshed store; rows with a null name are skipped as in
                            // refreshContactState.
                            allContacts = mainContactController.searchAllContact();
                            for (int i = 0; i < allContacts.size(); i++) {
                                if (allContacts.get(i).getName() != null) {
                                    PhoneHelpTypeBean phoneHelpTypeBean = new PhoneHelpTypeBean(allContacts.get(i).getName(), allContacts.get(i).getContact_id(), allContacts.get(i).getHeadImg());
                                    helpTypes.add(phoneHelpTypeBean);
                                }
                            }
                            Log.i(logTag, "436 initDate");
                            initData2();
                            // Cleared only after initData2 so the rebuild counts as part of the
                            // running update, then any queued call starts the next update.
                            updatingLocal = false;
                            if (refreshPending) {
                                refreshPending = false;
                                refreshContacts();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Clears the busy flag so a later call can start a new update.
                            updatingLocal = false;
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            updatingLocal = false;
        }
    }


    @Override
    public void onDestroy() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Inflates with the RecyclerView's parent only for layout params and leaves the view
     * unattached so the adapter can add it as its header; the local rootView hides the field of
     * the same name.
     */
    private View createHeaderView(View.OnClickListener mOnClickListener) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.head_contract_main_group, (ViewGroup) contactRecycler.getParent(), false);
        rootView.setOnClickListener(mOnClickListener);
        return rootView;
    }
}
