/*
 * Hosts three tabs (intercepted calls, harassing SMS and incoming call recognition) in
 * MSegmentTabLayout, which shows the matching fragment in fl_change. onCreate prepares the window,
 * creates statParams, builds the tabs, picks the starting tab from the showType extra, then
 * subscribes to InterceptEvent on RxBus. The edit button is visible only on the SMS tab and
 * toggles that fragment's edit mode. Tab selections and edit toggles are reported through UMUtil,
 * and the subscription is removed in onDestroy. The lifecycle overrides add NBS tracing.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.blankj.rxbus.RxBus;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.InterceptEvent;
import com.cmic.supersim.fragment.HarassSmsFragment;
import com.cmic.supersim.fragment.ReceivePhoneRecognitionFragment;
import com.cmic.supersim.fragment.WasInterceptNumberFragment;
import com.cmic.supersim.util.UMUtil;
import com.cmic.supersim.widget.MSegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 来电和短信数据界面
 */
@NBSInstrumented
public class InterceptAllDataActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Order must match the fragments list: index 0 is calls, 1 is SMS and 2 is recognition.
     * showType, onTabSelect and the edit button all rely on index 1 being the SMS tab.
     */
    private String[] tabTitles = {"已拦截来电", "骚扰短信", "来电识别"};

    private Toolbar toolbar;
    private ImageView backImage;
    private MSegmentTabLayout tabLayout;
    private TextView editText;
    /**
     * Kept as fields so the event handler and the edit button can call the SMS fragment directly.
     */
    private HarassSmsFragment harassSmsFragment;
    private ReceivePhoneRecognitionFragment receiveRecognitionFragment;
    private WasInterceptNumberFragment interceptedNumberFragment;

    /**
     * Shared by all tab-selection events: cleared and refilled each time, so it holds one s_num
     * entry at a time. It is created in onCreate before initView.
     */
    private Map<String,String> statParams;
    public NBSTraceUnit traceUnit;


    /**
     * 订阅信息列表
     */
    private void subscribeEvents() {
        // Tagged with this activity so the single unregister in onDestroy removes it.
        RxBus.getDefault().subscribe(this,new RxBus.Callback<InterceptEvent>() {
            @Override
            public void onEvent(InterceptEvent interceptEvent) {
                int currentAction = interceptEvent.getAction();
                int fragmentFlg = interceptEvent.getFragmentFlg();
                switch (fragmentFlg) {
                    // Flag 2345 with action 0 switches to tab 0, the intercepted calls list; other
                    // actions on that flag do nothing, and unknown flags fall to default.
                    case 2345:
                        Log.i("info", "onEvent: 刷新广播");
                        if (currentAction == 0) {
                            tabLayout.setCurrentTab(0);
                        }
                        break;
                    case 1://骚扰短信
                        // Reloads the SMS list only for action 0 on flag 1 (a new harassing SMS was stored).
                        if (currentAction == 0) {
                            // subscribeEvents runs after initView, so harassSmsFragment is already
                            // set when this is called.
                            harassSmsFragment.loadData();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Filled once in initView, in the same order as tabTitles; the tab layout receives both
     * together.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();


    private void applyShowType() {
        Intent intentData = getIntent();
        // Defaults to 0, the calls tab, when the extra is missing. For example, showType 1 opens
        // the SMS tab and shows the edit button.
        int showType = intentData.getIntExtra("showType", 0);
        Log.i("info", "intentData: 当前 showType :  "+ showType);
        tabLayout.setCurrentTab(showType);
        // Visibility is set directly so the edit button matches the starting tab whether or not
        // setCurrentTab reports a selection to the listener.
        editText.setVisibility(showType == 1 ? View.VISIBLE : View.GONE);
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        backImage = findViewById(R.id.ivBack);
        editText = findViewById(R.id.tvEdit);
        backImage.setOnClickListener(this);
        editText.setOnClickListener(this);
        tabLayout =  findViewById(R.id.tl_4);
        interceptedNumberFragment = new WasInterceptNumberFragment();
        fragments.add(interceptedNumberFragment);
        harassSmsFragment = new HarassSmsFragment();
        fragments.add(harassSmsFragment);
        receiveRecognitionFragment = new ReceivePhoneRecognitionFragment();
        fragments.add(receiveRecognitionFragment);
        // fl_change is the container in which the tab layout shows the selected fragment.
        tabLayout.setTabData(tabTitles, this, R.id.fl_change, fragments);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {/*选中*/
                // The button appears only on tab 1. Switching away hides it but does not reset its
                // label.
                editText.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                switch (position) {
                    case 0:// 已拦截来电
                        // Each tab sends the same event name with s_num one higher than its index:
                        // tab 0 sends "1" and tab 2 sends "3".
                        statParams.clear();
                        statParams.put("s_num","1");
                        UMUtil.onEventObject(InterceptAllDataActivity.this,"s_txaqfh_jilu",statParams);
                        break;
                    case 1:// 骚扰短信
                        statParams.clear();
                        statParams.put("s_num","2");
                        UMUtil.onEventObject(InterceptAllDataActivity.this,"s_txaqfh_jilu",statParams);
                        break;
                    case 2:// 来电识别
                        statParams.clear();
                        statParams.put("s_num","3");
                        UMUtil.onEventObject(InterceptAllDataActivity.this,"s_txaqfh_jilu",statParams);
                        break;
                }
            }
            @Override
            public void onTabReselect(int pos) {
            }
        });
        toolbar.setOnClickListener(this);
        editText.setOnClickListener(this);
        Log.i("info", "initView: currentTab-->"+tabLayout.getCurrentTab());

    }


    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvEdit:
                // toggleEditMode's return value sets the button label: true shows "完成" and sends the
                // edit-start events; false shows "编辑" and sends the finish event.
                boolean showEdtorStatis = harassSmsFragment.toggleEditMode();
                if(showEdtorStatis){
                    UMUtil.onEventWithLabel(InterceptAllDataActivity.this, "s_txaqfh_SMSinter", "s_edit");
                    UMUtil.onEventWithLabel(InterceptAllDataActivity.this, "s_txaqfh_SMS_bianji", "s_num");
                }else{
                    UMUtil.onEventWithLabel(InterceptAllDataActivity.this, "s_txaqfh_SMS_bianji", "s_sucmessage");
                }
                // The label always follows the fragment's reported state, not a counter kept in
                // this activity.
                editText.setText(showEdtorStatis?"完成":"编辑");

                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(InterceptAllDataActivity.class.getName());
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.theme).init();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must exist before initView, because the tab listener created there clears and fills it.
        statParams =  new HashMap<>();
        setContentView(R.layout.activity_intercept_alldata);
        // initView must come first: applyShowType needs tabLayout and editText, and the event
        // handler uses tabLayout and harassSmsFragment.
        initView();
        applyShowType();
        subscribeEvents();
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy, so events can still reach the handler until this
        // line runs.
        RxBus.getDefault().unregister(this);
    }

    /**
     * 设置Toolbar的状态栏样式
     */
    private void setStatusBarTransparent() {
        // onCreate calls this before setContentView, which the no-title request requires.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // API 21 and above only; on older devices the status bar keeps its default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 清除透明状态栏标识
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.theme));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, InterceptAllDataActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(InterceptAllDataActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(InterceptAllDataActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(InterceptAllDataActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(InterceptAllDataActivity.class.getName());
        super.onStop();
    }


}
