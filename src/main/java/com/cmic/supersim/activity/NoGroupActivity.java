/*
 * Shows a sorted list of the names of stored contacts that have no group, with a cancel button
 * that closes the screen. onCreate sets up the status bar, the contact controller and the lists,
 * loads the data once through initView, then subscribes to RxBus so that later events with flag 16
 * rebuild the list the same way. Both paths read every contact from MainContactListController and
 * keep those whose group id is null or empty. Each kept name is wrapped in a PhoneEntity, the list
 * is sorted, and a fresh NoContactGroupPhoneAdapter is attached. The RxBus subscription lasts
 * until onDestroy unregisters it.
 */
package com.cmic.supersim.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.cmic.supersim.R;
import com.cmic.supersim.adapter.NoContactGroupPhoneAdapter;
import com.cmic.supersim.bean.InterceptEvent;
import com.cmic.supersim.bean.PhoneEntity;
import com.cmic.supersim.db.contact.ContactGroupBean;
import com.cmic.supersim.db.contact.ContactGroupController;
import com.cmic.supersim.db.contact.ContactsListNumberBean;
import com.cmic.supersim.db.contact.MainContactBean;
import com.cmic.supersim.db.contact.MainContactListController;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 未分组联系人界面
 */
@NBSInstrumented
public class NoGroupActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView cancelButton;
    private MainContactListController mainContactListController;
    /**
     * Replaced by the controller's result on each load, so the empty list made in onCreate only
     * serves the first clear() call.
     */
    private List<MainContactBean> mainContacts;
    List<ContactsListNumberBean> contactsListNumbers;
    /**
     * Holds the ungrouped contacts for the current load; it is cleared and refilled on every load,
     * never recreated.
     */
    private ArrayList<PhoneEntity> phoneEntities;
    private String groupName;
    private ContactGroupController contactGroupController;
    private ContactGroupBean contactGroup;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Null until a load finds at least one ungrouped contact; each such load builds a new adapter.
     */
    private NoContactGroupPhoneAdapter adapter;
    public NBSTraceUnit traceUnit;


    /**
     * Builds the list from every stored contact whose group id is null or empty, as the RxBus
     * refresh path does.
     */
    private void initView() {
        cancelButton = findViewById(R.id.cancel);
        recyclerView = findViewById(R.id.mRecyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        cancelButton.setOnClickListener(this);
        // Both lists must be non-null here, which is why onCreate creates them before calling this
        // method.
        mainContacts.clear();
        phoneEntities.clear();
        mainContacts = mainContactListController.searchAllContact();
        if (mainContacts != null && mainContacts.size() > 0) {
            for (int i = 0; i < mainContacts.size(); i++) {
                // Null and the empty string both count as no group: for contacts whose group ids
                // are "3", null and "", only the last two are listed.
                if (mainContacts.get(i).getGroup_id() == null
                        || mainContacts.get(i).getGroup_id().equals("")) {
                    phoneEntities.add(
                            new PhoneEntity(mainContacts.get(i).getName()));
                }
            }
            // When no contact is ungrouped, no adapter is set and the RecyclerView stays empty.
            if (phoneEntities.size() > 0) {
                // The order comes from PhoneEntity's natural ordering.
                Collections.sort(phoneEntities);
                Log.i("info", "联系人未分组长度==: " + phoneEntities.size());
                adapter = new NoContactGroupPhoneAdapter(phoneEntities);
                recyclerView.setAdapter(adapter);
            }
        }
    }


    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Only the cancel view is handled; a click from any other id does nothing, and the
        // instrumentation enter and exit calls still bracket the switch.
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(NoGroupActivity.class.getName());
        super.onCreate(savedInstanceState);
        //修改状态栏颜色样式，状态栏显示何种背景样式。
        setupStatusBar();
        // Runs after setupStatusBar, so its fit-system-windows and status bar colour settings
        // apply on top of the manual window setup.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.safe_new_title)
                .init();
        //设置竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The controller and the three lists must exist before initView, which uses them at once.
        mainContactListController = MainContactListController.getInstance(this);
        phoneEntities = new ArrayList<>();
        mainContacts = new ArrayList<>();
        contactsListNumbers = new ArrayList<>();
        // The layout must be inflated before initView, because its findViewById calls need these
        // views.
        setContentView(R.layout.activity_no_group);
        initView();
        subscribeContactChanges();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Hides the title bar and, on Lollipop and later, lets the layout extend under a status bar in
     * the safe_new_title colour. supportRequestWindowFeature only works before setContentView,
     * which is why onCreate calls this method first.
     */
    private void setupStatusBar() {
        //窗口样式设置,隐藏标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 设置状态栏背景色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.safe_new_title));
        }
    }

    private void subscribeContactChanges() {
        RxBus.getDefault().subscribe(this, new RxBus.Callback<InterceptEvent>() {
            @Override
            public void onEvent(InterceptEvent interceptEvent) {
                // Any other flag value is ignored; only 16 triggers a reload.
                if (interceptEvent.getFragmentFlg() == 16) {
                    mainContacts.clear();
                    phoneEntities.clear();
                    // The adapter is notified right after the clear so the view can show the
                    // emptied state before the reload; it is still null if no earlier load found a
                    // contact.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    mainContacts = mainContactListController.searchAllContact();
                    if (mainContacts != null && mainContacts.size() > 0) {
                        for (int i = 0; i < mainContacts.size(); i++) {
                            if (mainContacts.get(i).getGroup_id() == null
                                    || mainContacts.get(i).getGroup_id().equals("")) {
                                phoneEntities.add(
                                        new PhoneEntity(mainContacts.get(i).getName()));
                            }
                        }
                        if (phoneEntities.size() > 0) {
                            Collections.sort(phoneEntities);
                            Log.i("info", "联系人未分组长度==: " + phoneEntities.size());
                            adapter = new NoContactGroupPhoneAdapter(phoneEntities);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, NoGroupActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(NoGroupActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(NoGroupActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // These lifecycle overrides only wrap the super calls with the monitoring agent's start
        // and end hooks.
        NBSApplicationStateMonitor.getInstance().activityStarted(NoGroupActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(NoGroupActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the callback from touching the views after the activity is gone.
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
