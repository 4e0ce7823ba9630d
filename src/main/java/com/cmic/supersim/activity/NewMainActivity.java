/*
 * Hosts the app's main four-tab screen and runs the startup splash, splash-ad and popup-ad flow on
 * top of it. getLayoutId registers the JMessage receiver and the event bus. initView shows either
 * the guide or a white splash cover, then builds the tabs 100 ms later. A SplashADEvent leads to
 * showSplashAdView, which preloads the ad image; SplashHandler then shows the overlay, counts it
 * down, and on close shows any popup dialog held back while the splash was up. Popup ads arrive as
 * PopupADEvent and go through showPopupAd, which reads currentTab and splashAD to decide whether
 * to show now or wait.
 */
package com.cmic.supersim.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;

import com.blankj.rxbus.RxBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cmic.supersim.MainActivityBack;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.MsgEvent;
import com.cmic.supersim.bean.RedPointEvent;
import com.cmic.supersim.bean.TabEntity;
import com.cmic.supersim.bean.ViewEvent;
import com.cmic.supersim.bean.event.AppResumeEvent;
import com.cmic.supersim.bean.event.ContactInitFinshEvent;
import com.cmic.supersim.bean.event.PopupADEvent;
import com.cmic.supersim.bean.event.SplashADEvent;
import com.cmic.supersim.db.ads.DBPopupADHelper;
import com.cmic.supersim.db.ads.DBSplashADHelper;
import com.cmic.supersim.greendaobean.ads.DBPopupADBean;
import com.cmic.supersim.greendaobean.ads.DBSplashADBean;
import com.cmic.supersim.module.ToolsModule;
import com.cmic.supersim.mvpbase.MvpBaseActivity;
import com.cmic.supersim.push.PushUtil;
import com.cmic.supersim.sms.SMSSafeDefendHelper;
import com.cmic.supersim.ui.ads.dialog.ADPopupDialog;
import com.cmic.supersim.ui.ads.helper.FloatingAdHelper;
import com.cmic.supersim.ui.ads.helper.PopupADHelper;
import com.cmic.supersim.ui.ads.helper.SplashADHelper;
import com.cmic.supersim.ui.vphone.NewVPhoneHomeFragment;
import com.cmic.supersim.ui.vphone.card.CardRequest;
import com.cmic.supersim.util.ActivityManager;
import com.cmic.supersim.util.ConstantChageHelper;
import com.cmic.supersim.util.DataUtil;
import com.cmic.supersim.util.SPUtils;
import com.cmic.supersim.util.MLogUtil;
import com.cmic.supersim.util.NetStateUtils;
import com.cmic.supersim.util.NotificationUtil;
import com.cmic.supersim.util.PasswordUtils;
import com.cmic.supersim.util.StatusBarUtil;
import com.cmic.supersim.util.UMUtil;
import com.cmic.supersim.util.Utils;
import com.cmic.supersim.util.log.JLog;
import com.cmic.supersim.window.CallListenerService;
import com.cmic.supersim.window.WindowUtil;
import com.facebook.react.ReactFragment;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.youth.banner.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新主 Activity，统一承载 Tab 切换、开屏广告、弹窗广告、页面资源初始化等流程。
 */
public class NewMainActivity extends MvpBaseActivity implements DefaultHardwareBackBtnHandler {
    private static final String TAG = NewMainActivity.class.getName();
    /**
     * Message codes that SplashHandler dispatches: a countdown tick once per second, the decoded
     * ad image being ready, and the ad overlay closing, which shows a deferred popup.
     */
    private static final int MSG_SPLASH_COUNTDOWN = 100;
    private static final int MSG_SPLASH_IMAGE_READY = 101;
    private static final int MSG_SPLASH_CLOSE = 102;
    /**
     * While true, onBackPressed forwards the back key to React Native as onBackKeyPress and skips
     * the double-press exit; this class only reads the flag.
     */
    public static boolean backKeyHandledByRn = false;

