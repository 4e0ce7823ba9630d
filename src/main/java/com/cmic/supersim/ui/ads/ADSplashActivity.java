/*
 * Shows a cached splash advertisement with a countdown, then closes itself. initView registers
 * with EventBus, asks DBSplashADHelper for the cached ad and creates a SplashADHelper. The result
 * arrives as a SplashADEvent on the main thread in onGetSplashAD. A usable ad is displayed with a
 * per-second countdown driven by SplashHandler, and a fresh ad request is started. Otherwise the
 * screen finishes at once without a transition. The countdown reaching zero, a tap on skip, or a
 * tap on the ad all finish the screen, and the back key is swallowed. The NBS calls report
 * lifecycle and input events to the tracing agent.
 */
package com.cmic.supersim.ui.ads;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmic.supersim.R;
import com.cmic.supersim.base.BaseActivity;
import com.cmic.supersim.bean.event.SplashADEvent;
import com.cmic.supersim.db.ads.DBSplashADHelper;
import com.cmic.supersim.greendaobean.ads.DBSplashADBean;
import com.cmic.supersim.ui.ads.helper.SplashADHelper;
import com.cmic.supersim.util.GlideUtil;
import com.cmic.supersim.util.StatusBarUtil;
import com.cmic.supersim.util.log.JLog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class ADSplashActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ADSplashActivity.class.getName();
    private ImageView splashImage;
    private TextView countDownText;
    private static final int MSG_COUNTDOWN = 100;
    /**
     * Created with the activity itself, so every message it handles runs on the main thread that
     * owns this activity.
     */
    private final SplashHandler handler = new SplashHandler(this);

    /**
     * Inner non-static class still holds the outer activity; onDestroy removes pending messages so
     * none keeps it alive.
     */
    @SuppressLint("HandlerLeak")
    private class SplashHandler extends Handler {

        /**
         * The weak reference only decides whether to act; countDown is then called on the
         * enclosing activity.
         */
        WeakReference<ADSplashActivity> activityRef;

        SplashHandler(ADSplashActivity context) {
            this.activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(@NotNull Message msg) {
            ADSplashActivity activity = activityRef.get();
            if (activity != null) {
                // MSG_COUNTDOWN is the only message posted, and any other what value is ignored.
                switch (msg.what) {
                    case MSG_COUNTDOWN:
                        countDown();
                        break;
                }
            }
        }
    }

    private DBSplashADBean splashAD;
    private SplashADHelper splashADHelper;

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void setStatusBarTransparent() {
        StatusBarUtil.setStatusBarColor(this, android.R.color.transparent);
    }

    @Override
    protected void onDestroy() {
        // Dropping pending messages stops the countdown, so countDown cannot call setText or
        // finish after destruction. The unregister matches the registration in initAds.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadSplashAd() {
        JLog.debug(TAG,"网络正常，开始获取闪屏广告缓存。");
        // The cached ad comes back as a SplashADEvent to onGetSplashAD rather than as a return
        // value.
        DBSplashADHelper.getSplashAD();
    }

    /**
     * Registration comes before loadSplashAd so that an event posted right away still reaches
     * onGetSplashAD.
     */
    private void initAds() {
        //注册EventBus（用于接收广告缓存数据，广告请求）
        registerEventBus();
        //请求显示广告缓存数据（防止广告缓存发起请求的时候，界面没初始化）
        loadSplashAd();
        //广告助手初始化（仅用于广告请求）
        splashADHelper = new SplashADHelper(this);
    }

    private int showTime;
    private ViewGroup contentView;

    private void showSplashBackground() {
        //创建闪屏背景
        ImageView backgroundImage = new ImageView(this);
        backgroundImage.setBackgroundColor(Color.WHITE);
        backgroundImage.setImageResource(R.mipmap.splash_bg);
        // Clickable, so taps on the cover are consumed instead of reaching the views beneath it
        // while it is shown.
        backgroundImage.setClickable(true);
        //添加到根布局
        contentView = findViewById(android.R.id.content);
        contentView.addView(backgroundImage);
        //开始移除背景动画（淡出效果）
        ObjectAnimator animator = ObjectAnimator.ofFloat(backgroundImage, "alpha", 1f, 0f);
        animator.setDuration(500);//0.5s
        animator.setStartDelay(1000);//1s后开始
        animator.start();
        //从根布局移除背景视图
        contentView.postDelayed(() -> {
            backgroundImage.setVisibility(View.GONE);
            contentView.removeView(backgroundImage);
        }, 1500);
    }

    /**
     * Decrements before checking. With showTime 3, "3" shows at first, "2" after 1 s and "1" after
     * 2 s, and the screen finishes after 3 s. With 0 or less, it finishes on the first tick.
     */
    private void countDown() {
        showTime--;
        if (showTime > 0) {
            countDownText.setText(String.valueOf(showTime));
            handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
        } else {
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both press and release of back are consumed, so only the countdown or a tap can leave
        // this screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected int getLayoutId() {
        setStatusBarTransparent();
        return R.layout.activity_ad_splash;
    }

    @Override
    protected void initView() {
        initAds();

        splashImage = findViewById(R.id.iv_splash_ad);
        countDownText = findViewById(R.id.tv_count_down);
        TextView jumpText = findViewById(R.id.tv_jump);
        // Only the skip text listens from the start; the ad image gets a listener in showSplashAd,
        // and only when the ad has a link.
        jumpText.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Every click ends with finish; only a click on the ad image first passes the ad to the
        // helper.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        //点击广告和跳过都是关闭闪屏广告页
        if (v.getId() == R.id.iv_splash_ad) {
            //点击广告数据的处理
            splashADHelper.handleAdClick(ADSplashActivity.this,splashAD);
        }
        finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetSplashAD(SplashADEvent event) {
        splashAD = event.getSplashAD();
        JLog.debug(TAG, "已获取到缓存的闪屏消息，splashAD = " + splashAD);
        // The ad is shown only when it exists and has both a non-empty name and a non-empty image.
        if (splashAD != null && !TextUtils.isEmpty(splashAD.getName()) && !TextUtils.isEmpty(splashAD.getImage())) {
            showSplashAd(splashAD);
        } else {
            //直接关闭界面
            finish();
            //不使用过度动画
            overridePendingTransition(0, 0);
        }
    }

    private void showSplashAd(DBSplashADBean splashAD) {
        JLog.debug(TAG, "闪屏广告待显示数据：" + splashAD.toString());
        //设置图片
        String splashImgUrl = splashAD.getImage();
        JLog.debug(TAG, "图片链接：" + splashImgUrl);
        GlideUtil.loadUrl(splashImage, splashImgUrl);
        if (!TextUtils.isEmpty(splashAD.getLink())) {
            // Ads without a link get no click listener, so tapping their image does nothing.
            splashImage.setOnClickListener(this);
        }
        //设置秒数倒计时显示
        showTime = splashAD.getShowTime();
        JLog.debug(TAG, "广告显示时长：showTime" + showTime);
        countDownText.setText(String.valueOf(showTime));
        // The first tick comes 1 s later, so the full showTime stays visible for that first
        // second.
        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
        //请求广告
        splashADHelper.requestSplashAds();
    }

    public NBSTraceUnit nbsTraceUnit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end is marked after it, so everything the
        // superclass does during creation falls inside the traced span.
        NBSTraceEngine.startTracing(ADSplashActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,ADSplashActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ADSplashActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ADSplashActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ADSplashActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ADSplashActivity.class.getName());
        super.onStop();
    }
}
