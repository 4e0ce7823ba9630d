/*
 * Menu screen for the two number lists. It shows the row count of the black list from DbController
 * and of the white list from WhiteListDbController, and opens BlackNumberActivity or
 * WhiteNumberActivity when the matching icon or row is tapped. onCreate prepares the window before
 * setContentView, binds the views, fills both counts, then subscribes to InterceptEvent on RxBus,
 * so a count is re-read when an event with the matching flag and action is posted. The
 * subscription is keyed to this activity and removed in onDestroy. The lifecycle overrides wrap
 * superclass calls with NBS tracing.
 */
package com.cmic.supersim.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.blankj.rxbus.RxBus;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.InterceptEvent;
import com.cmic.supersim.db.DbController;
import com.cmic.supersim.db.WhiteListDbController;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * @description:黑白名单
 */
@NBSInstrumented
public class HeibaimindanActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ImageView blackListImage,backImage,whiteListImage;
    /**
     * Bound in initView; these text views must exist before refreshCounts or any RxBus event
     * writes to them.
     */
    private TextView blackListText,whiteListText;
    private RelativeLayout blackLayout,whiteLayout;
    public NBSTraceUnit traceUnit;

    /**
     * @description: 设置Toolbar的状态栏样式
     */
    private void setStatusBarTransparent() {
        // A window feature request is only accepted before content is set, which is why onCreate
        // calls this method ahead of setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // On API 21 and above, the app draws the status bar itself in the theme colour, with
        // layout extended beneath it through LAYOUT_FULLSCREEN and LAYOUT_STABLE. Below API 21
        // this method only drops the title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //清除透明状态栏标识
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.theme));
        }
    }

    /**
     * @description: 更新黑白名单的条数
     */
    private void refreshCounts(){

        //黑名单
        long blackTotle = DbController.getInstance(HeibaimindanActivity.this).queryTotalCount();
        // Label format: a total of 12 gives "黑名单  (12)".
        blackListText.setText("黑名单"+"  ("+blackTotle +")");

       //白名单
        long whiteTotle = WhiteListDbController.getInstance(HeibaimindanActivity.this).queryTotalCount();
        // Same format for the white list: an empty table gives "白名单  (0)".
        whiteListText.setText("白名单"+"  ("+whiteTotle +")");
    }


    /**
     * @description: RxBus订阅事件（更新数量）
     */
    private void subscribeInterceptEvents() {
        // Passing this activity as the subscriber tag is what lets the single unregister call in
        // onDestroy remove this callback.
        RxBus.getDefault().subscribe(this,new RxBus.Callback<InterceptEvent>() {
            @Override
            public void onEvent(InterceptEvent interceptEvent) {
                int currentAction = interceptEvent.getAction();
                int fragmentFlg = interceptEvent.getFragmentFlg();
                // Only two pairs trigger work: flag 3 with action 6 re-reads the white count, and
                // flag 4 with action 7 re-reads the black count. Any other event, including flag 3
                // with a different action, is ignored.
                switch (fragmentFlg) {
                    case 3:
                        if (6 == currentAction) {
                            refreshWhiteCount();//刷新白名单
                        }
                        break;
                    case 4:
                        if (7 == currentAction) {
                           refreshBlackCount();//刷新黑名单
                        }
                        break;
                }
            }


        });
    }

    /**
     * Re-queries the full table count instead of adjusting the shown number, so the label matches
     * the database after any insert or delete.
     */
    private void refreshBlackCount(){
        long blackTotle = DbController.getInstance(HeibaimindanActivity.this).queryTotalCount();
        blackListText.setText("黑名单"+"  ("+blackTotle +")");
    }

    private void refreshWhiteCount(){
        long whiteTotle = WhiteListDbController.getInstance(HeibaimindanActivity.this).queryTotalCount();
        whiteListText.setText("白名单"+"  ("+whiteTotle +")");
    }


    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        blackListImage = findViewById(R.id.hmdImage);
        whiteListImage = findViewById(R.id.bmdImage);
        backImage = findViewById(R.id.ivBack);
        blackListText = findViewById(R.id.heimingdanText);
        whiteListText = findViewById(R.id.baimingdanText);
        blackLayout = findViewById(R.id.layout_black);
        whiteLayout = findViewById(R.id.layout_white);
        // The toolbar is registered as well, but onClick has no case for its id, so tapping it
        // falls through the switch without any action.
        toolbar.setOnClickListener(this);
        blackListImage.setOnClickListener(this);
        whiteListImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        blackLayout.setOnClickListener(this);
        whiteLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            // The icon and the row share one case per list, so tapping either opens the same
            // screen.
            case R.id.hmdImage:
            case R.id.layout_black:
                this.startActivity(new Intent(HeibaimindanActivity.this, BlackNumberActivity.class));

                break;
            case R.id.bmdImage:
            case R.id.layout_white:
              this.startActivity(new Intent(HeibaimindanActivity.this, WhiteNumberActivity.class));
                break;
            case R.id.ivBack:
                finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(HeibaimindanActivity.class.getName());
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        // ImmersionBar then applies the theme colour and fitsSystemWindows on top of the window
        // setup done just before.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.theme).init();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_heibaimindan);
        // Views are bound before the counts are filled and before subscribing, because both steps
        // write into blackListText and whiteListText.
        initView();
        refreshCounts();
        subscribeInterceptEvents();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, HeibaimindanActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(HeibaimindanActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(HeibaimindanActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(HeibaimindanActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(HeibaimindanActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops later events from writing into the views of a
        // destroyed screen.
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
