/*
 * Lists local contacts whose name matches the name passed in, lets the user pick one, and hands
 * that contact to CardEditContactActivity. onCreate builds the list and contact controller, styles
 * the window, reads the name and phone extras, binds the views and then loads matches. The loading
 * step relies on all of the earlier steps. Matches become SelectSamePhoneBean rows held in
 * selectPhones, and a row tap makes that row the only selected one and stores its index in
 * selectedPosition. The add button reads that index and shows a toast or forwards the chosen
 * contact id together with the incoming name and phone.
 */
package com.cmic.supersim.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cmic.supersim.R;
import com.cmic.supersim.adapter.SelectSamePhoneAdapter;
import com.cmic.supersim.bean.SelectSamePhoneBean;
import com.cmic.supersim.db.contact.MainContactBean;
import com.cmic.supersim.db.contact.MainContactListController;
import com.cmic.supersim.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 将入参的姓名在本地联系人中找到同姓名的联系人列表
 */
@NBSInstrumented
public class SameNameGroupActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    SelectSamePhoneAdapter adapter;
    private LinearLayout addContactButton;

    /**
     * Either value is null when the matching extra is absent; phone is never used for the search
     * and is only passed on to the editor.
     */
    private String name,phone;
    private MainContactListController contactListController;

    /**
     * Shared between the adapter and both click handlers, so selection flags set here are what the
     * adapter draws.
     */
    List<SelectSamePhoneBean> selectPhones;
    final String logTag = "info";
    public NBSTraceUnit _nbs_trace;

    private void readIntentExtras(){
        Intent intentValue = this.getIntent();
        name = intentValue.getStringExtra("name");
        phone = intentValue.getStringExtra("phone");
    }


    /**
     * Searches by the exact name extra and turns each matching contact into one selectable row,
     * then wires the add button whether or not anything matched.
     */
    private void loadSameNameContacts(){
        if(null != name){
            List<MainContactBean> queryDatas = contactListController.searchIsNameByWhere(name);
            // A null or empty result leaves selectPhones empty and sets no adapter, so the list
            // shows nothing.
            if(null != queryDatas && queryDatas.size() > 0){
                selectPhones.clear();
                for(int i = 0 ;i < queryDatas.size() ;i ++) {
                    MainContactBean mainContactBean = queryDatas.get(i);
                    SelectSamePhoneBean selectSamePhoneList = new SelectSamePhoneBean();
                    selectSamePhoneList.setName(mainContactBean.getName());
                    selectSamePhoneList.setContactId(mainContactBean.getContact_id());
                    // Only the first number of each contact is shown. A missing or empty number
                    // list leaves the phone unset.
                    if(null != mainContactBean.getMContractListNumber() && !mainContactBean.getMContractListNumber().isEmpty()){
                        selectSamePhoneList.setPhone(mainContactBean.getMContractListNumber().get(0).getNumber());
                    }
                    selectSamePhoneList.setUrl(mainContactBean.getHeadImg());
                    selectPhones.add(selectSamePhoneList);
                }
                Log.i(logTag, "initAdapter: ---->" + "搜索数据的长度" + selectPhones.size());
                if(selectPhones.size() > 0){
                    // The adapter gets the same list instance, so flag changes made in the item
                    // listener appear after notifyDataSetChanged.
                    adapter = new SelectSamePhoneAdapter(selectPhones);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                            // Every flag is cleared before the tapped one is set, keeping the
                            // selection to one row. Example: three rows with row 0 selected, tap
                            // position 2, and only row 2 ends up selected with selectedPosition 2.
                            for(int i = 0 ;i < selectPhones.size(); i++){
                                SelectSamePhoneBean selectSamePhoneList = selectPhones.get(i);
                                selectSamePhoneList.setSelectStatue(false);
                            }
                            SelectSamePhoneBean selectSamePhoneList = selectPhones.get(position);
                            selectSamePhoneList.setSelectStatue(true);
                            // Uses the field, because the listener's own parameter shadows the
                            // name adapter.
                            SameNameGroupActivity.this.adapter.notifyDataSetChanged();
                            selectedPosition = position;
                            Log.i(logTag, "onItemClick: 当前的位置：" + selectedPosition);
                        }
                    });
                }
            }
        }else{
            Log.i(logTag,"传来的姓名为null");

        }

        // Attached even when the name is null or nothing matched, so the button always answers
        // with either the toast or the hand-off.
        addContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // with no matching contacts there is nothing to select
                SelectSamePhoneBean selectSamePhoneList = selectPhones.isEmpty() ? null : selectPhones.get(selectedPosition);
                // selectedPosition starts at 0, so an untouched list and a real tap on row 0 both
                // point at row 0. The row's flag separates them: 0 with the flag false means
                // nothing was picked, while any other index only exists after a tap.
                if(selectSamePhoneList == null || (selectedPosition == 0 && selectSamePhoneList.isSelectStatue() == false)){
                    Log.i(logTag, "onClick: ---->没有勾选");
                    ToastUtil.show(SameNameGroupActivity.this,"没有勾选");
                }else {
                    Intent intent2CardEdit = new Intent(SameNameGroupActivity.this,CardEditContactActivity.class);
                    intent2CardEdit.putExtra("name",name);
                    intent2CardEdit.putExtra("phone",phone);
                    String contactId = selectSamePhoneList.getContactId();
                    intent2CardEdit.putExtra("name", name);
                    intent2CardEdit.putExtra("phone", phone);
                    intent2CardEdit.putExtra("contactId", contactId);
                    intent2CardEdit.putExtra("autoFinish", true);
                    startActivity(intent2CardEdit);
                    // Finishing removes this picker from the back stack, so leaving the editor
                    // does not return here.
                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });


    }

    /**
     * Window features must be requested before setContentView, which is why onCreate calls this
     * first.
     */
    private void setupWindow() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = getWindow().getDecorView();
            // Lets content extend under the status bar while keeping insets stable, and the status
            // bar is then painted with the app colour.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.safe_new_title));
        }
    }
    /**
     * Index into selectPhones of the last tapped row; only the item listener changes it.
     */
    int selectedPosition;

    private void initView(){
        recyclerView = findViewById(R.id.rv_list);
        addContactButton = findViewById(R.id.origin_add_contract_button);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SameNameGroupActivity.class.getName());
        super.onCreate(savedInstanceState);
        // Created before loadSameNameContacts, which clears and fills it and would otherwise fail
        // on a null list.
        selectPhones = new ArrayList<>();
        contactListController = MainContactListController.getInstance(this);
        setupWindow();
        // Also fits the content to system windows and sets the same status bar colour through
        // ImmersionBar after the raw window setup.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.safe_new_title)
                .init();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_select_same_name);
        readIntentExtras();
        initView();
        // Runs last because it needs the extras, the controller and the views bound by initView.
        loadSameNameContacts();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, "com.cmic.supersim.activity.SameNameGroupActivity");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns("com.cmic.supersim.activity.SameNameGroupActivity");
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns("com.cmic.supersim.activity.SameNameGroupActivity");
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted("com.cmic.supersim.activity.SameNameGroupActivity");
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped("com.cmic.supersim.activity.SameNameGroupActivity");
        super.onStop();
    }
}
