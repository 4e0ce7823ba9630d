/*
 * Drives the communication safety screen: it shows either a first-launch layout or the current
 * state of three features (call interception, caller recognition and SMS interception), plus an
 * interception level picker and record counts. Which layout appears depends on the
 * SharedPreferences flags in SPUtils (FIRST_OPEN_SAFE, the CLICK_* flags, SAFE_SMS_ACCESS) and on
 * live permission checks from SafeDefendPermissionUtils. onCreate binds the views and subscribes
 * to RxBus InterceptEvent updates. onResume re-derives every visible state from those flags and
 * permissions. Each "open" button records its flag, then hands off to SafeDefendPermissionActivity
 * with showPermission 200 or 404 and closes this screen. Counts come from the database controllers
 * and are refreshed on bus events.
 */
package com.cmic.supersim.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.blankj.rxbus.RxBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.InterceptEvent;
import com.cmic.supersim.bean.NewCallLogInfo;
import com.cmic.supersim.db.ReceivePhoneController;
import com.cmic.supersim.db.SMSDbController;
import com.cmic.supersim.db.WasInterceptPhoneController;
import com.cmic.supersim.dialog.DefendApplyPermissionDialog;
import com.cmic.supersim.dialog.DefendJumpSetDialog;
import com.cmic.supersim.dialog.HaomaJubaoDialog;
import com.cmic.supersim.dialog.ProgressDialog;
import com.cmic.supersim.retrofitnet.PhoneIdentifyHttp;
import com.cmic.supersim.retrofitnet.WasPhoneIdentifyHttp;
import com.cmic.supersim.sms.SMSSafeDefendHelper;
import com.cmic.supersim.util.ReceivePhoneHelper;
import com.cmic.supersim.util.SPUtils;
import com.cmic.supersim.util.SafeEventUtil;
import com.cmic.supersim.util.ToastUtil;
import com.cmic.supersim.util.UMUtil;
import com.cmic.supersim.util.sms.NotificationUtil;
import com.cmic.supersim.window.CallListenerService;
import com.cmic.supersim.window.SafeDefendPermissionUtils;
import com.cmic.supersim.window.WindowUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every clickable view bound in initView uses this activity as its listener, so all taps are
 * dispatched through the single onClick switch.
 */
@NBSInstrumented
public class SafeDefendActivity extends AppCompatActivity implements View.OnClickListener{

    //权限状态授权
    public static final int PERMISSION_STATE_GRANTED = 1;
    //权限状态不授权
    public static final int PERMISSION_STATE_DENIED = 2;
    /**
     * Tag for the Log.i calls. A few calls pass the literal "info" instead, which is the same
     * value.
     */
    final String logTag = "info";
    private Toolbar toolbar;

