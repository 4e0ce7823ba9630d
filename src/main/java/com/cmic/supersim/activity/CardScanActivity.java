/*
 * Hosts a capture screen with a ViewPager and a picture, scan and camera tab, set up from the type
 * and position intent extras. initView reads the extras, then requests camera and storage
 * permissions. Only when all are granted does initFragments build the page list and tab layout; a
 * refusal shows a dialog that finishes the screen. Switching tabs does not page inside this
 * screen: openCaptureMode starts a new instance through startCardScanAt and finishes this one. The
 * static callback is shared by every instance and is set by both launchers.
 */
package com.cmic.supersim.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cmic.supersim.R;
import com.cmic.supersim.adapter.SimpleFragmentAdapter;
import com.cmic.supersim.base.BaseActivity;
import com.cmic.supersim.fragment.ScanCodeFragment;
import com.cmic.supersim.util.StatusBarUtil;
import com.cmic.supersim.widget.CustomDialog;
import com.facebook.react.bridge.Callback;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 号卡扫描
 */
@NBSInstrumented
public class CardScanActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private View backView;
    private View backView2;
    private ViewGroup tabsLayout;
    private ViewGroup pictureTab;
    private ViewGroup scanTab;
    private ViewGroup cameraTab;
    /**
     * Pages for the adapter. Only the scan fragment is ever added here, so the list holds zero or
     * one entry.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ScanCodeFragment scanFragment;
    /**
     * From the "type" extra, default 0. Type 0 shows the tab strip; types 1 and 2 hide tabs, and
     * openCaptureMode and selectTab do nothing for them.
     */
    private int type = 0;
    /**
     * From the "position" extra, default 1, which is also its value when startCardScan is used. It
     * is the index of the child marked selected in tabsLayout.
     */
    private int position = 0;
    /**
     * Static, so it outlives the activity and is overwritten by each startCardScan or
     * startCardScanAt call; openCaptureMode hands the current value to the next instance.
     */
    public static Callback callback;
    public NBSTraceUnit traceUnit;

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setStatusBarColor(this, android.R.color.transparent);
        StatusBarUtil.setLightMode(this, true);
        return R.layout.activity_card_scan;
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.viewPage);
        backView = findViewById(R.id.ivBack);
        backView2 = findViewById(R.id.ivBack2);
        tabsLayout = findViewById(R.id.llTabs);
        pictureTab = findViewById(R.id.llPicture);
        scanTab = findViewById(R.id.llScan);
        cameraTab = findViewById(R.id.llCamera);
        // The extras are read before the permission request because initFragments branches on
        // them.
        type = getIntent().getIntExtra("type", 0);
        position = getIntent().getIntExtra("position", 1);

        // initFragments runs only when every requested permission is granted; a denial shows the
        // refusal dialog.
        XXPermissions.with(this)
                .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            initFragments();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        showPermissionDenied();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ivBack:
            case R.id.ivBack2:
                finish();
                break;
            case R.id.llScan:
                openCaptureMode(1);
                break;
            case R.id.llCamera:
                openCaptureMode(2);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Reopens this screen with the chosen tab and closes the current one
    private void openCaptureMode(int type) {
        // Only type 0 can switch. The new instance keeps type 0 and gets 1 (scan) or 2 (camera) as
        // its position, so its selectTab marks that tab; any argument other than 1 is treated as
        // camera.
        if (this.type != 0) return;

        if (type == 1) {
            CardScanActivity.startCardScanAt(this, 0, 1, callback);
            finish();
        } else {
            CardScanActivity.startCardScanAt(this, 0, 2, callback);
            finish();
        }
    }

    private void initFragments() {
        // Example: type 0 with position 1 adds the scan fragment, hides the picture tab and
        // selects child 1. Type 0 with position 2 adds no fragment, so the adapter is empty and
        // only the tabs change. Type 1 always adds the scan fragment.
        if ((this.type == 0 && this.position == 1) || this.type == 1) {
            scanFragment = new ScanCodeFragment();
            fragments.add(scanFragment);
        }
        if (this.type == 1) {
            pictureTab.setVisibility(View.GONE);
            cameraTab.setVisibility(View.GONE);
            // The scan tab's second child is set selected so it draws as the active tab.
            scanTab.getChildAt(1).setSelected(true);
        } else if (this.type == 2) {
            scanTab.setVisibility(View.GONE);
            backView.setVisibility(View.GONE);
            cameraTab.getChildAt(1).setSelected(true);
            backView2.setVisibility(View.VISIBLE);
        } else {
            selectTab(this.position);
        }
        // The adapter is built after the list is filled, so the pager holds exactly the pages
        // added above.
        SimpleFragmentAdapter simpleFragmentAdapter = new SimpleFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(simpleFragmentAdapter);
    }

    /**
     * Does nothing unless type is 0. Position 1 hides the picture tab but keeps its space and
     * shows backView; any other position shows the picture tab and backView2.
     */
    private void selectTab(int position) {
        if (this.type != 0) return;
        pictureTab.setVisibility(position == 1 ? View.INVISIBLE : View.VISIBLE);
        viewPager.setCurrentItem(0, false);
        backView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        backView2.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
        // Click listeners are attached only here, so in types 1 and 2 this class wires no tab to
        // onClick.
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            tabsLayout.getChildAt(i).setOnClickListener(this);
            tabsLayout.getChildAt(i).setSelected(i == position);
        }
    }

    private void showPermissionDenied() {
        CustomDialog customDialog = new CustomDialog(this, "提示", "“授权失败，无法使用摄像头拍摄", "", "确认", -1);
        // The listener finishes the activity only when its argument is true, after dismissing the
        // dialog.
        customDialog.setListener((index) -> {
            if (index) {
                customDialog.dismiss();
                finish();
            }
        });
        customDialog.show();
    }

    public static void startCardScan(Activity context, int type, Callback callback) {
        // Sets the shared callback, then starts with only a type, so position falls back to 1.
        CardScanActivity.callback = callback;
        context.startActivity(new Intent(context, CardScanActivity.class)
                .putExtra("type", type));
    }

    public static void startCardScanAt(Activity context, int type, int position, Callback callback) {
        CardScanActivity.callback = callback;
        context.startActivity(new Intent(context, CardScanActivity.class)
                .putExtra("type", type)
                .putExtra("position", position));
        // Applies a fade enter and exit animation to the calling activity right after starting.
        context.overridePendingTransition(R.anim.activity_fade_in_enter, R.anim.activity_fade_in_exit);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base class's creation work falls inside the
        // trace.
        NBSTraceEngine.startTracing(CardScanActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the lifecycle overrides below only report to the NBS instrumentation around the
        // super call.
        NBSActionInstrumentation.onKeyDownAction(keyCode, CardScanActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CardScanActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CardScanActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CardScanActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CardScanActivity.class.getName());
        super.onStop();
    }
}