    /**
     * Handler() binds to the looper of the thread constructing the activity, so every splash
     * message is handled on that thread.
     */
    private final SplashHandler splashHandler = new SplashHandler(this);
    /**
     * Milliseconds hideSplash waits after ContactInitFinshEvent before it removes the white cover.
     */
    private final int splashDelay = 2000;
    /**
     * Written by onPageSelected and by ViewEvent action 0; showPopupAd reads it to decide whether
     * a popup must wait for the splash ad.
     */
    protected int currentTab = 0;

    private ViewGroup rootContainer;
    private ImageView splashCoverView;
    private ImageView splashImageView;
    private TextView countDownText;
    private TextView skipText;

    /**
     * Inflated anew by showSplashAdView for each splash ad; it stays null when no ad was loaded,
     * and the countdown end checks for that.
     */
    private View splashAdView;
    private Bitmap splashBitmap;
    /**
     * Seconds left on the splash ad, seeded from getShowTime and decremented once per tick.
     */
    private int countDown;
    /**
     * Makes sure MSG_SPLASH_CLOSE goes out at most once, whichever of skip, ad click or countdown
     * end comes first.
     */
    private boolean splashJumped = false;
    private long lastBackPressTime = 0L;

    private SplashADHelper splashADHelper;
    private DBSplashADBean splashAD;
    private PopupADHelper popupADHelper;
    /**
     * Latest popup ad dialog; it may be created but left hidden so that MSG_SPLASH_CLOSE can show
     * it after the splash ad.
     */
    private Dialog popupDialog;

    /**
     * The three arrays are parallel: index i gives the title and the selected and normal icons of
     * tab i, in the same order initTabs adds fragments.
     */
    private String[] tabTitles = {"加V电话", " 消息 ", "5G快签", " 我的 "};
    private int[] normalTabIcons = {R.mipmap.new_nt_phone, R.mipmap.new_nt_sms, R.mipmap.new_nt_sign, R.mipmap.new_nt_my};
    private int[] selectedTabIcons = {R.mipmap.new_st_phone, R.mipmap.new_st_sms, R.mipmap.new_st_sign, R.mipmap.new_st_my};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments;
    /**
     * Null-checked in initTabs, so each tab fragment is built on the first call only.
     */
    private Fragment homeFragment;
    private Fragment messageFragment;
    private Fragment signFragment;
    private Fragment myFragment;

    protected ViewPager2 viewPager;
    private CommonTabLayout tabLayout;

    /**
     * Runs on MSG_SPLASH_IMAGE_READY once the bitmap is decoded, and swaps the white cover for the
     * full-screen ad overlay. Example: showTime 3 shows "3"; the ticks after 1 s and 2 s show 2
     * and 1; the third tick reaches 0 and removes the overlay, so the ad stays about 3 seconds.
     */
    private void showSplashAd() {
        splashImageView.setImageBitmap(splashBitmap);

        if (splashCoverView != null) {
            rootContainer.removeView(splashCoverView);
        }
        rootContainer.addView(splashAdView);

        // With an empty link the image gets no listener, and only the skip button or the countdown
        // can close the ad.
        if (!TextUtils.isEmpty(splashAD.getLink())) {
            splashImageView.setOnClickListener(view -> {
                splashADHelper.handleAdClick(NewMainActivity.this, splashAD);
                // The overlay is removed before the close message, so a popup shown in response
                // appears over the main UI.
                rootContainer.removeView(splashAdView);
                if (!splashJumped) {
                    splashJumped = true;
                    splashHandler.sendEmptyMessage(MSG_SPLASH_CLOSE);
                }
            });
        }

        countDown = splashAD.getShowTime();
        JLog.debug(TAG, "广告显示时长：showTime = " + countDown);
        countDownText.setText(String.valueOf(countDown));

        skipText.setOnClickListener(view -> {
            rootContainer.removeView(splashAdView);
            if (!splashJumped) {
                splashJumped = true;
                splashHandler.sendEmptyMessage(MSG_SPLASH_CLOSE);
            }
        });

        // The first tick is 1 s out, so the starting number stays visible for a full second.
        splashHandler.sendEmptyMessageDelayed(MSG_SPLASH_COUNTDOWN, 1000L);
    }