    private RelativeLayout lanjieContentLayout;
    private LinearLayout contentLeftLayout;
    private LinearLayout contentCenterLayout;
    private LinearLayout contentRightLayout;
    private LinearLayout waskaiqiLanjieLayout;
    private LinearLayout lanjieLayout;
    private ImageView setImage;
    private ImageView safeGifImage;
    private ImageView closeContentImage;
    private ImageView openContentImage;
    private ImageView contentLeftImage;
    private ImageView contentCenterImage;
    private ImageView contentRightImage;
    private LinearLayout noApplyDefendLayout;
    private LinearLayout showDefendNumberLayout;
    private LinearLayout phoneSetLayout;
    //打开，拦截来电
    private TextView phoneInterceptOpenText, phoneRecognizeOpenText, smsOpenText;
    //等级说明描述
    private TextView levelDescriptionText;
    //拦截说明描述
    private TextView levelDescText;
    private boolean initialized;
    /**
     * Only toggleContentPanel flips this flag. The two arrow images call showContentPanel and
     * hideContentPanel directly and leave it unchanged.
     */
    boolean contentExpanded;
    /**
     * Created in initView, so checkCallLogLoading and loadRecentCallRecords may only run after
     * initView.
     */
    private ProgressDialog progressDialog;
    //拦截短信显示UI展示
    private TextView smsNumberText;
    //来电识别  --> 已开启UI展示
    private TextView waskaiqiRecognizeText;
    private int selectedLevelIndex;
    private View lineHighView;
    private View lineMidView;
    private View lineLowView;
    private TextView lowLevelText;
    private TextView midLevelText;
    private TextView highLevelText;
    //短信
    private TextView harassSmsNumberText;
    //来电
    private TextView comePhoneNumberText;
    //拦截
    private TextView interceptComePhoneNumberText;
    private RelativeLayout defendRecordLayout;
    private RelativeLayout blacklistLayout;
    private TextView openPermissionButton;
    /**
     * One reusable map for analytics parameters. Each click handler clears it before putting its
     * single s_num key, so no value carries over from an earlier event.
     */
    private Map<String,String> statisticsParams;
    private DefendJumpSetDialog defendJumpSetDialog;
    private DefendApplyPermissionDialog applyPermissionDialog;
    /**
     * Cached by refreshComePhoneCount on each call, from the controller's getInstance.
     */
    private ReceivePhoneController receivePhoneController;
    /**
     * Cached by refreshInterceptCount on each call, from the controller's getInstance.
     */
    private WasInterceptPhoneController wasInterceptPhoneController;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the instrumentation agent before the default handling, whose
        // result is returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, SafeDefendActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The begin and end markers bracket super.onRestart so the agent can time the restart.
        NBSAppInstrumentation.activityRestartBeginIns(SafeDefendActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The agent is told the activity started before super.onStart runs; the end marker follows
        // it.
        NBSApplicationStateMonitor.getInstance().activityStarted(SafeDefendActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Marks the activity as stopped for the agent's foreground and background tracking.
        NBSApplicationStateMonitor.getInstance().activityStopped(SafeDefendActivity.class.getName());
        super.onStop();
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SafeDefendActivity.class.getName());
        super.onCreate(savedInstanceState);
        SPUtils.initialize(this);
        setupStatusBar();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.safe_new_title)
                .init();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_defend);
        statisticsParams = new HashMap<>();
        initView();
        // FIRST_OPEN_SAFE is set by the open handlers. While it is still false, the first-launch
        // layout and the static image are shown and no permission check is done.
        boolean firstAgree = SPUtils.getBoolean(SafeDefendActivity.this, "FIRST_OPEN_SAFE", false);
        if (!firstAgree) {
            showFirstLaunchLayout();
            safeGifImage.setBackgroundResource(R.mipmap.new_sy);
        } else {
            updateNoPermissionLayout();
            loadWindowAnimation();
        }
        // Runs regardless of the first-launch state. The method itself checks for floating-window
        // permission, so nothing starts without it.
        startCallListenerService();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    protected void onDestroy() {
        // Pairs with the subscribe call made from initView. Without this, the bus would keep a
        // callback that holds this activity after it is destroyed.
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SafeDefendActivity.class.getName());
        Log.i(logTag,"onResume: 恢复");
        super.onResume();
        //更新等级UI
        updateInterceptLevelUi();
        boolean enable = SMSSafeDefendHelper.getInstance().isEnable(this);
        if (enable) {
            // The helper is initialized only when it reports itself enabled. The SMS row is then
            // updated to the matching on or off state.
            SMSSafeDefendHelper.getInstance().init(this);
            Log.i(logTag, "onResume: 直接开启短信识别？？？？true 726");
            updateSmsSize(true);
        } else {
            Log.i(logTag, "onResume: 直接开启短信识别？？？？false 729");
            updateSmsSize(false);
        }
        startCallListenerService();
        boolean permissionFirst = SPUtils.getBoolean(SafeDefendActivity.this, "FIRST_OPEN_SAFE", false);
        if (permissionFirst) {
            updateNoPermissionLayout();
            // SAFE_SMS_ACCESS is written by openSmsPermission and requestAllPermissions. It must
            // be true, and CLICK_HARASS_SMS must also be true, before refreshSmsCount gets to
            // check the live permission. Otherwise the "open" button is shown.
            boolean smsBoolean = SPUtils.getBoolean(SafeDefendActivity.this,"SAFE_SMS_ACCESS",false);
            if (smsBoolean) {
                Log.i(logTag, "onResume: ---smsBoolean==true 740--->");
                boolean smsClick = SPUtils.getBoolean(SafeDefendActivity.this, "CLICK_HARASS_SMS", false);
                if (smsClick) {
                    Log.i(logTag, "onResume: ----->展示短信UI 743");
                    refreshSmsCount();
                } else {
                    Log.i(logTag, "onResume: 不展示短信UI 746");
                    smsNumberText.setVisibility(View.GONE);
                    smsOpenText.setVisibility(View.VISIBLE);
                }
            } else {
                Log.i(logTag, "onResume: ---smsBoolean==false 751--->");
                smsNumberText.setVisibility(View.GONE);
                smsOpenText.setVisibility(View.VISIBLE);
            }
        }
        // This runs on every resume, so the animation load in onCreate's else branch is repeated
        // here right after it.
        loadWindowAnimation();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * With overlay permission, Glide loads the animated drawable resource into the image view.
     * Both listener methods return false, so Glide keeps its default behaviour of setting the
     * result or the error drawable. Without the permission, a static mipmap is set as the
     * background instead.
     */
    private void loadWindowAnimation() {
        boolean suspensionWindowPermission = SafeDefendPermissionUtils.getInstance().checkWindowPermission(this);
        if (suspensionWindowPermission) {
            Glide.with(SafeDefendActivity.this).load(Integer.valueOf(R.drawable.safe_anim)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(safeGifImage);
        } else {
            safeGifImage.setBackgroundResource(R.mipmap.new_sy);
        }
    }


    /**
     * The recent call import needs call-log permission. SAFE_FIRST_LOADING is set by
     * loadRecentCallRecords as soon as the query returns a list, so the import runs at most once
     * per install. Once that flag is set, the dialog is only dismissed, which is harmless if it is
     * not showing.
     */
    private void checkCallLogLoading() {
        boolean callsPermission = SafeDefendPermissionUtils.getInstance().checkCallLogsPermission(SafeDefendActivity.this);
        if (callsPermission) {
            boolean firstLoading = SPUtils.getBoolean(SafeDefendActivity.this,"SAFE_FIRST_LOADING",false);
            if (firstLoading) {
                Log.i(logTag,"initCheckPermission: 只加载一次 后续不加载");
                progressDialog.dismiss();
            } else {
                Log.i(logTag,"checkLoadingContract: 不是第一次加载  开始加载一周数据");
                //先去获取数据
                loadRecentCallRecords();
            }
        } else {
            Log.i(logTag,"checkLoadingContract: 没有权限 不加载一周的记录");
        }
    }

    /**
     * The CLICK_HARASS_SMS flag decides whether smsFlg matters at all. For example, with click
     * true and smsFlg false, the open button shows, the count is hidden, and the method returns
     * before any database query. With click false, the button always shows, whatever smsFlg is.
     */
    private void updateSmsSize(boolean smsFlg) {
        Log.i(logTag,"updateSMSSize: ---开启短信UI tag--->" + smsFlg);
        boolean click = SPUtils.getBoolean(SafeDefendActivity.this, "CLICK_HARASS_SMS", false);
        if (click) {
            Log.i(logTag,"updateSMSSize: ------->958直接就开启短信权限展示功能?????");
            smsNumberText.setVisibility(smsFlg ? View.VISIBLE : View.GONE);
            smsOpenText.setVisibility(smsFlg ? View.GONE : View.VISIBLE);
            if (!smsFlg) {
                return;
            }
            // The database total is shown as text. The empty-string concatenation turns the long
            // into a String.
            long smsDb = SMSDbController.getInstance(SafeDefendActivity.this).queryTotalCount();
            harassSmsNumberText.setText("" + smsDb);
        } else {
            smsOpenText.setVisibility(View.VISIBLE);
            smsNumberText.setVisibility(View.GONE);
        }
    }

    /**
     * The service starts only with floating-window permission. It is called from onCreate,
     * onResume, openRecognizePermission and refreshPermissionLayout, so it may be asked to start
     * many times. Any exception from starting it is logged and swallowed, so this screen keeps
     * running.
     */
    private void startCallListenerService() {
        boolean permission = WindowUtil.hasFloatingWindowPermission(this);
        if (permission) {
            try {
                CallListenerService.startActionService(SafeDefendActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("info", "initWindow: ---->safeDefendActivity exception:1143 " + e);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the whole switch so the agent records each click,
        // including ids that match no case.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.set:
                UMUtil.onEventWithLabel(this, "s_txaqfh_identify_shezhi", "s_Click");
                openSetting();
                break;
            case R.id.waskaiqilaidianlanjie:// 已开启的拦截UI
                toggleContentPanel();
                break;
            case R.id.kaiqilaidianlanjie://开启来电拦截
                openPhoneInterceptPermission();
                break;
            case R.id.kaiqilaidianshibie://开启来电识别
                openRecognizePermission();
                break;
            case R.id.kaiqilsms: //开启短信拦截
                openSmsPermission();
                break;
            case R.id.openPermissionBut: //开启
                openDefendPermission();
                break;
            case R.id.content_left://低等级
                selectLowLevel();
                break;
            case R.id.content_center://中等级
                selectCenterLevel();
                break;
            case R.id.content_right: //高等级
                selectHighLevel();
                break;
            case R.id.ivBack:// 返回按钮
                finish();
                break;
            case R.id.close_content://展开安全等级切换UI
                showContentPanel();
                break;
            case R.id.open_content://收起安全等级切换UI
                hideContentPanel();
                break;
            case R.id.fanghujilu:// 防护记录
                openInterceptAllData();
                break;
            case R.id.heibaimingdan:// 黑白名单
                openBlacklist();
                break;
            case R.id.llInterceptComePhoneNumber:
                // The three count rows open the same records screen. s_num 1, 2 and 3 go to
                // analytics, and showType 0, 1 and 2 go to the screen, so each row is tracked and
                // routed on its own.
                statisticsParams.clear();
                statisticsParams.put("s_num","1");
                UMUtil.onEventObject(this,"s_txaqfh_shuju",statisticsParams);
                Intent intent1 = new Intent(SafeDefendActivity.this,InterceptAllDataActivity.class);
                intent1.putExtra("showType",0);
                startActivity(intent1);
                break;
            case R.id.llHarassSmsNumber:
                statisticsParams.clear();
                statisticsParams.put("s_num","2");
                UMUtil.onEventObject(this,"s_txaqfh_shuju",statisticsParams);
                Intent intent2 = new Intent(SafeDefendActivity.this,InterceptAllDataActivity.class);
                intent2.putExtra("showType",1);
                startActivity(intent2);
                break;
            case R.id.llComePhoneNumber:
                statisticsParams.clear();
                statisticsParams.put("s_num","3");
                UMUtil.onEventObject(this,"s_txaqfh_shuju",statisticsParams);
                Intent intent3 = new Intent(SafeDefendActivity.this,InterceptAllDataActivity.class);
                intent3.putExtra("showType",2);
                startActivity(intent3);
                break;
            case R.id.sms_number://短信
                // Opens the same showType 1 view as the SMS count row, but sends no analytics
                // event.
                Intent intent4 = new Intent(SafeDefendActivity.this,InterceptAllDataActivity.class);
                intent4.putExtra("showType",1);
                startActivity(intent4);
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * FIRST_OPEN_SAFE is set before any check, so the next launch skips the first-launch layout
     * even if nothing is granted. With the full permission set, all three feature flags and
     * SAFE_TOP_ACCESS are turned on and showPermission 200 is passed. Otherwise 404 is passed with
     * no requestPermission extra. This screen always finishes.
     */
    private void openDefendPermission() {
        statisticsParams.clear();
        statisticsParams.put("s_num","1");
        SPUtils.put(SafeDefendActivity.this,"FIRST_OPEN_SAFE",true);
        UMUtil.onEventObject(this,"s_txaqfh_skaiqi",statisticsParams);
        boolean checkSafeDefendPermission = SafeDefendPermissionUtils.getInstance().checkSafeDefendPermission(this);
        if (checkSafeDefendPermission) {
            SPUtils.put(SafeDefendActivity.this,"CLICK_PHONE_INTERCEPT",true);
            SPUtils.put(SafeDefendActivity.this,"CLICK_PHONE_RECOGNIZE",true);
            SPUtils.put(SafeDefendActivity.this,"CLICK_HARASS_SMS",true);
            SPUtils.put(SafeDefendActivity.this,"SAFE_TOP_ACCESS",true);
            //直接跳转第二个页面
            Intent intent = new Intent(SafeDefendActivity.this,SafeDefendPermissionActivity.class).putExtra("showPermission",200);
            startActivity(intent);
        } else {
            Intent intent = new Intent(SafeDefendActivity.this,SafeDefendPermissionActivity.class).putExtra("showPermission",404);
            startActivity(intent);
        }
        finish();

    }

    private void openPhoneInterceptPermission() {
        statisticsParams.clear();
        statisticsParams.put("s_num","2");
        UMUtil.onEventObject(this,"s_txaqfh_skaiqi",statisticsParams);
        // The click flag is stored before the check. That way refreshPermissionLayout shows the
        // enabled state once the permission is granted later, not only when it is already held
        // now.
        SPUtils.put(SafeDefendActivity.this,"CLICK_PHONE_INTERCEPT",true);
        boolean havePermission = SafeDefendPermissionUtils.getInstance().checkInterceptPermission(this);
        if (havePermission) {
            // FIRST_OPEN_SAFE is set only on this path. A denied request leaves the first-launch
            // check as it was.
            SPUtils.put(SafeDefendActivity.this,"FIRST_OPEN_SAFE",true);
            Intent intent = new Intent(SafeDefendActivity.this,SafeDefendPermissionActivity.class).putExtra("showPermission",200);
            startActivity(intent);
            phoneInterceptOpenText.setVisibility(View.GONE);
            waskaiqiLanjieLayout.setVisibility(View.VISIBLE);
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(SafeDefendActivity.this,SafeDefendPermissionActivity.class);
            intent.putExtra("showPermission",404);
            intent.putExtra("requestPermission","phoneIntercept");
            startActivity(intent);
            // The visibility changes are made just before finish. They only matter for any frames
            // drawn before this activity is torn down.
            phoneInterceptOpenText.setVisibility(View.VISIBLE);
            waskaiqiLanjieLayout.setVisibility(View.GONE);
            finish();
        }
    }

    /**
     * Follows the same pattern as openPhoneInterceptPermission, with s_num 4 and the receivePhone
     * request type. When the permission is already held, the call listener service is also started
     * before leaving. finish runs after both branches.
     */
    private void openRecognizePermission() {
        statisticsParams.clear();
        statisticsParams.put("s_num","4");
        UMUtil.onEventObject(this,"s_txaqfh_skaiqi",statisticsParams);
        SPUtils.put(this,"CLICK_PHONE_RECOGNIZE",true);
        boolean checkPhoneRecognizePermission = SafeDefendPermissionUtils.getInstance().checkReceivePhonePermission(this);
        if (checkPhoneRecognizePermission) {
            Log.i("info", "lastLaidianshibie: 来电识别有权限 559");
            SPUtils.put(this,"FIRST_OPEN_SAFE",true);
            startCallListenerService();
            Intent intent = new Intent(SafeDefendActivity.this,SafeDefendPermissionActivity.class).putExtra("showPermission",200);
            startActivity(intent);
            phoneRecognizeOpenText.setVisibility(View.GONE);
            waskaiqiRecognizeText.setVisibility(View.VISIBLE);
        } else {
            phoneRecognizeOpenText.setVisibility(View.VISIBLE);
            waskaiqiRecognizeText.setVisibility(View.GONE);
            Intent intent = new Intent();
            intent.setClass(SafeDefendActivity.this,SafeDefendPermissionActivity.class);
            intent.putExtra("showPermission",404);
            intent.putExtra("requestPermission","receivePhone");
            startActivity(intent);
        }
        finish();
    }

    private void openSmsPermission() {
        Log.i(logTag,"newOpenSms: ---524打开短信权限---->");
        UMUtil.onEventWithLabel(SafeDefendActivity.this,"s_txaqfh_SMSinter","s_num");
        statisticsParams.clear();
        statisticsParams.put("s_num","3");
        UMUtil.onEventObject(this,"s_txaqfh_skaiqi",statisticsParams);
        // The click flag is set unconditionally, so updateSmsSize below always takes its flag-true
        // branch.
        SPUtils.put(SafeDefendActivity.this, "CLICK_HARASS_SMS", true);
        boolean smsAccess = SafeDefendPermissionUtils.getInstance().checkSafeSmsPermission(SafeDefendActivity.this);
        if (smsAccess) {
            SPUtils.put(SafeDefendActivity.this,"FIRST_OPEN_SAFE",true);
            Intent intent = new Intent(SafeDefendActivity.this,SafeDefendPermissionActivity.class).putExtra("showPermission",200);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(SafeDefendActivity.this,SafeDefendPermissionActivity.class);
            intent.putExtra("showPermission",404);
            intent.putExtra("requestPermission","smsPermission");
            startActivity(intent);
        }
        // The live permission result is stored as SAFE_SMS_ACCESS. onResume's SMS check reads this
        // value back.
        SPUtils.put(this, "SAFE_SMS_ACCESS", smsAccess);
        updateSmsSize(smsAccess);
        finish();
    }

    /**
     * Asks for the seven phone, contact, call-log and SMS permissions in one XXPermissions
     * request, and handles the result in callbacks.
     */
    private void requestAllPermissions() {
        Log.i(logTag,"requestAppPermission: 拉所有权限");
        XXPermissions.with(this)
                .permission(
                        Manifest.permission.ANSWER_PHONE_CALLS ,
                        Manifest.permission.CALL_PHONE ,
                        Manifest.permission.READ_CONTACTS ,
                        Manifest.permission.READ_CALL_LOG ,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.READ_SMS)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // SAFE_SMS_ACCESS follows the all flag, not the SMS permissions alone. A
                        // partial grant therefore stores false even if both SMS permissions were
                        // among those granted.
                        SPUtils.put(SafeDefendActivity.this,"SAFE_SMS_ACCESS", all);
                        if (all) {
                            Log.i(logTag, "hasPermission: 用户授予所有权限");
                            //获取权限用户同意后  默认打开短信拦截、来电拦截、来电识别
                            SPUtils.put(SafeDefendActivity.this,"CLICK_PHONE_INTERCEPT",true);
                            SPUtils.put(SafeDefendActivity.this,"CLICK_PHONE_RECOGNIZE",true);
                            SPUtils.put(SafeDefendActivity.this,"CLICK_HARASS_SMS",true);
                            SPUtils.put(SafeDefendActivity.this,"SAFE_TOP_ACCESS",true);
                            //更新权限操作
                            refreshPermissionLayout();
                            //拉取通话记录
                            checkCallLogLoading();
                            ToastUtil.show(SafeDefendActivity.this,"通信安全功能已开启，超级号保护中");
                        } else {
                            // On a partial grant the flag is cleared and the layout is rebuilt
                            // from whatever the permission checks now report.
                            SPUtils.put(SafeDefendActivity.this,"SAFE_TOP_ACCESS",false);
                            Log.i(logTag, "hasPermission: 用户没授予所有权限 ");
                            updateNoPermissionLayout();
                            ToastUtil.show(SafeDefendActivity.this,"部分防护功能已开启，超级号保护中");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        SPUtils.put(SafeDefendActivity.this,"SAFE_TOP_ACCESS",false);
                        if (never) {
                            Log.i(logTag, "noPermission: 用户直接不再权限");
                        } else {
                            updateNoPermissionLayout();
                        }
                    }
                });
        // These analytics events fire right after the request is issued. They do not wait for the
        // user's answer.
        SafeEventUtil.getInstance().eventOpenWindowPermission(SafeDefendActivity.this);
        SafeEventUtil.getInstance().eventOpenReadCallLogPermission(SafeDefendActivity.this);
        SafeEventUtil.getInstance().eventOpenContractPermission(SafeDefendActivity.this);
        SafeEventUtil.getInstance().eventOpenReadSmsPermission(SafeDefendActivity.this);
        SafeEventUtil.getInstance().eventOpenCallPhonePermission(SafeDefendActivity.this);
    }

    //没有通信权限时申请全部权限，否则刷新权限UI
    private void windowRequestPermission() {
        // Uses checkSafePhonePermission, a different check from the three used by
        // refreshPermissionLayout.
        boolean phonePermission = SafeDefendPermissionUtils.getInstance().checkSafePhonePermission(SafeDefendActivity.this);
        if (!phonePermission) {
            Log.i(logTag, "windowRequestPermission: 没有权限 拉起所有权限");
            requestAllPermissions();
        } else {
            refreshPermissionLayout();
        }
    }

    /**
     * Chooses between the first-launch layout and the per-feature layout. For example, with
     * FIRST_OPEN_SAFE true and only the SMS permission held, any-of-three is true, so
     * refreshPermissionLayout runs. With FIRST_OPEN_SAFE true and nothing held, or with
     * FIRST_OPEN_SAFE false whatever is held, the first-launch layout is shown.
     */
    private void updateNoPermissionLayout() {
        boolean phonePermission = SafeDefendPermissionUtils.getInstance().checkReceivePhonePermission(SafeDefendActivity.this);
        boolean smsPermission = SafeDefendPermissionUtils.getInstance().checkSafeSmsPermission(SafeDefendActivity.this);
        boolean interceptPermission = SafeDefendPermissionUtils.getInstance().checkInterceptPermission(SafeDefendActivity.this);
        boolean firstAgree = SPUtils.getBoolean(SafeDefendActivity.this, "FIRST_OPEN_SAFE", false);
        if (firstAgree) {
            boolean permissions = (phonePermission || smsPermission || interceptPermission);
            if (!permissions) {
                showFirstLaunchLayout();
            } else {
                refreshPermissionLayout();
            }
        } else {
            Log.i(logTag, "noPermissionShowLayout: 第一次进来");
            showFirstLaunchLayout();
        }
    }

    //根据已授予的权限和用户点击过的开关刷新各功能入口UI
    private void refreshPermissionLayout() {
        Log.i(logTag, "hasOtherPermission: 判断那些权限是否授予");
        boolean smsPermission = SafeDefendPermissionUtils.getInstance().checkSafeSmsPermission(SafeDefendActivity.this);
        boolean interceptPermission = SafeDefendPermissionUtils.getInstance().checkInterceptPermission(SafeDefendActivity.this);
        boolean receivePhonePermission = SafeDefendPermissionUtils.getInstance().checkReceivePhonePermission(SafeDefendActivity.this);
        // When all three permissions are held, the full "enabled" layout is shown and the call
        // listener is started. The CLICK_* flags are ignored on this path.
        if (interceptPermission && smsPermission && receivePhonePermission) {
            noApplyDefendLayout.setVisibility(View.GONE);
            showDefendNumberLayout.setVisibility(View.VISIBLE);
            phoneInterceptOpenText.setVisibility(View.GONE);
            waskaiqiLanjieLayout.setVisibility(View.VISIBLE);
            phoneRecognizeOpenText.setVisibility(View.GONE);
            waskaiqiRecognizeText.setVisibility(View.VISIBLE);
            smsOpenText.setVisibility(View.GONE);
            smsNumberText.setVisibility(View.VISIBLE);
            startCallListenerService();
        } else {
            showDefendNumberLayout.setVisibility(View.GONE);
            noApplyDefendLayout.setVisibility(View.VISIBLE);
            // On the partial path, a feature shows as enabled only when its click flag and its
            // permission are both true. For example, with CLICK_PHONE_INTERCEPT true but no
            // intercept permission, the open button is shown instead of the enabled layout.
            boolean interceptClick = SPUtils.getBoolean(SafeDefendActivity.this, "CLICK_PHONE_INTERCEPT", false);
            boolean recognizeClick = SPUtils.getBoolean(SafeDefendActivity.this, "CLICK_PHONE_RECOGNIZE", false);
            boolean smsClick = SPUtils.getBoolean(SafeDefendActivity.this, "CLICK_HARASS_SMS", false);
            if (interceptClick) {
                if (interceptPermission) {
                    phoneInterceptOpenText.setVisibility(View.GONE);
                    waskaiqiLanjieLayout.setVisibility(View.VISIBLE);
                } else {
                    waskaiqiLanjieLayout.setVisibility(View.GONE);
                    phoneInterceptOpenText.setVisibility(View.VISIBLE);
                }
            } else {
                waskaiqiLanjieLayout.setVisibility(View.GONE);
                phoneInterceptOpenText.setVisibility(View.VISIBLE);
            }
            if (recognizeClick) {
                if (receivePhonePermission) {
                    phoneRecognizeOpenText.setVisibility(View.GONE);
                    waskaiqiRecognizeText.setVisibility(View.VISIBLE);
                } else {
                    waskaiqiRecognizeText.setVisibility(View.GONE);
                    phoneRecognizeOpenText.setVisibility(View.VISIBLE);
                }
            } else {
                waskaiqiRecognizeText.setVisibility(View.GONE);
                phoneRecognizeOpenText.setVisibility(View.VISIBLE);
            }
            if (smsClick) {
                Log.i(logTag, " ---open_Sms---> ==  true 179 ");
                if (smsPermission) {
                    Log.i(logTag, "---open_Sms---> 182 展示短信拦截UI");
                    smsOpenText.setVisibility(View.GONE);
                    smsNumberText.setVisibility(View.VISIBLE);
                } else {
                    Log.i(logTag, "---open_Sms---> 186 没有权限 不展示UI");
                    smsNumberText.setVisibility(View.GONE);
                    smsOpenText.setVisibility(View.VISIBLE);
                }
            } else {
                Log.i(logTag, " ---open_Sms--没有点击过拦截短信按钮-> false 191");
                smsNumberText.setVisibility(View.GONE);
                smsOpenText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshComePhoneCount() {
        // If getInstance yields null, the text falls back to "0" rather than querying.
        receivePhoneController = ReceivePhoneController.getInstance(this);
        if (receivePhoneController != null) {
            long receiveSize = receivePhoneController.queryTotalCount();
            comePhoneNumberText.setText(""+receiveSize);
        } else {
            comePhoneNumberText.setText("0");
        }
    }

    private void refreshInterceptCount() {
        // Same fallback as refreshComePhoneCount: null gives "0", otherwise the controller's total
        // count is shown.
        wasInterceptPhoneController = WasInterceptPhoneController.getInstance(this);
        if (wasInterceptPhoneController != null) {
            long interceptSize = wasInterceptPhoneController.queryTotalCount();
            interceptComePhoneNumberText.setText(""+interceptSize);
        } else {
            interceptComePhoneNumberText.setText("0");
        }
    }



    /**
     * Uses the live SMS permission rather than the CLICK_HARASS_SMS flag. onResume has already
     * checked that flag before calling this method.
     */
    private void refreshSmsCount() {
        boolean isSms = SafeDefendPermissionUtils.getInstance().checkSafeSmsPermission(SafeDefendActivity.this);
        if (isSms) {
                Log.i(logTag, "onResumeCheckSmsPermission:   785 展示短信UI");
                smsNumberText.setVisibility(View.VISIBLE);
                smsOpenText.setVisibility(View.GONE);
                long smsDb = SMSDbController.getInstance(SafeDefendActivity.this).queryTotalCount();
                harassSmsNumberText.setText("" + smsDb);
            } else {
                Log.i(logTag, "onResumeCheckSmsPermission:   792 不展示短信UI");
                smsNumberText.setVisibility(View.GONE);
                smsOpenText.setVisibility(View.VISIBLE);
            }
    }

    private void updateInterceptLevelUi() {
        // A missing key defaults to "CENTER". Any other unknown string falls into the empty
        // default and leaves the images and text unchanged. The strings must match those written
        // by the select methods.
        String mLevel = SPUtils.getString(SafeDefendActivity.this, "INTERCEPT_LEVEL", "CENTER");
        switch (mLevel) {
            case "LOW":
                contentLeftImage.setBackgroundResource(R.mipmap.safe_select);
                contentCenterImage.setBackgroundResource(R.mipmap.safe_no_select);
                contentRightImage.setBackgroundResource(R.mipmap.safe_no_select);
                levelDescriptionText.setVisibility(View.VISIBLE);
                levelDescriptionText.setText("拦截黑名单来电");
                break;
            case "CENTER":
                contentLeftImage.setBackgroundResource(R.mipmap.safe_no_select);
                contentCenterImage.setBackgroundResource(R.mipmap.safe_select);
                contentRightImage.setBackgroundResource(R.mipmap.safe_no_select);
                levelDescriptionText.setVisibility(View.VISIBLE);
                levelDescriptionText.setText("拦截黑名单、骚扰、诈骗、无号码来电");
                break;
            case "HIGH":
                contentLeftImage.setBackgroundResource(R.mipmap.safe_no_select);
                contentCenterImage.setBackgroundResource(R.mipmap.safe_no_select);
                contentRightImage.setBackgroundResource(R.mipmap.safe_select);
                levelDescriptionText.setVisibility(View.VISIBLE);
                levelDescriptionText.setText("仅接听白名单、通讯录、快递送餐、出租车来电");
                break;
            default:
        }
    }

    /**
     * Saves the level first, then applies the same images and text as the LOW case of
     * updateInterceptLevelUi. The two copies must be kept in sync.
     */
    private void selectLowLevel() {
            SPUtils.put(SafeDefendActivity.this, "INTERCEPT_LEVEL", "LOW");
            contentLeftImage.setBackgroundResource(R.mipmap.safe_select);
            contentCenterImage.setBackgroundResource(R.mipmap.safe_no_select);
            contentRightImage.setBackgroundResource(R.mipmap.safe_no_select);
            levelDescriptionText.setVisibility(View.VISIBLE);
            levelDescriptionText.setText("拦截黑名单来电");
    }

    /**
     * Saves CENTER and mirrors the CENTER case of updateInterceptLevelUi.
     */
    private void selectCenterLevel() {
            SPUtils.put(SafeDefendActivity.this, "INTERCEPT_LEVEL", "CENTER");
            contentLeftImage.setBackgroundResource(R.mipmap.safe_no_select);
            contentCenterImage.setBackgroundResource(R.mipmap.safe_select);
            contentRightImage.setBackgroundResource(R.mipmap.safe_no_select);
            levelDescriptionText.setVisibility(View.VISIBLE);
            levelDescriptionText.setText("拦截黑名单、骚扰、诈骗、无号码来电");
    }

    /**
     * Saves HIGH and mirrors the HIGH case of updateInterceptLevelUi.
     */
    private void selectHighLevel() {
            SPUtils.put(SafeDefendActivity.this, "INTERCEPT_LEVEL", "HIGH");
            contentLeftImage.setBackgroundResource(R.mipmap.safe_no_select);
            contentCenterImage.setBackgroundResource(R.mipmap.safe_no_select);
            contentRightImage.setBackgroundResource(R.mipmap.safe_select);
            levelDescriptionText.setVisibility(View.VISIBLE);
            levelDescriptionText.setText("仅接听白名单、通讯录、快递送餐、出租车来电");
    }


    /**
     * Used by the enabled-interception row. It flips the stored flag and then applies the matching
     * panel state.
     */
    private void toggleContentPanel() {
        contentExpanded = !contentExpanded;
        if (contentExpanded) {
            showContentPanel();
        } else {
            hideContentPanel();
        }
    }

    /**
     * Swaps the arrow images so the collapse arrow shows while the level panel is visible.
     */
    private void showContentPanel() {
        closeContentImage.setVisibility(View.GONE);
        openContentImage.setVisibility(View.VISIBLE);
        lanjieContentLayout.setVisibility(View.VISIBLE);
    }

    private void hideContentPanel() {
        openContentImage.setVisibility(View.GONE);
        closeContentImage.setVisibility(View.VISIBLE);
        lanjieContentLayout.setVisibility(View.GONE);
    }

    /**
     * Resets every feature row to its "open" button and hides both the count layout and the level
     * panel.
     */
    private void showFirstLaunchLayout() {
        showDefendNumberLayout.setVisibility(View.GONE);
        noApplyDefendLayout.setVisibility(View.VISIBLE);
        phoneInterceptOpenText.setVisibility(View.VISIBLE);
        lanjieContentLayout.setVisibility(View.GONE);
        phoneRecognizeOpenText.setVisibility(View.VISIBLE);
        waskaiqiRecognizeText.setVisibility(View.GONE);
        smsNumberText.setVisibility(View.GONE);
        smsOpenText.setVisibility(View.VISIBLE);
    }


    private void openInterceptAllData() {
        // No showType extra is passed here, unlike the count rows handled in onClick.
        Intent intent = new Intent(SafeDefendActivity.this,InterceptAllDataActivity.class);
        startActivity(intent);
    }

    private void openBlacklist() {
        Intent intent=new Intent(SafeDefendActivity.this,HeibaimindanActivity.class);
        startActivity(intent);
    }

    private void openSetting() {
        Intent intent=new Intent(SafeDefendActivity.this, SetingActivity.class);
        startActivity(intent);
    }

    /**
     * The dialog is shown first, then the call log is queried on the current thread.
     * SAFE_FIRST_LOADING is set as soon as a list comes back, even an empty one, so the import is
     * not retried. Each record with a non-empty number is sent to WasPhoneIdentifyHttp, and its
     * callback only logs the label.
     */
    private void loadRecentCallRecords() {
        progressDialog.show();
        final List<NewCallLogInfo> newCallLogInfos = ReceivePhoneHelper.getInstance().queryAllCallLogs(SafeDefendActivity.this);
        if (newCallLogInfos != null) {
            Log.i(logTag, " 安全防护 - 7天内的接听记录：" + newCallLogInfos);
            SPUtils.put(SafeDefendActivity.this, "SAFE_FIRST_LOADING", true);
            if (newCallLogInfos.size() > 0) {
                for (int i = 0;i<newCallLogInfos.size();i++) {
                    Log.i("info", "initLocalContract: 执行：i == +" + i);
                    final String number = newCallLogInfos.get(i).getNumber();
                    // getDate's value is passed as the calltype argument of identifyPhone.
                    final String calltype = newCallLogInfos.get(i).getDate();
                    final long calltime = newCallLogInfos.get(i).getTime();
                    if (number.length() > 0) {
                        WasPhoneIdentifyHttp.getInstance().identifyPhone(SafeDefendActivity.this, number, calltype, calltime, new PhoneIdentifyHttp.HttpCallBack() {
                            @Override
                            public void checkPhoneData(String phoneLabel, String phoneMark, String phoneSearchStatus, String phoneNet, String province,
                                                       String city, String callType) {
                                Log.i(logTag, "安全主界面: 回调：--->" + phoneLabel);
                            }
                        });
                    }
                }
                // The identify requests are not awaited. After a fixed 2000 ms, the dialog is
                // dismissed and the answered-call count is re-read, so the count shows whatever
                // has been stored by then. The no-argument Handler posts to the current thread's
                // looper.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        progressDialog.dismiss();
                        refreshComePhoneCount();
                    }
                }, 2000);
            } else {
                progressDialog.dismiss();
            }
        } else {
            progressDialog.dismiss();
            Log.i("info", "initLocalContract: == null");
        }
    }

    /**
     * The dialog is shown before its listener is attached. Confirming dismisses it and opens the
     * notification settings; cancelling only dismisses it.
     */
    private void showJumpSetDialog() {
        defendJumpSetDialog = new DefendJumpSetDialog(SafeDefendActivity.this);
        defendJumpSetDialog.show();
        defendJumpSetDialog.setClickListener(new DefendJumpSetDialog.ClickListenerInterface() {
            @Override
            public void onSure() {
                defendJumpSetDialog.dismiss();
                NotificationUtil.openNotificationSettings(SafeDefendActivity.this);
            }

            @Override
            public void cancel() {
                defendJumpSetDialog.dismiss();
            }
        });
    }

    /**
     * Submitting only dismisses the dialog; the number and flag passed to onSubmit are not used
     * here.
     */
    private void showHaomaJubaoDialog() {
        final HaomaJubaoDialog haomaJubaoDialog = new HaomaJubaoDialog(SafeDefendActivity.this);
        haomaJubaoDialog.show();
        haomaJubaoDialog.setClickListener(new HaomaJubaoDialog.ClickListenerInterface() {
            @Override
            public void onSubmit(String phoneNumber,boolean flg) {
                haomaJubaoDialog.dismiss();
            }

        });
    }

    /**
     * Subscribes with this activity as the owner, matching the unregister in onDestroy. Events are
     * dispatched on fragmentFlg, then on action. For example, fragmentFlg 0 with action 2
     * refreshes the intercepted-call count. Flag 1 with action 1 calls updateSmsSize(true), which
     * still respects CLICK_HARASS_SMS. Any other pair is ignored.
     */
    private void subscribeInterceptEvents() {
        RxBus.getDefault().subscribe(this, new RxBus.Callback<InterceptEvent>() {
            @Override
            public void onEvent(InterceptEvent event) {
                int action = event.getAction();
                int fragmentFlg = event.getFragmentFlg();
                switch (fragmentFlg) {
                    case 0://拦截来电
                        if(2 == action) {
                            refreshInterceptCount();
                        }
                        break;
                    case 1://短信
                        if (1 == action) {
                            updateSmsSize(true);
                        }
                        break;
                    case 2://接听来电
                        if (4 == action) {
                            refreshComePhoneCount();
                        }
                        break;
                    case 2346:
                        if (2347 == action) {//刷新接听数据
                            refreshComePhoneCount();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Must run before setContentView because of the window feature request. On API 21 and later it
     * clears the given window flag, lays the content out under the status bar, and paints the bar
     * with safe_new_title. That is the same color ImmersionBar then applies in onCreate.
     */
    void setupStatusBar() {
        //无title
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(0x04000000);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.safe_new_title));
        }
    }

    /**
     * Binds views and listeners, then fills the initial state. The level UI, the bus subscription
     * and both call counts are loaded here once per instance.
     */
    private void initView() {
        safeGifImage = this.findViewById(R.id.safe_gif);
        levelDescriptionText = this.findViewById(R.id.lanjie_low_text);

        // The dialog needs this activity as its context and is reused for every call-log import.
        progressDialog = new ProgressDialog(this, "加载中，请稍候", 0.45f);
        this.findViewById(R.id.ivBack).setOnClickListener(this);
        toolbar = findViewById(R.id.toolbar);
        noApplyDefendLayout = this.findViewById(R.id.noApplyDefendLinear);
        openPermissionButton = this.findViewById(R.id.openPermissionBut);
        phoneInterceptOpenText = this.findViewById(R.id.kaiqilaidianlanjie);
        phoneRecognizeOpenText = this.findViewById(R.id.kaiqilaidianshibie);
        smsOpenText = this.findViewById(R.id.kaiqilsms);
        waskaiqiRecognizeText = this.findViewById(R.id.waskaiqilaidianshibie);
        showDefendNumberLayout = this.findViewById(R.id.showDefendNumber);
        harassSmsNumberText = this.findViewById(R.id.harassSmsNumber);
        comePhoneNumberText = this.findViewById(R.id.comePhoneNumber);
        interceptComePhoneNumberText = this.findViewById(R.id.interceptComePhoneNumber);
        defendRecordLayout = this.findViewById(R.id.fanghujilu);
        blacklistLayout = this.findViewById(R.id.heibaimingdan);
        lineHighView = this.findViewById(R.id.linegao);
        lineMidView = this.findViewById(R.id.linezhong);
        lineLowView = this.findViewById(R.id.linedi);
        lowLevelText = this.findViewById(R.id.di);
        midLevelText = this.findViewById(R.id.zhong);
        highLevelText = this.findViewById(R.id.gao);
        levelDescText = this.findViewById(R.id.gzddes);
        lanjieLayout = this.findViewById(R.id.lanjieLiear);
        setImage = this.findViewById(R.id.set);
        smsNumberText = this.findViewById(R.id.sms_number);
        closeContentImage = this.findViewById(R.id.close_content);
        openContentImage = this.findViewById(R.id.open_content);
        lanjieContentLayout = this.findViewById(R.id.lanjie_content_relative);
        contentLeftLayout = this.findViewById(R.id.content_left);
        contentCenterLayout = this.findViewById(R.id.content_center);
        contentRightLayout = this.findViewById(R.id.content_right);
        contentLeftImage = this.findViewById(R.id.content_left_image);
        contentCenterImage = this.findViewById(R.id.content_center_image);
        contentRightImage = this.findViewById(R.id.content_right_image);
        waskaiqiLanjieLayout = this.findViewById(R.id.waskaiqilaidianlanjie);
        defendRecordLayout.setOnClickListener(this);
        blacklistLayout.setOnClickListener(this);
        openPermissionButton.setOnClickListener(this);
        phoneInterceptOpenText.setOnClickListener(this);
        phoneRecognizeOpenText.setOnClickListener(this);
        smsOpenText.setOnClickListener(this);
        setImage.setOnClickListener(this);
        closeContentImage.setOnClickListener(this);
        openContentImage.setOnClickListener(this);
        contentLeftLayout.setOnClickListener(this);
        contentCenterLayout.setOnClickListener(this);
        contentRightLayout.setOnClickListener(this);
        waskaiqiLanjieLayout.setOnClickListener(this);
        // The level UI is also refreshed in onResume. This call covers the first frame before the
        // first resume.
        updateInterceptLevelUi();
        // Subscribing here, inside onCreate's single initView call, gives exactly one subscription
        // per instance, which onDestroy removes.
        subscribeInterceptEvents();
        refreshComePhoneCount();
        refreshInterceptCount();
        SafeEventUtil.getInstance().eventPhoneInterceptGrade(this);

    }

}