    /**
     * Posted 100 ms after initView. It adds fragments in tab order (native home, then React Native
     * message, 5GSign and my), so that pager position equals tab index.
     */
    private void initTabs() {
        fragments = new ArrayList<>();
        if (homeFragment == null) {
            homeFragment = new NewVPhoneHomeFragment();
            fragments.add(homeFragment);
            // Card data syncs once, when the home fragment is first made, and it receives that
            // fragment.
            requestCards(homeFragment);
        }

        if (messageFragment == null) {
            messageFragment = new ReactFragment.Builder().setComponentName("message").build();
            fragments.add(messageFragment);
        }

        if (signFragment == null) {
            signFragment = new ReactFragment.Builder().setComponentName("5GSign").build();
            fragments.add(signFragment);
        }

        if (myFragment == null) {
            myFragment = new ReactFragment.Builder().setComponentName("my").build();
            fragments.add(myFragment);
        }

        for (int index = 0; index < tabTitles.length; index++) {
            tabEntities.add(new TabEntity(tabTitles[index], selectedTabIcons[index], normalTabIcons[index]));
        }

        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(this, fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps all four pages alive, so switching tabs does not
        // rebuild the React Native fragments.
        viewPager.setOffscreenPageLimit(fragments.size());
        setupTabAndPageListeners();
        // Subscribing after setTabData means red-point events only arrive once the tabs they index
        // exist.
        subscribeRxBusEvents();
    }

    /**
     * Assigns rootContainer, which initView and later overlays rely on. On first open it starts
     * GuideActivity and requests ads right away. Otherwise it adds a white cover that fades from
     * alpha 1 to 0 between 1.5 s and 2 s; the view stays in the tree until hideSplash,
     * showSplashAd or showPopupAd removes it.
     */
    private void showSplashOrGuide() {
        rootContainer = findViewById(android.R.id.content);
        if (SPUtils.getBoolean(this, "FIRST_OPEN", true)) {
            startActivity(new Intent(NewMainActivity.this, GuideActivity.class));
            splashADHelper.requestSplashAds();
        } else {
            splashCoverView = new ImageView(this);
            splashCoverView.setBackgroundColor(Color.WHITE);
            splashCoverView.setImageResource(R.mipmap.splash_bg);
            rootContainer.addView(splashCoverView);

            ObjectAnimator animator = ObjectAnimator.ofFloat(splashCoverView, "alpha", 1f, 0f);
            animator.setDuration(500);
            animator.setStartDelay(1500);
            animator.start();
        }
        // Runs on both paths, including the guide path where no cover exists.
        DBSplashADHelper.getSplashAD();
    }

    private void subscribeRxBusEvents() {
        // Each callback goes through runOnUiThread, so view changes run on the main thread
        // whatever thread posts the event.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<RedPointEvent>() {
            @Override
            public void onEvent(final RedPointEvent event) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateRedPoint(event.getPosition(), event.getNum(), event.isShowNum());
                    }
                });
            }
        });
        RxBus.getDefault().subscribe(this, new RxBus.Callback<ViewEvent>() {
            @Override
            public void onEvent(final ViewEvent event) {
                // Action 0 jumps to event.getTabIndex() without animation; action 1 shows or hides
                // the tab bar; other actions are ignored.
                switch (event.getAction()) {
                    case 0: {
                        final int tabIndex = event.getTabIndex();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentTab = tabIndex;
                                tabLayout.setCurrentTab(tabIndex);
                                viewPager.setCurrentItem(tabIndex, false);
                            }
                        });
                        break;
                    }

                    case 1:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tabLayout.setVisibility(event.isShow() ? View.VISIBLE : View.GONE);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Called by SplashHandler once per second. Above zero it updates the label and schedules the
     * next tick; at zero it removes the overlay and sends the close message unless skip or a click
     * already did.
     */
    private void onSplashCountdownTick() {
        countDown--;
        if (countDown > 0) {
            countDownText.setText(String.valueOf(countDown));
            splashHandler.sendEmptyMessageDelayed(MSG_SPLASH_COUNTDOWN, 1000);
        } else if (splashAdView != null) {
            rootContainer.removeView(splashAdView);
            if (!splashJumped) {
                splashJumped = true;
                splashHandler.sendEmptyMessage(MSG_SPLASH_CLOSE);
            }
        }
    }

    /**
     * Binds the tab bar and the pager to each other; because initView disables swiping, pages
     * change only through setCurrentItem.
     */
    private void setupTabAndPageListeners() {
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position, false);
                tabLayout.setCurrentTab(position);
                // Analytics label by tab: 1 is s_imsm, 2 is s_simsign, 3 is s_selfpage, and 0 or
                // any other position falls to s_vcall.
                String label = position == 1 ? "s_imsm" : position == 2 ? "s_simsign" : position == 3 ? "s_selfpage" : "s_vcall";
                UMUtil.onEventWithLabel(NewMainActivity.this, "s_memubar_action", label);
                ToolsModule.sendEventToRN("'tabClickEvent", position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On each page change this syncs currentTab and the tab bar, moves the floating
                // ad, and asks for a popup ad for that tab.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                currentTab = position;
                viewPager.setCurrentItem(position, false);
                tabLayout.setCurrentTab(position);
                FloatingAdHelper.getInstance().showAdPage(position);

                // Popup ad tab styles are 1-based, so position 2 (5G sign) asks for tabType 3.
                int tabType = position + 1;
                JLog.debug(TAG, "当前 Tab：tabType = " + tabType);
                DBPopupADHelper.getPopupADByTabStyle(tabType);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager.setCurrentItem(0, false);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // The helper must exist before showSplashOrGuide, which may call requestSplashAds on first
        // open.
        splashADHelper = new SplashADHelper(this);
        showSplashOrGuide();

        popupADHelper = new PopupADHelper(this);

        viewPager = findViewById(R.id.view_pager);
        viewPager.setUserInputEnabled(false);
        tabLayout = findViewById(R.id.tab);
        PushUtil.handleIntentDefault(this, getIntent());

        // When ActivityManager reports a main activity already at root, this instance finishes
        // before any tabs are built.
        if (ActivityManager.getInstance().isMainActivityRoot()) {
            LogUtils.e("MainActivity已经存在");
            finish();
            return;
        }

        // rootContainer was set by showSplashOrGuide above; building tabs on a delayed post lets
        // the splash cover be added and drawn first.
        rootContainer.postDelayed(NewMainActivity.this::initTabs, 100);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void processClick(View v) {
    }

    /**
     * Fires once contact initialisation finishes. With no cover (the first-open guide path) it
     * returns at once and requests no ads; otherwise it removes the cover after splashDelay and
     * requests splash ads only when none are cached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideSplash(ContactInitFinshEvent event) {
        if (splashCoverView == null) {
            return;
        }
        rootContainer.postDelayed(() -> {
            splashCoverView.setVisibility(View.GONE);
            rootContainer.removeView(splashCoverView);
        }, splashDelay);

        if (!DBSplashADHelper.isHaveData()) {
            splashADHelper.requestSplashAds();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppResume(AppResumeEvent event) {
        MLogUtil.printLong("APP从后台切到前台 热启动-" + event.isHotResume());
        // Re-attaches the floating ad to the pager each time the app returns to the foreground.
        FloatingAdHelper.getInstance().attach(NewMainActivity.this, viewPager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MsgEvent event) {
        MainActivityBack.onMsgEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Push-notification intents that reach the running instance get the same handling initView
        // gives the launch intent.
        PushUtil.handleIntentDefault(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from notification settings tells React Native to refresh; a credential result
        // counts only with RESULT_OK, and any other request is ignored.
        if (requestCode == NotificationUtil.NOTIFICATION_REQUEST_CODE) {
            ToolsModule.sendEventToRN("EventSettingUpdated", "SettingUpdated");
        } else if (requestCode == PasswordUtils.requestCode && resultCode == RESULT_OK) {
            PasswordUtils.onCredentialResult();
        }
    }

    @Override
    public void onBackPressed() {
        if (backKeyHandledByRn) {
            ToolsModule.sendEventToRN("onBackKeyPress", true);
        } else {
            // Double press to exit: a press at t=0 shows the toast and records the time, a press
            // at 1.5 s exits, and a press at 2.5 s would show the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(NewMainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                // After finish, a background thread waits 200 ms and then ends the process.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(200);
                            System.exit(0);
                        } catch (Exception ignored) {
                        }
                    }
                }).start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes registrations made in initTabs, getLayoutId and onResume.
        RxBus.getDefault().unregister(this);
        JMessageClient.unRegisterEventReceiver(this);
        ConstantChageHelper.getInstance().unregister();
    }

    /**
     * JMessage event callback for the receiver registered in getLayoutId; only text messages are
     * handled, and every other content type is ignored.
     */
    public void onEvent(MessageEvent event) {
        Log.i(TAG, "onEvent: 收到极光IM的回话消息");
        Message msg = event.getMessage();
        switch (msg.getContentType()) { //解析消息类型做相应的处理
            case text:
                TextContent textContent = (TextContent) msg.getContent(); //获取文本消息实体
                String text = textContent.getText(); //获取消息文本

                Log.i(TAG, "onEvent: 收到极光IM的文本消息 == " + text);

                // This JSON object is only logged; React Native receives params1.
                JSONObject params = new JSONObject();
                try {
                    params.put("type", text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "极光IM收到消息 onRecvNewMessage: --> 回调json" + params);

                WritableMap params1 = Arguments.createMap();
                // The type comes from substrings: text holding both markers ends as 5Gsign because
                // it is written last, and text holding neither sends an empty map.
                if (text.contains("simMessage")) {
                    params1.putString("type", "simMessage");
                }
                if (text.contains("5Gsign")) {
                    params1.putString("type", "5Gsign"); // 5G快签
                }
                Log.i(TAG, "极光IM收到消息收到消息 onRecvNewMessage: --> 回调map" + params1);

                ToolsModule.sendEventToRN("UpdateRedPointCountNotice", params1);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPopupAD(PopupADEvent event) {
        DBPopupADBean popupAD = event.getPopupAD();
        JLog.error(TAG, "待显示的弹窗广告：" + popupAD);
        showPopupAd(popupAD);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetSplashAD(SplashADEvent event) {
        // Stored before validation, so showPopupAd sees even an incomplete ad; the overlay is
        // built only with a name, an image and a network connection.
        splashAD = event.getSplashAD();
        JLog.debug(TAG, "已获取到缓存的闪屏消息，splashAD = " + splashAD);
        if (splashAD != null && !TextUtils.isEmpty(splashAD.getName()) && !TextUtils.isEmpty(splashAD.getImage())) {
            if (NetStateUtils.isNetworkConnected(this)) {
                showSplashAdView(splashAD);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; ConstantChageHelper is registered each time and unregistered only
        // in onDestroy.
        SMSSafeDefendHelper.getInstance().init(this);
        ConstantChageHelper.getInstance().register(this);
        // The call listener service starts only with overlay permission, and a start failure is
        // logged and ignored.
        if (WindowUtil.hasFloatingWindowPermission(this)) {
            try {
                CallListenerService.startActionService(this);
            } catch (Exception e) {
                Log.i("info", "onResume: ------>open 256 CallListenerService exception " + e);
            }
        }
    }

    @Override
    public int getLayoutId() {
        StatusBarUtil.setStatusBarColor(this, android.R.color.transparent);
        StatusBarUtil.setLightStatusBar(this, true);
        JMessageClient.registerEventReceiver(this);
        registerEventBus();
        return R.layout.activity_new_tab;
    }

    /**
     * Called on the UI thread from RedPointEvent; tabIndex is a tab position 0 to 3.
     */
    private void updateRedPoint(int tabIndex, int value, boolean isShowValue) {
        // A number badge or a plain dot, pulled left over the tab by 8 or 4 dp.
        if (isShowValue) tabLayout.showMsg(tabIndex, value); else tabLayout.showDot(tabIndex);
        tabLayout.setMsgMargin(tabIndex, isShowValue ? -8 : -4, 0);
        MLogUtil.printLong("消息红点：tabIndex=" + tabIndex + "value=" + value + "isShowValue=" + isShowValue);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Only a logged-in user triggers the attribution query, the vCard sync into the given
     * fragment, and the business card sync, all keyed by the stored account.
     */
    private void requestCards(Fragment fragment) {
        CardRequest cardRequest = new CardRequest(this);
        // 同步名片数据
        if (DataUtil.isLogin(this)) {
            String userAccount = DataUtil.getUserAccount(this);
            cardRequest.queryPhoneAttribution(userAccount);
            cardRequest.syncVCard(fragment, userAccount);
            cardRequest.syncBusCards();
        }
    }

    /**
     * Inflates the overlay without attaching it and forces it to fill the parent, then preloads
     * the image with Glide. Success turns the image into a bitmap and posts
     * MSG_SPLASH_IMAGE_READY; failure leaves nothing shown.
     */
    private void showSplashAdView(DBSplashADBean ad) {
        JLog.debug(TAG, "闪屏广告待显示数据：" + ad.toString());
        splashAdView = LayoutInflater.from(this).inflate(R.layout.activity_ad_splash, rootContainer, false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        splashAdView.setLayoutParams(layoutParams);
        splashImageView = splashAdView.findViewById(R.id.iv_splash_ad);
        countDownText = splashAdView.findViewById(R.id.tv_count_down);
        skipText = splashAdView.findViewById(R.id.tv_jump);
        String imgLink = ad.getImage();
        JLog.debug(TAG, "图片链接：" + imgLink);
        Glide.with(this)
                .load(imgLink)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        splashBitmap = Utils.drawableToBitmap(resource);
                        splashHandler.sendEmptyMessage(MSG_SPLASH_IMAGE_READY);
                        // Returning false in both callbacks leaves Glide's own handling of the
                        // result in place.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                }).preload();

        // New splash ads are requested right after the preload starts, separate from the ad being
        // shown.
        splashADHelper.requestSplashAds();
    }

    /**
     * Returns the prebuilt fragment at each position, so the item count equals the list size.
     */
    private class MyFragmentPagerAdapter extends FragmentStateAdapter {
        private List<Fragment> fragments;

        public MyFragmentPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
            super(fragmentActivity);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

    @SuppressLint("HandlerLeak")
    private class SplashHandler extends Handler {
        WeakReference<NewMainActivity> activityRef;

        SplashHandler(NewMainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NotNull android.os.Message msg) {
            // Messages arriving after the referenced activity is gone are dropped.
            if (activityRef.get() == null) {
                return;
            }

            switch (msg.what) {
                case MSG_SPLASH_COUNTDOWN:
                    onSplashCountdownTick();
                    break;
                case MSG_SPLASH_IMAGE_READY:
                    showSplashAd();
                    break;
                case MSG_SPLASH_CLOSE:
                    // This is where a popup held back by showPopupAd appears, once the splash ad
                    // closes.
                    if (popupDialog != null && !popupDialog.isShowing()) {
                        popupDialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // ============================= 弹窗广告 ===============================
    private void showPopupAd(DBPopupADBean popupAD) {
        if (popupAD != null) {
            DBPopupADBean showAD = popupADHelper.checkShowStrategy(popupAD);
            if (showAD == null) {
                return;
            }

            if (popupDialog != null && popupDialog.isShowing()) {
                popupDialog.dismiss();
            }

            if (NetStateUtils.isNetworkConnected(this)) {
                popupDialog = new ADPopupDialog(this, popupADHelper, showAD);

                // 判断是否有闪屏数据，若有，只允许单独显示，或比闪屏后显示（闪屏显示过滤）
                if (((currentTab == 0) && (splashAD == null || TextUtils.isEmpty(splashAD.getImage())))
                        || (currentTab > 0)) {
                    if (splashCoverView != null) {
                        rootContainer.removeView(splashCoverView);
                    }
                    popupDialog.show();
                }
            }
        }
    }
}
