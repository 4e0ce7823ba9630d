/*
 * Walks the user through granting what a call and SMS protection screen needs: the overlay
 * (floating window) permission plus CALL_PHONE, ANSWER_PHONE_CALLS, READ_PHONE_STATE, RECEIVE_SMS,
 * READ_SMS, READ_CONTACTS and READ_CALL_LOG. onCreate snapshots every permission into boolean
 * fields, binds the views, and uses the launch intent to pick a flow: all permissions, call
 * recognition, call interception or SMS. Each flow waits on a CountDownTimer, then either asks
 * through XXPermissions or opens the overlay settings page, whose return arrives in
 * onActivityResult. Success writes SPUtils flags and runs a three-second countdown into
 * SafeDefendActivity. Failure redraws a checklist of missing items, optionally after fading rows
 * collected in animBeans.
 */
package com.cmic.supersim.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.blankj.rxbus.RxBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.AnimBean;
import com.cmic.supersim.bean.InterceptEvent;
import com.cmic.supersim.bean.NewCallLogInfo;
import com.cmic.supersim.retrofitnet.PhoneIdentifyHttp;
import com.cmic.supersim.retrofitnet.WasPhoneIdentifyHttp;
import com.cmic.supersim.util.ReceivePhoneHelper;
import com.cmic.supersim.util.SPUtils;
import com.cmic.supersim.util.ToastUtil;
import com.cmic.supersim.util.sms.NotificationUtil;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Two parallel sets of rows are driven here. The plain Item/Line/Image views are set by
 * refreshPermissionViews, updatePermissionIcons and the fade animation. The Per views are set by
 * showPermissionItems, which hides contentOne and shows contentThree. Several helpers hide rows in
 * both sets together.
 */
@NBSInstrumented
public class SafeDefendPermissionActivity extends AppCompatActivity implements View.OnClickListener {

    /* ----------------------------------控件开始------------------------------------------- */
    private ImageView settingButton;                // 头部 设置按钮
    private ImageView backButton;                   // 返回按钮
    private ImageView gifBackground;                // 引导界面背景GIF
    private RelativeLayout contentOne;              // 权限引导布局
    private RelativeLayout contentTwo;              // 倒计时布局
    private RelativeLayout contentThree;            // 权限列表布局
    private TextView countdownText;                 //倒计时文本
    private TextView jumpSetText;                   //跳转设置文本

    /**
     * Each guide row has a matching line and image in the two groups below. Colouring follows one
     * rule everywhere: green line with the true icon when granted, red with the error icon when
     * the permanent-denial check returns true, and yellow with the question icon otherwise.
     */
    private RelativeLayout windowItem;              // 引导页 全屏显示
    private RelativeLayout callPhoneItem;           // 引导页 拨打电话
    private RelativeLayout phoneStatueItem;         // 引导页 电话状态
    private RelativeLayout phoneInfoItem;           // 引导页 电话信息
    private RelativeLayout readSmsItem;             // 引导页 短信
    private RelativeLayout readContactItem;         // 引导页 联系人
    private RelativeLayout readCallLogItem;         // 引导页 通话记录

    private View windowLine;                 // 引导页 全屏显示  线
    private View callLine;                   // 引导页 拨打电话  线
    private View phoneStatueLine;            // 引导页 电话状态  线
    private View phoneInfoLine;              // 引导页 电话信息  线
    private View readSmsLine;                // 引导页 短信信息  线
    private View readContactLine;            // 引导页 联系人信息  线
    private View readCallLogLine;            // 引导页 通话记录  线

    private ImageView windowImage;          // 引导页 全屏显示  图标
    private ImageView callImage;            // 引导页 拨打电话  图标
    private ImageView phoneStatueImage;     // 引导页 电话状态  图标
    private ImageView phoneInfoImage;       // 引导页 电话信息  图标
    private ImageView readSmsImage;         // 引导页 短信信息  图标
    private ImageView readContactImage;     // 引导页 联系人信息  图标
    private ImageView readCallLogImage;     // 引导页 通话记录  图标

    /**
     * Rows for the checklist in contentThree. Granted rows are hidden there, so these rows only
     * ever show the yellow or red state. The window row is always yellow because no
     * permanent-denial check exists for the overlay.
     */
    private RelativeLayout windowPerItem;       // 全屏显示
    private RelativeLayout callPerItem;         // 拨打电话
    private RelativeLayout phonePerItem;        // 电话状态
    private RelativeLayout phoneInfoPerItem;    // 电话信息
    private RelativeLayout smsPerItem;          // 短信信息
    private RelativeLayout readContactPerItem;  // 联系人信息
    private RelativeLayout readCallLogPerItem;  // 通话记录

    private View windowPerLine;                 // 全屏显示  线
    private View callPerLine;                   // 拨打电话  线
    private View phonePerLine;                  // 电话状态  线
    private View phoneInfoPerLine;              // 电话信息  线
    private View smsPerLine;                    // 短信信息  线
    private View readContactPerLine;            // 联系人信息  线
    private View readCallLogPerLine;            // 通话记录  线

    private ImageView windowPerImage;           // 全屏显示  图标
    private ImageView callPerImage;             // 拨打电话  图标
    private ImageView phonePerImage;            // 电话状态  图标
    private ImageView phoneInfoPerImage;        // 电话信息  图标
    private ImageView smsPerImage;              // 短信信息  图标
    private ImageView readContactPerImage;      // 联系人信息  图标
    private ImageView readCallLogPerImage;      // 通话记录  图标

    /* ----------------------------------控件结束------------------------------------------- */

    private boolean hasWindowPermission;        // 全屏显示
    private boolean hasCallPermission;          // 拨打电话
    private boolean hasPhoneEndPermission;      // 电话状态
    private boolean hasPhoneInfoPermission;     // 电话信息
    private boolean hasSmsPermission;           // 短信权限
    private boolean hasContactPermission;       // 读取联系人
    private boolean hasCallLogPermission;       // 通话记录
    private boolean hasSafeDefendPermission;    // 安全防护

    /**
     * Created lazily on the main looper by startOpenAnimations or onActivityResult, whichever runs
     * first. It is shared for the staggered fades and the delayed result checks.
     */
    Handler mainHandler;        //主线程Handler
    /**
     * Holds one bean per guide row in fixed order: window, call, phone state, phone info, SMS,
     * contacts, call log. refreshPermissionViews and updatePermissionIcons rebuild it.
     * startOpenAnimations copies the beans whose isOpenAnim() is true into openAnimBeans.
     */
    private List<AnimBean> animBeans;
    private List<AnimBean> openAnimBeans;

    final String logTag = "safe";

    /**
     * Request codes passed to WindowUtil.openWindowPermissionSettingPage and matched in
     * onActivityResult. The code decides which follow-up runs when the user comes back from the
     * overlay settings page: the all-permissions check, the recognition retry after the automatic
     * flow, or the retry after a click.
     */
    public static final int REQUEST_WINDOW_CODE = 12;
    public static final int REQUEST_RECEIVE_PHONE_CODE = 13;        // 来电识别权限（自动引导）
    public static final int REQUEST_INTERCEPT_CODE = 14;            // 来电识别权限（点击去设置）
    /**
     * Values run 0 to 3, matching the switch in handlePermissionType. It is only set when the
     * intent carries a known requestPermission string, so otherwise it keeps the int default 0 and
     * the "go to settings" text runs the window flow.
     */
    int pendingPermissionType;                              // 点击去设置时要处理的权限类型
    /**
     * Set to true just before the app permission settings page opens, and reset to false in every
     * onResume. The true value therefore lasts only while the user is away in settings.
     */
    final String RESUME_TYPE_KEY = "RESUME_TYPE";

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SafeDefendPermissionActivity.class.getName());
        super.onCreate(savedInstanceState);

        SPUtils.initialize(this);
        setupStatusBar();   //状态栏高度适配及颜色的修改。
        //适配状态栏高度,设置状态栏颜色
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.safe_new_title)
                .init();
        //设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        animBeans = new ArrayList<>();
        openAnimBeans = new ArrayList<>();
        setContentView(R.layout.activity_defend_permission);
        // The snapshot has to come before refreshPermissionViews and before any timer reads
        // hasSafeDefendPermission.
        loadPermissionStatus();
        initView();
        handleIntentLayout();
        refreshPermissionViews();
        SPUtils.getBoolean(this, RESUME_TYPE_KEY, false);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * @Desc: 设置状态栏相关样式
     */
    private void setupStatusBar() {
        // Applied before setContentView in onCreate. Calling it after content is set raises an
        // AndroidRuntimeException.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        //页面沉浸式
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            //清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.safe_new_title));
        }
    }

    /**
     * @Desc: 当用户处于安全防护界面，并且满足了需要的权限时，需要倒计时跳转
     */
    private void showCountdownThenFinish() {
        //隐藏权限内容，显示loading计时
        contentOne.setVisibility(View.GONE);
        contentThree.setVisibility(View.GONE);
        contentTwo.setVisibility(View.VISIBLE);
        // Runs for 3000 ms with a tick every 1000 ms. The shown seconds use integer division, so a
        // tick with 2995 ms left reads "2" and one with 995 ms left reads "0".
        CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {
                // Both callbacks do nothing while the window lacks focus, for example under a
                // dialog. If onFinish is skipped this way, the activity stays on the countdown
                // panel and does not navigate.
                if (!hasWindowFocus()) {
                    return;
                }
                countdownText.setText("请稍等 " + l / 1000 + " s...");
            }

            @Override
            public void onFinish() {
                if (!hasWindowFocus()) {
                    return;
                }
                // Finishing after starting SafeDefendActivity removes this screen from the back
                // stack, so Back from the protection screen does not return to the guide.
                Intent intent = new Intent(SafeDefendPermissionActivity.this, SafeDefendActivity.class);
                startActivity(intent);
                finish();
            }
        };
        countDownTimer.start();
    }

    /**
     * @Desc: 返回键点击事件跳转
     */
    @Override
    public void onBackPressed() {
        // Starts the protection screen first. super.onBackPressed then finishes this activity, so
        // Back always leads to SafeDefendActivity rather than to whatever launched this screen.
        Intent intent = new Intent(this, SafeDefendActivity.class);
        startActivity(intent);
        super.onBackPressed();
    }

    /**
     * @Desc: 返回按钮与去设置按钮的点击处理
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            // Same path as Back, but finishes explicitly.
            case R.id.ivBack:
                Intent intent = new Intent(this, SafeDefendActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.jump_set:
                // Replays the flow chosen at launch. The type stored by handleIntentLayout decides
                // which permission group is asked for again.
                handlePermissionType(pendingPermissionType);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 处理权限请求
     *
     * @param permissionType 0全屏，1来电拦截 2来电识别 3 短信权限
     */
    private void handlePermissionType(int permissionType) {
        // When the combined check already passes, every type goes straight to the protection
        // screen. The type only matters while something is still missing.
        boolean safeDefendPermission = SafeDefendPermissionUtils.getInstance().checkSafeDefendPermission(this);
        if (safeDefendPermission) {
            Intent intent = new Intent(this, SafeDefendActivity.class);
            startActivity(intent);
            finish();
        } else {
            // 0 is the overlay-first flow, 1 interception (call, answer, contacts), 2 recognition
            // (call log, contacts, phone state plus overlay), and 3 SMS. Other values do nothing.
            switch (permissionType) {
                case 0:
                    handleWindowPermission();
                    break;
                case 1:
                    requestCallInterceptPermissions();
                    break;
                case 2:
                    checkRecognitionPermissions();
                    break;
                case 3:
                    requestSmsPermissions();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理全屏权限
     */
    private void handleWindowPermission() {
        // The overlay is checked fresh here, but hasSafeDefendPermission comes from the last
        // loadPermissionStatus. With the overlay granted, the runtime permissions are requested at
        // once, without the delay used at launch.
        boolean checkHasWindow = SafeDefendPermissionUtils.getInstance().checkWindowPermission(this);
        if (checkHasWindow) {
            if (hasSafeDefendPermission) {
                openSafePermissionPage();
            } else {
                requestAllPermissions();
            }
        } else {
            // The transparent activity is started on top of the settings page. The result still
            // returns under REQUEST_WINDOW_CODE and is handled by the first branch of
            // onActivityResult.
            WindowUtil.openWindowPermissionSettingPage(this, REQUEST_WINDOW_CODE);
            Intent intent = new Intent(this, SafeWindowTransparentActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 检查来电识别相关权限
     */
    private void checkRecognitionPermissions() {
        // Each flag is true when that permission is reported as permanently denied, so a runtime
        // dialog can no longer appear for it.
        boolean isCallLogsForbiddenYes = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this, Manifest.permission.READ_CALL_LOG);
        boolean isAddressYes = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this, Manifest.permission.READ_CONTACTS);
        boolean isPhoneYes = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this, Manifest.permission.READ_PHONE_STATE);
        // Both values are read now and captured by the timer below. The timer acts on the state at
        // click time, not at fire time.
        boolean guideViewBoolean = WindowUtil.hasFloatingWindowPermission(this);
        boolean phoneAllBoolean = SafeDefendPermissionUtils.getInstance().checkReceivePhonePermission(this);
        // The settings page is opened only when all three recognition permissions are permanently
        // denied. If even one can still be prompted, the code falls through to the dialog path.
        if (isCallLogsForbiddenYes && isAddressYes && isPhoneYes) {
            SPUtils.put(this, RESUME_TYPE_KEY, true);
            NotificationUtil.openPermissionSettings(this);
            return;
        }
        // The recognition permissions are granted but the overlay is not. This case also goes to
        // the app settings page instead of the overlay page, and the onResume reset clears the
        // flag afterwards.
        if (phoneAllBoolean && !guideViewBoolean) {
            SPUtils.put(this, RESUME_TYPE_KEY, true);
            NotificationUtil.openPermissionSettings(this);
            return;
        }

        // One-second delay with no tick work. Only onFinish matters.
        CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // Narrows both lists to the recognition rows before the focus check. The layout
                // changes even when the request itself is skipped for lack of focus.
                resetPermissionItemVisibility();
                if (!hasWindowFocus()) {
                    return;
                }
                // With the overlay granted, either everything is already there and the countdown
                // starts, or only the runtime recognition permissions are requested.
                if (guideViewBoolean) {
                    if (SafeDefendPermissionUtils.getInstance().checkReceivePhonePermission(SafeDefendPermissionActivity.this)) {
                        SPUtils.put(SafeDefendPermissionActivity.this, "FIRST_OPEN_SAFE", true);
                        showCountdownThenFinish();
                    } else {
                        requestRecognitionPermissions();
                    }
                } else {
                    // The overlay is missing. The result comes back under REQUEST_INTERCEPT_CODE,
                    // whose branch in onActivityResult retries through
                    // requestRecognitionPermissions.
                    WindowUtil.openWindowPermissionSettingPage(SafeDefendPermissionActivity.this, REQUEST_INTERCEPT_CODE);
                    Intent intent11 = new Intent(SafeDefendPermissionActivity.this, SafeWindowTransparentActivity.class);
                    startActivity(intent11);
                }
            }
        };
        countDownTimer.start();
    }

    private void requestRecognitionPermissions() {
        // Without window focus the request is dropped silently. Nothing reschedules it.
        if (!hasWindowFocus()) {
            return;
        }
        // Asks for the three recognition permissions in one batch. XXPermissions reports granted
        // ones to hasPermission and refused ones to noPermission.
        XXPermissions.with(this)
                .permission(
                        Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.READ_PHONE_STATE)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // CLICK_PHONE_RECOGNIZE is written whenever all three are granted, even if
                        // the overlay is still missing and the success branch below is not taken.
                        if (all) {
                            SPUtils.put(SafeDefendPermissionActivity.this, "CLICK_PHONE_RECOGNIZE", true);
                        }
                        // Recognition counts as fully on only when the overlay is also granted.
                        // Only then is the one-time call log upload tried and the countdown
                        // started.
                        if (all && WindowUtil.hasFloatingWindowPermission(SafeDefendPermissionActivity.this)) {
                            SPUtils.put(SafeDefendPermissionActivity.this, "FIRST_OPEN_SAFE", true);
                            ToastUtil.show(SafeDefendPermissionActivity.this, "来电识别已开启，超级号保护中");
                            loadCallLogsIfNeeded();
                            showCountdownThenFinish();
                        } else {
                            // On partial success the snapshot is reloaded and both lists are
                            // redrawn, then narrowed to the recognition rows.
                            loadPermissionStatus();
                            refreshPermissionViews();
                            hideRecognitionItems();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        loadPermissionStatus();
                        refreshPermissionViews();
                        hideRecognitionItems();
                        // When quick is true the user is sent to the app permission settings, with
                        // RESUME_TYPE set just before leaving.
                        if (quick) {
                            SPUtils.put(SafeDefendPermissionActivity.this, RESUME_TYPE_KEY, true);
                            NotificationUtil.openPermissionSettings(SafeDefendPermissionActivity.this);
                        }
                    }
                });
    }

    /**
     * Launch-time variant of the recognition flow. It waits 2000 ms, skips the permanent-denial
     * pre-check, and reads the overlay state at fire time rather than capturing it.
     */
    private void checkReceivePhonePermissionDelayed() {
        new CountDownTimer(2000, 1000) {
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // Narrows the lists before the focus check, as in the click variant.
                resetPermissionItemVisibility();
                if (!hasWindowFocus()) {
                    return;
                }
                if (WindowUtil.hasFloatingWindowPermission(SafeDefendPermissionActivity.this)) {
                    if (SafeDefendPermissionUtils.getInstance().checkReceivePhonePermission(SafeDefendPermissionActivity.this)) {
                        SPUtils.put(SafeDefendPermissionActivity.this, "FIRST_OPEN_SAFE", true);
                        showCountdownThenFinish();
                    } else {
                        // The argument does not change the request. Callbacks match
                        // requestRecognitionPermissions.
                        requestRecognitionPermissionsAfter(2000);
                    }
                } else {
                    // Overlay result returns under REQUEST_RECEIVE_PHONE_CODE. Its branch in
                    // onActivityResult retries through requestRecognitionPermissionsAfter.
                    WindowUtil.openWindowPermissionSettingPage(SafeDefendPermissionActivity.this, REQUEST_RECEIVE_PHONE_CODE);
                    Intent intent = new Intent(SafeDefendPermissionActivity.this, SafeWindowTransparentActivity.class);
                    startActivity(intent);
                }
            }
        }.start();
    }

    private void requestRecognitionPermissionsAfter(long value) {
        if (!hasWindowFocus()) {
            return;
        }
        // Same permissions and callback handling as requestRecognitionPermissions. This is the
        // entry used by the automatic flow and its onActivityResult branch.
        XXPermissions.with(this)
                .permission(
                        Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.READ_PHONE_STATE)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // As in the click variant, the recognize flag is written on all three
                        // grants, independent of the overlay.
                        if (all) {
                            SPUtils.put(SafeDefendPermissionActivity.this, "CLICK_PHONE_RECOGNIZE", true);
                        }
                        if (all && WindowUtil.hasFloatingWindowPermission(SafeDefendPermissionActivity.this)) {
                            SPUtils.put(SafeDefendPermissionActivity.this, "FIRST_OPEN_SAFE", true);
                            ToastUtil.show(SafeDefendPermissionActivity.this, "来电识别已开启，超级号保护中");
                            loadCallLogsIfNeeded();
                            showCountdownThenFinish();
                        } else {
                            loadPermissionStatus();
                            refreshPermissionViews();
                            hideRecognitionItems();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // The snapshot must be reloaded first, because refreshPermissionViews and
                        // showPermissionItems colour rows from these fields.
                        loadPermissionStatus();
                        refreshPermissionViews();   //刷新权限视图
                        hideRecognitionItems();
                        if (quick) {
                            SPUtils.put(SafeDefendPermissionActivity.this, RESUME_TYPE_KEY, true);
                            NotificationUtil.openPermissionSettings(SafeDefendPermissionActivity.this);
                        }
                    }
                });
    }

    /**
     * 加载通话记录（如果权限允许）
     */
    private void loadCallLogsIfNeeded() {
        // The upload runs at most once per install state. SAFE_FIRST_LOADING is written inside
        // uploadRecentCallNumbers only when the call log query returns a non-null list, so a null
        // result lets a later call try again.
        boolean hasPermission = SafeDefendPermissionUtils.getInstance().checkCallLogsPermission(this);
        if (hasPermission) {
            if (SPUtils.getBoolean(this, "SAFE_FIRST_LOADING", false)) {
                Log.i("safe", "SafeDefendPermissionActivity 只加载一次 后续不加载");
            } else {
                Log.i("safe", "SafeDefendPermissionActivity: 不是第一次加载  开始加载一周数据");
                uploadRecentCallNumbers();// 加载近7天通话记录号码做来电识别处理，只加载一次
            }
        }else {
            Log.i("safe", "checkLoadingContract: 没有权限 不加载一周的记录");
        }
    }


    /**
     * 请求拦截权限
     */
    private void requestCallInterceptPermissions() {

        // Below API 26 ANSWER_PHONE_CALLS does not exist, so that flag is forced true. The
        // settings shortcut then depends only on CALL_PHONE and READ_CONTACTS being permanently
        // denied.
        boolean isPhoneForbiddenYes = Build.VERSION.SDK_INT < 26 || SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this, Manifest.permission.ANSWER_PHONE_CALLS);
        boolean isCallYes = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this, Manifest.permission.CALL_PHONE);
        boolean isAddressBookYes = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this, Manifest.permission.READ_CONTACTS);
        // The app settings page opens only if all three are permanently denied. Otherwise the
        // dialog path below is tried.
        if (isPhoneForbiddenYes && isCallYes && isAddressBookYes) {
            SPUtils.put(SafeDefendPermissionActivity.this, RESUME_TYPE_KEY, true);
            NotificationUtil.openPermissionSettings(this);
            return;
        }
        // One-second delay before asking, used when the user taps "go to settings".
        CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
            public void onTick(long l) {
            }

            public void onFinish() {
                // Hides the rows unrelated to interception before the focus check, so the layout
                // narrows even if the request is skipped.
                hideUnneededItems();
                if (!hasWindowFocus()) {
                    return;
                }
                // Interception needs ANSWER_PHONE_CALLS, CALL_PHONE and READ_CONTACTS. The overlay
                // plays no part in this flow's success test.
                XXPermissions.with(SafeDefendPermissionActivity.this)
                        .permission(Manifest.permission.ANSWER_PHONE_CALLS,
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_CONTACTS)
                        .request(new OnPermission() {

                            @Override
                            public void hasPermission(List<String> granted, boolean all) {
                                // All three granted counts as success. The flag and toast come
                                // before the countdown panel replaces the lists.
                                if (all) {
                                    ToastUtil.show(SafeDefendPermissionActivity.this, "来电拦截已开启，超级号保护中");
                                    SPUtils.put(SafeDefendPermissionActivity.this, "FIRST_OPEN_SAFE", true);
                                    showCountdownThenFinish();
                                } else {
                                    // Partial grant: reload, redraw and leave only the
                                    // interception rows in the checklist.
                                    loadPermissionStatus();
                                    refreshPermissionViews();
                                    hideCallInterceptItems();
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                loadPermissionStatus();
                                refreshPermissionViews();   //刷新权限视图
                                hideCallInterceptItems();
                                // When quick is true the user is sent to the app permission
                                // settings, with RESUME_TYPE set just before leaving.
                                if (quick) {
                                    SPUtils.put(SafeDefendPermissionActivity.this, RESUME_TYPE_KEY, true);
                                    NotificationUtil.openPermissionSettings(SafeDefendPermissionActivity.this);
                                }
                            }
                        });
            }

        };
        countDownTimer.start();
    }

    /**
     * 请求拦截权限（延迟版本）
     */
    private void requestInterceptPermissions() {
        // Launch-time variant of the interception request. It waits 2000 ms and skips the
        // permanent-denial shortcut.
        new CountDownTimer(2000, 1000) {
            public void onTick(long l) {
            }

            public void onFinish() {
                hideUnneededItems();
                if (!hasWindowFocus()) {
                    return;
                }
                XXPermissions.with(SafeDefendPermissionActivity.this)
                        .permission(Manifest.permission.ANSWER_PHONE_CALLS,
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_CONTACTS)
                        .request(new OnPermission() {

                            @Override
                            public void hasPermission(List<String> granted, boolean all) {
                                if (all) {
                                    ToastUtil.show(SafeDefendPermissionActivity.this, "来电拦截已开启，超级号保护中");
                                    SPUtils.put(SafeDefendPermissionActivity.this, "FIRST_OPEN_SAFE", true);
                                    showCountdownThenFinish();
                                } else {
                                    loadPermissionStatus();
                                    refreshPermissionViews();
                                    hideCallInterceptItems();
                                }
                            }

                            // A denial here only redraws the interception rows. This variant does
                            // not open the settings page for quick denials.
                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                loadPermissionStatus();
                                refreshPermissionViews();   //刷新权限视图
                                hideCallInterceptItems();
                            }
                        });
            }
        }.start();
    }

    /**
     * Leaves call, phone state and contacts in the checklist. showPermissionItems must run first:
     * it shows every missing Per row, and the hides after it would be undone if the order were
     * swapped.
     */
    void hideCallInterceptItems() {
        contentTwo.setVisibility(View.GONE);
        showPermissionItems();
        windowPerItem.setVisibility(View.GONE);
        phoneInfoPerItem.setVisibility(View.GONE);
        readCallLogPerItem.setVisibility(View.GONE);
        smsPerItem.setVisibility(View.GONE);
    }

    /**
     * Leaves only the SMS row, after showPermissionItems has shown every missing row.
     */
    void hidePhoneSmsItems() {
        contentTwo.setVisibility(View.GONE);
        showPermissionItems();
        windowPerItem.setVisibility(View.GONE);
        callPerItem.setVisibility(View.GONE);
        phonePerItem.setVisibility(View.GONE);
        phoneInfoPerItem.setVisibility(View.GONE);
        readContactPerItem.setVisibility(View.GONE);
        readCallLogPerItem.setVisibility(View.GONE);
    }

    /**
     * Leaves window, phone info, contacts and call log, the rows the recognition flow depends on.
     */
    void hideRecognitionItems() {
        contentTwo.setVisibility(View.GONE);
        showPermissionItems();
        smsPerItem.setVisibility(View.GONE);
        phonePerItem.setVisibility(View.GONE);
        callPerItem.setVisibility(View.GONE);
    }

    /**
     * @Desc: 显示权限列表，根据各权限状态控制显示哪些引导项
     */
    private void showPermissionItems() {
        // Switches from the guide panel to the checklist panel and reloads the snapshot itself.
        // The result therefore never depends on the caller's last reload.
        contentOne.setVisibility(View.GONE);
        contentThree.setVisibility(View.VISIBLE);
        loadPermissionStatus();
        //获得是否允许各个权限
        if (hasWindowPermission) {     //是否有全屏显示权限
            windowPerItem.setVisibility(View.GONE);
        } else {
            windowPerItem.setVisibility(View.VISIBLE);
            windowPerLine.setBackgroundResource(R.drawable.xx_yellow);      //设置时间线颜色；
            windowPerImage.setBackgroundResource(R.mipmap.safe_question);   //设置img颜色；
        }

        if (hasCallPermission) {     //拨打电话
            callPerItem.setVisibility(View.GONE);
        } else {
            callPerItem.setVisibility(View.VISIBLE);
            boolean isCallYes = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this, Manifest.permission.CALL_PHONE);
            if(isCallYes){
                callPerLine.setBackgroundResource(R.drawable.xx_red);       //设置时间线颜色；
                callPerImage.setBackgroundResource(R.mipmap.safe_error);    //设置img颜色；
            }else{
                // 直接黄色
                callPerLine.setBackgroundResource(R.drawable.xx_yellow);       //设置时间线颜色；
                callPerImage.setBackgroundResource(R.mipmap.safe_question);     //设置img颜色；
            }
        }
        if (hasPhoneEndPermission) {     //电话状态
            phonePerItem.setVisibility(View.GONE);
        } else {
            phonePerItem.setVisibility(View.VISIBLE);
            // The phone state row reflects ANSWER_PHONE_CALLS. Below API 26 hasPhoneEndPermission
            // is true and this branch is not reached.
            boolean isPhoneForbiddenYes = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this, Manifest.permission.ANSWER_PHONE_CALLS);
            if(isPhoneForbiddenYes){
                phonePerLine.setBackgroundResource(R.drawable.xx_red);       //设置时间线颜色；
                phonePerImage.setBackgroundResource(R.mipmap.safe_error);    //设置img颜色；
            }else{
                // 直接黄色
                phonePerLine.setBackgroundResource(R.drawable.xx_yellow);       //设置时间线颜色；
                phonePerImage.setBackgroundResource(R.mipmap.safe_question);     //设置img颜色；
            }
        }
        if (hasPhoneInfoPermission) {     //电话信息
            phoneInfoPerItem.setVisibility(View.GONE);
        } else {
            phoneInfoPerItem.setVisibility(View.VISIBLE);
            boolean isPhoneInfoYes = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this, Manifest.permission.READ_PHONE_STATE);
            if(isPhoneInfoYes){
                phoneInfoPerLine.setBackgroundResource(R.drawable.xx_red);       //设置时间线颜色；
                phoneInfoPerImage.setBackgroundResource(R.mipmap.safe_error);    //设置img颜色；
            }else{
                // 直接黄色
                phoneInfoPerLine.setBackgroundResource(R.drawable.xx_yellow);       //设置时间线颜色；
                phoneInfoPerImage.setBackgroundResource(R.mipmap.safe_question);     //设置img颜色；
            }
        }
        if (hasSmsPermission) {     //短信权限
            smsPerItem.setVisibility(View.GONE);
        } else {
            smsPerItem.setVisibility(View.VISIBLE);
            // SMS turns red only when both READ_SMS and RECEIVE_SMS are permanently denied. If one
            // can still be asked, the row stays yellow.
            boolean isRsYes = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this, Manifest.permission.READ_SMS);
            boolean isRSYes = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this, Manifest.permission.RECEIVE_SMS);
            if(isRsYes && isRSYes){
                smsPerLine.setBackgroundResource(R.drawable.xx_red);       //设置时间线颜色；
                smsPerImage.setBackgroundResource(R.mipmap.safe_error);    //设置img颜色；
            }else{
                // 直接黄色
                smsPerLine.setBackgroundResource(R.drawable.xx_yellow);       //设置时间线颜色；
                smsPerImage.setBackgroundResource(R.mipmap.safe_question);     //设置img颜色；
            }
        }
        if (hasContactPermission) {     //联系人权限
            readContactPerItem.setVisibility(View.GONE);
        } else {
            readContactPerItem.setVisibility(View.VISIBLE);
            boolean isContactYes = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this,Manifest.permission.READ_CONTACTS);
            if(isContactYes){
                readContactPerLine.setBackgroundResource(R.drawable.xx_red);       //设置时间线颜色；
                readContactPerImage.setBackgroundResource(R.mipmap.safe_error);    //设置img颜色；
            }else{
                // 直接黄色
                readContactPerLine.setBackgroundResource(R.drawable.xx_yellow);       //设置时间线颜色；
                readContactPerImage.setBackgroundResource(R.mipmap.safe_question);     //设置img颜色；
            }
        }
        if (hasCallLogPermission) {     //通话记录权限
            readCallLogPerItem.setVisibility(View.GONE);
        } else {
            readCallLogPerItem.setVisibility(View.VISIBLE);
            boolean isCallLogYes = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this,Manifest.permission.READ_CALL_LOG);
            if(isCallLogYes){
                readCallLogPerLine.setBackgroundResource(R.drawable.xx_red);       //设置时间线颜色；
                readCallLogPerImage.setBackgroundResource(R.mipmap.safe_error);    //设置img颜色；
            }else{
                // 直接黄色
                readCallLogPerLine.setBackgroundResource(R.drawable.xx_yellow);       //设置时间线颜色；
                readCallLogPerImage.setBackgroundResource(R.mipmap.safe_question);     //设置img颜色；
            }
        }
    }

    /**
     * 开始动画
     */
    private void startOpenAnimations() {
        // Rebuilds openAnimBeans from the beans left by the latest refreshPermissionViews or
        // updatePermissionIcons. The order of the seven guide rows is kept.
        openAnimBeans.clear();
        if (animBeans != null) {
            for (int i = 0; i < animBeans.size(); i++) {
                if (animBeans.get(i).isOpenAnim()) {
                    openAnimBeans.add(animBeans.get(i));
                }
            }
        }
        // With nothing to fade, no timer starts and showPermissionItems is not called, so the
        // guide panel stays as it is.
        if (openAnimBeans.size() > 0) {
            // The count is fixed here and sizes the timer below, even though the list could be
            // rebuilt while the fades run.
            int xx = openAnimBeans.size();
            for (int i = 0; i < openAnimBeans.size(); i++) {
                AnimBean animBean = openAnimBeans.get(i);
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                // Fades are staggered 1200 ms apart, each lasting 1000 ms. With three beans they
                // start at 0, 1200 and 2400 ms, and the last ends at 3400 ms.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fadeOutLayout(animBean.getRelativeLayout());
                    }
                }, i * 1200);
            }
            // Total wait is count × 1200 + 1000 ms. For three beans that is 4600 ms, which lands
            // after the last fade ends. Only then does the checklist replace the guide panel.
            CountDownTimer countDownTimer = new CountDownTimer(xx * 1200 + 1000, 1000) {
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    if (!hasWindowFocus()) {
                        return;
                    }
                    showPermissionItems();
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * @Desc: 来电拦截引导时，只显示相关的权限项
     */
    void hideUnneededItems() {
        // Hides window, phone info, call log and SMS in both lists. It then shows call, phone
        // state and contacts in both lists only when each is still missing.
        windowItem.setVisibility(View.GONE);        //隐藏全屏显示
        windowPerItem.setVisibility(View.GONE);        //隐藏全屏显示
        phoneInfoItem.setVisibility(View.GONE);     //隐藏电话信息
        phoneInfoPerItem.setVisibility(View.GONE);     //隐藏电话信息
        readCallLogItem.setVisibility(View.GONE);   //隐藏通话记录
        readCallLogPerItem.setVisibility(View.GONE);   //隐藏通话记录
        readSmsItem.setVisibility(View.GONE);       //隐藏读取短信
        smsPerItem.setVisibility(View.GONE);       //隐藏读取短信

        if(SafeDefendPermissionUtils.getInstance().checkCallPhonePermission(this)){
            callPhoneItem.setVisibility(View.GONE);
            callPerItem.setVisibility(View.GONE);
        }else{
            // 显示要开启的
            callPhoneItem.setVisibility(View.VISIBLE);
            callPerItem.setVisibility(View.VISIBLE);
        }

        // Before API 26 the phone state rows stay hidden. loadPermissionStatus treats that
        // permission as granted there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(SafeDefendPermissionUtils.getInstance().checkPhoneEndPermission(this)){
                phoneStatueItem.setVisibility(View.GONE);
                phonePerItem.setVisibility(View.GONE);
            }else{
                // 显示要开启的
                phoneStatueItem.setVisibility(View.VISIBLE);
                phonePerItem.setVisibility(View.VISIBLE);
            }
        } else {
            phonePerItem.setVisibility(View.GONE);
            phoneStatueItem.setVisibility(View.GONE);
        }
        if(SafeDefendPermissionUtils.getInstance().checkReadContactPermission(this)){
            readContactPerItem.setVisibility(View.GONE);
            readContactItem.setVisibility(View.GONE);
        }else{
            // 显示要开启的
            readContactPerItem.setVisibility(View.VISIBLE);
            readContactItem.setVisibility(View.VISIBLE);
        }

    }

    /**
     * @Desc: 检查是否已经允许所有的所需权限开启
     * <p>
     * 请求所有权限总方法
     */
    void requestAllPermissions() {
        // Drops the request silently when the window lacks focus, as all request helpers here do.
        if (!hasWindowFocus()) {
            return;
        }
        // Seven runtime permissions are requested together. The overlay is separate and is checked
        // in the callback.
        XXPermissions.with(this)
                .permission(Manifest.permission.CALL_PHONE,
                        Manifest.permission.ANSWER_PHONE_CALLS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.READ_SMS,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.READ_CALL_LOG)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // Success needs every runtime permission plus the overlay. A full runtime
                        // grant without the overlay still ends in the checklist.
                        if (all && WindowUtil.hasFloatingWindowPermission(SafeDefendPermissionActivity.this)) {
                            // SAFE_SMS_ACCESS is set only if the SMS check passes. The three CLICK
                            // flags below are set on every success.
                            if (SafeDefendPermissionUtils.getInstance().checkSafeSmsPermission(SafeDefendPermissionActivity.this)) {
                                Log.i("safe", "hasPermission: 786 =====>>>有短信权限");
                                SPUtils.put(SafeDefendPermissionActivity.this, "SAFE_SMS_ACCESS", true);
                            }
                            SPUtils.put(SafeDefendPermissionActivity.this, "CLICK_PHONE_INTERCEPT", true);
                            SPUtils.put(SafeDefendPermissionActivity.this, "CLICK_PHONE_RECOGNIZE", true);
                            SPUtils.put(SafeDefendPermissionActivity.this, "CLICK_HARASS_SMS", true);
                            loadPermissionStatus();
                            // new Handler() binds to the looper of the thread running the
                            // callback. The one-second delay lets the user see the state before
                            // the activity finishes.
                            Handler handler1 = new Handler();
                            handler1.postDelayed(new Runnable() {
                                public void run() {
                                    openSafePermissionPage();
                                }
                            }, 1000);
                        } else {
                            // Partial grant or missing overlay shows the checklist. It takes fresh
                            // state from showPermissionItems, without the fade used by the delayed
                            // variant.
                            showPermissionItems();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        showPermissionItems();
                        if (quick) {
                            SPUtils.put(SafeDefendPermissionActivity.this, RESUME_TYPE_KEY, true);
                            NotificationUtil.openPermissionSettings(SafeDefendPermissionActivity.this);
                        }
                    }
                });
    }

    /**
     * @Desc: 接受权限请求反馈的地方
     * <p>
     * 接收开启权限后的返回码  并进行二次判断是否全部开启
     */
    @Override
    protected void onActivityResult(int i, int i1, @Nullable Intent data) {
        // i is the request code and i1 the result code. Only i is read; the outcome is judged by
        // checking the permissions again.
        super.onActivityResult(i, i1, data);
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // The checks run 500 ms after returning from settings, not inside the callback.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The three request-code branches are independent ifs, and each code matches at
                // most one. Settings.canDrawOverlays exists only from API 23, so below M a result
                // triggers nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && i == REQUEST_WINDOW_CODE) {
                    if (Settings.canDrawOverlays(SafeDefendPermissionActivity.this)) {
                        // Overlay and all runtime permissions granted: the one-time call log
                        // upload is tried, all three feature flags are set, and this screen closes
                        // for the protection screen, with no countdown.
                        if (SafeDefendPermissionUtils.getInstance().checkSafeAppPermission(SafeDefendPermissionActivity.this)) {
                            Log.i("safe", "run: 所有权限都已授予");
                            loadCallLogsIfNeeded();
                            SPUtils.put(SafeDefendPermissionActivity.this, "CLICK_PHONE_INTERCEPT", true);
                            SPUtils.put(SafeDefendPermissionActivity.this, "CLICK_PHONE_RECOGNIZE", true);
                            SPUtils.put(SafeDefendPermissionActivity.this, "CLICK_HARASS_SMS", true);
                            Intent intent = new Intent(SafeDefendPermissionActivity.this, SafeDefendActivity.class);   //跳转安全防护视图
                            startActivity(intent);
                            finish();
                        } else {
                            // Overlay granted but runtime permissions missing: the delayed
                            // seven-permission request runs. It waits 2000 ms before asking.
                            requestAllPermissionsDelayed();
                        }
                    } else {
                        // Overlay still refused but runtime permissions granted: interception and
                        // SMS are marked on. CLICK_PHONE_RECOGNIZE is left unset, and the
                        // checklist shows the recognition rows, including the window row.
                        if (SafeDefendPermissionUtils.getInstance().checkSafeAppPermission(SafeDefendPermissionActivity.this)) {
                            SPUtils.put(SafeDefendPermissionActivity.this, "CLICK_PHONE_INTERCEPT", true);//来电拦截所需权限
                            SPUtils.put(SafeDefendPermissionActivity.this, "CLICK_HARASS_SMS", true);//骚扰短信所需权限
                            hideRecognitionItems();
                        } else {
                            requestAllPermissionsDelayed();
                        }
                    }
                }
                //进行二次判断是否所有权限都开启
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && i == REQUEST_RECEIVE_PHONE_CODE) {
                    if (Settings.canDrawOverlays(SafeDefendPermissionActivity.this)) {
                        if (SafeDefendPermissionUtils.getInstance().checkReceivePhonePermission(SafeDefendPermissionActivity.this)) {
                            Toast.makeText(SafeDefendPermissionActivity.this, "来电识别已开启，超级号保护中", Toast.LENGTH_LONG).show();
                            SPUtils.put(SafeDefendPermissionActivity.this, "FIRST_OPEN_SAFE", true);
                            showCountdownThenFinish();
                            loadCallLogsIfNeeded();
                        } else {
                            requestRecognitionPermissionsAfter(10);
                        }
                    } else {
                        // Overlay refused: if the recognition runtime permissions are already
                        // held, only the checklist is shown. Otherwise the dialog is raised again.
                        if (SafeDefendPermissionUtils.getInstance().checkNewReceivePhonePermission(SafeDefendPermissionActivity.this)) {
                            Log.i("safe", ":有来电识别普通权限 但是没有浮标权限 ");
                            hideRecognitionItems();
                        } else {
                            requestRecognitionPermissionsAfter(10);
                        }
                    }
                }

                //进行二次判断是否所有权限都开启
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && i == REQUEST_INTERCEPT_CODE) {
                    if (Settings.canDrawOverlays(SafeDefendPermissionActivity.this)) {
                        if (SafeDefendPermissionUtils.getInstance().checkReceivePhonePermission(SafeDefendPermissionActivity.this)) {
                            Toast.makeText(SafeDefendPermissionActivity.this, "来电识别已开启，超级号保护中", Toast.LENGTH_LONG).show();
                            SPUtils.put(SafeDefendPermissionActivity.this, "FIRST_OPEN_SAFE", true);
                            showCountdownThenFinish();
                            loadCallLogsIfNeeded();
                        } else {
                            requestRecognitionPermissions();
                        }
                    } else {
                        if (SafeDefendPermissionUtils.getInstance().checkNewReceivePhonePermission(SafeDefendPermissionActivity.this)) {
                            Log.i("safe", ":有来电识别普通权限 但是没有浮标权限 ");
                            hideRecognitionItems();
                        } else {
                            requestRecognitionPermissions();
                        }
                    }
                }

            }
        }, 500);
    }


    /**
     * Reads local call records through ReceivePhoneHelper and sends each non-empty number, with
     * its date and time, to the phone identification service.
     */
    private void uploadRecentCallNumbers() {
        //本地7天内通话记录查询
        List<NewCallLogInfo> callLogInfoList = ReceivePhoneHelper.getInstance().queryAllCallLogs(this);
        // A non-null list, even an empty one, marks the one-time load as done. Only a null result
        // leaves the flag unset for a later retry.
        if (callLogInfoList != null) {
            Log.i("safe", " SafeDefendPermissionActivity 安全防护 - 7天内的接听记录电话号码：" + callLogInfoList);
            SPUtils.put(this, "SAFE_FIRST_LOADING", true);
            if (callLogInfoList.size() > 0) {
                for (int dataIndex = 0; dataIndex < callLogInfoList.size(); dataIndex++) {
                    String number = callLogInfoList.get(dataIndex).getNumber();                 //号码
                    String date = callLogInfoList.get(dataIndex).getDate();                     //日期
                    long timeTemp = callLogInfoList.get(dataIndex).getTime();                  //通话时间
                    if (number.length() > 0) {
                        //请求接口识别该电话号码
                        WasPhoneIdentifyHttp.getInstance().identifyPhone(this, number, date, timeTemp, new PhoneIdentifyHttp.HttpCallBack() {
                            @Override
                            public void checkPhoneData(String funCode, String spamScore, String spamType, String safetyType, String safetyFlag, String remark, String fraudName) {
                                Log.i("safe", "安全主界面: 回调：--->" + funCode);
                            }
                        });
                    }
                }
                // Posted once after all requests have been started, not after their responses
                // arrive. It is skipped when the list is empty.
                RxBus.getDefault().post(new InterceptEvent(2346, 2347));
            }

        } else {
            Log.i("safe", "initLocalContract: == null");
        }
    }


    /**
     * @Desc: 判断从首页传递过来的参数，来确定需要显示哪些权限的引导页
     */
    private void handleIntentLayout() {
        // Reads the two extras that choose the launch flow. They drive the whole screen:
        // showPermission chooses between the guide and the countdown, and requestPermission
        // chooses the group.
        Intent intent = getIntent();
        // A missing extra yields 404, the value that means "show the guide and read
        // requestPermission".
        int showType = intent.getIntExtra("showPermission", 404);           //判断显示权限
        String requestString = intent.getStringExtra("requestPermission");  //判断请求控制
        Log.i("safe", "intentShowLayout: showType：" + showType);
        if (showType == 404) {
            contentOne.setVisibility(View.VISIBLE);
            contentTwo.setVisibility(View.GONE);
            // No group named: the window-first flow runs, and pendingPermissionType keeps its
            // default 0, which also points at that flow.
            if (requestString == null) { //没有指定请求哪部分权限
                requestWindowPermissionDelayed();
            } else {
                // Each case records the type for the "go to settings" text and starts the matching
                // delayed flow. An unknown string schedules nothing, and the guide panel stays.
                switch (requestString) {
                    case "all":
                        pendingPermissionType = 0;
                        requestWindowPermissionDelayed();
                        break;
                    case "receivePhone":
                        pendingPermissionType = 2;
                        checkReceivePhonePermissionDelayed();
                        break;
                    case "phoneIntercept":
                        pendingPermissionType = 1;
                        requestInterceptPermissions();
                        break;
                    case "smsPermission":
                        pendingPermissionType = 3;
                        requestSmsPermissionsDelayed();
                        break;
                    default:
                        break;
                }
            }
        } else if (showType == 200) {
            showCountdownThenFinish();  //允许全部开启，显示倒计时；
        } else {
            // Any other value runs the window-first flow with the guide panel visible, like a
            // missing group.
            requestWindowPermissionDelayed();
            contentOne.setVisibility(View.VISIBLE);
            contentTwo.setVisibility(View.GONE);
        }
    }

    /**
     * 延迟检查全屏权限，已有全屏权限时再请求其余权限
     */
    void requestWindowPermissionDelayed() {
        // Waits 2000 ms after launch before checking. The focus test then stops the flow if
        // something covers the window.
        new CountDownTimer(2000, 1000) {
            public void onTick(long l) {
            }

            public void onFinish() {
                if (!hasWindowFocus()) {
                    return;
                }
                // The overlay is checked fresh, but hasSafeDefendPermission is the value loaded in
                // onCreate. A grant made during the delay is not seen until a reload.
                if (SafeDefendPermissionUtils.getInstance().checkWindowPermission(SafeDefendPermissionActivity.this)) {
                    if (hasSafeDefendPermission) {
                        // Everything is already granted: the one-time upload is tried and this
                        // screen closes for the protection screen.
                        loadCallLogsIfNeeded();
                        openSafePermissionPage();
                    } else {
                        requestAllPermissionsDelayed();
                    }
                } else {
                    // The overlay is missing. Its result returns under REQUEST_WINDOW_CODE, where
                    // the seven runtime permissions are requested if still needed.
                    WindowUtil.openWindowPermissionSettingPage(SafeDefendPermissionActivity.this, REQUEST_WINDOW_CODE);
                    Intent intent = new Intent(SafeDefendPermissionActivity.this, SafeWindowTransparentActivity.class);
                    startActivity(intent);
                }
            }
        }.start();
    }

    /**
     * 请求所有权限（延迟版本）
     */
    void requestAllPermissionsDelayed() {
        Log.i("safe", "requestAppPermission: 500");
        // Two-second delay before the combined request. This is used at launch and after returning
        // from overlay settings.
        CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {
            public void onTick(long l) {

            }

            public void onFinish() {
                if (!hasWindowFocus()) {
                    return;
                }
                XXPermissions.with(SafeDefendPermissionActivity.this)
                        .permission(Manifest.permission.CALL_PHONE,
                                Manifest.permission.ANSWER_PHONE_CALLS,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.RECEIVE_SMS,
                                Manifest.permission.READ_SMS,
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.READ_CALL_LOG)
                        .request(new OnPermission() {

                            @Override
                            public void hasPermission(List<String> granted, boolean all) {
                                // Full success requires all seven runtime permissions and the
                                // overlay, as in requestAllPermissions.
                                if (all && WindowUtil.hasFloatingWindowPermission(SafeDefendPermissionActivity.this)) {
                                    if (SafeDefendPermissionUtils.getInstance().checkSafeSmsPermission(SafeDefendPermissionActivity.this)) {
                                        SPUtils.put(SafeDefendPermissionActivity.this, "SAFE_SMS_ACCESS", true);
                                    }
                                    SPUtils.put(SafeDefendPermissionActivity.this, "CLICK_PHONE_INTERCEPT", true);
                                    SPUtils.put(SafeDefendPermissionActivity.this, "CLICK_PHONE_RECOGNIZE", true);
                                    SPUtils.put(SafeDefendPermissionActivity.this, "CLICK_HARASS_SMS", true);
                                    Log.i("safe", "hasPermission: 所有权限都有");
                                    // The snapshot must be reloaded before refreshPermissionViews
                                    // turns rows green. The upload comes after, and the jump waits
                                    // one second so the green state is visible.
                                    loadPermissionStatus();
                                    refreshPermissionViews(); //点击完成以后，更新图标
                                    loadCallLogsIfNeeded(); // 权限足够 加载通话记录
                                    Handler handler1 = new Handler();
                                    handler1.postDelayed(new Runnable() {
                                        public void run() {
                                            Log.i("safe", "hasPermission: 所有权限都有----》开始跳转");
                                            openSafePermissionPage();   //跳转安全防护视图
                                        }
                                    }, 1000);
                                } else {
                                    // Partial grant: each feature flag is set only for the subsets
                                    // that pass on their own. Interception or SMS can be marked on
                                    // while other permissions are still missing.
                                    if (SafeDefendPermissionUtils.getInstance().checkInterceptPermission(SafeDefendPermissionActivity.this)) {
                                        SPUtils.put(SafeDefendPermissionActivity.this, "CLICK_PHONE_INTERCEPT", true);
                                    }
                                    boolean checkSafeSmsPermission = SafeDefendPermissionUtils.getInstance().checkSafeSmsPermission(SafeDefendPermissionActivity.this);
                                    if (checkSafeSmsPermission) {
                                        Log.i("safe", "hasPermission: 547 checkSafeSmsPermission" + checkSafeSmsPermission);
                                        SPUtils.put(SafeDefendPermissionActivity.this, "CLICK_HARASS_SMS", true);
                                    }
                                    loadPermissionStatus();
                                    // Icons are recoloured without changing visibility, so granted
                                    // rows stay visible long enough to fade. startOpenAnimations
                                    // then switches to the checklist.
                                    updatePermissionIcons();
                                    startOpenAnimations();
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                // Same redraw and fade as a partial grant, plus the settings
                                // redirect when quick is true.
                                loadPermissionStatus();
                                updatePermissionIcons();
                                startOpenAnimations();
                                if (quick) {
                                    SPUtils.put(SafeDefendPermissionActivity.this, RESUME_TYPE_KEY, true);
                                    NotificationUtil.openPermissionSettings(SafeDefendPermissionActivity.this);
                                }
                            }
                        });
            }

        };
        countDownTimer.start();
    }

    /**
     * 请求短信权限
     */
    private void requestSmsPermissions() {


        // Both SMS permissions permanently denied means no dialog can appear, so the app settings
        // page opens instead.
        boolean repeatRSM = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this, Manifest.permission.RECEIVE_SMS);
        boolean repeatRS = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this, Manifest.permission.READ_SMS);

        if (repeatRSM && repeatRS) {
            SPUtils.put(SafeDefendPermissionActivity.this, RESUME_TYPE_KEY, true);
            NotificationUtil.openPermissionSettings(this);
            return;
        }
        // One-second delay before asking, used by the "go to settings" text.
        CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
            public void onTick(long l) {
            }


            public void onFinish() {
                // Narrows the guide panel to the SMS row before the focus check.
                showSmsPermissionUi();
                if (!hasWindowFocus()) {
                    return;
                }
                XXPermissions.with(SafeDefendPermissionActivity.this)
                        .permission(
                                Manifest.permission.RECEIVE_SMS,
                                Manifest.permission.READ_SMS
                        )
                        .request(new OnPermission() {

                            @Override
                            public void hasPermission(List<String> granted, boolean all) {
                                // Both SMS permissions granted: the first-open and SMS flags are
                                // set and the countdown starts.
                                if (all) {
                                    SPUtils.put(SafeDefendPermissionActivity.this, "FIRST_OPEN_SAFE", true);
                                    SPUtils.put(SafeDefendPermissionActivity.this, "SAFE_SMS_ACCESS", true);
                                    ToastUtil.show(SafeDefendPermissionActivity.this, "骚扰短信已开启，超级号保护中");
                                    showCountdownThenFinish();
                                } else {
                                    // Any shortfall writes SAFE_SMS_ACCESS as false, clearing an
                                    // earlier true, then leaves only the SMS row in the checklist.
                                    SPUtils.put(SafeDefendPermissionActivity.this, "SAFE_SMS_ACCESS", false);
                                    loadPermissionStatus();
                                    refreshPermissionViews();
                                    hidePhoneSmsItems();
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                SPUtils.put(SafeDefendPermissionActivity.this, "SAFE_SMS_ACCESS", false);
                                loadPermissionStatus();
                                refreshPermissionViews();   //刷新权限视图
                                hidePhoneSmsItems();
                                if (quick) {
                                    SPUtils.put(SafeDefendPermissionActivity.this, RESUME_TYPE_KEY, true);
                                    NotificationUtil.openPermissionSettings(SafeDefendPermissionActivity.this);
                                }
                            }
                        });
            }
        };
        countDownTimer.start();
    }

    /**
     * 请求短信权限（延迟版本）
     */
    private void requestSmsPermissionsDelayed() {
        // Launch-time variant of requestSmsPermissions. It waits 2000 ms and skips the
        // permanent-denial shortcut, with the same callbacks.
        new CountDownTimer(2000, 1000) {
            public void onTick(long l) {
            }

            public void onFinish() {
                // Narrows the guide panel to the SMS row before the focus check.
                showSmsPermissionUi();

                if (!hasWindowFocus()) {
                    return;
                }
                XXPermissions.with(SafeDefendPermissionActivity.this)
                        .permission(
                                Manifest.permission.RECEIVE_SMS,
                                Manifest.permission.READ_SMS
                        )
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean all) {
                                if (all) {
                                    SPUtils.put(SafeDefendPermissionActivity.this, "FIRST_OPEN_SAFE", true);
                                    SPUtils.put(SafeDefendPermissionActivity.this, "SAFE_SMS_ACCESS", true);
                                    ToastUtil.show(SafeDefendPermissionActivity.this, "骚扰短信已开启，超级号保护中");
                                    showCountdownThenFinish();
                                } else {
                                    SPUtils.put(SafeDefendPermissionActivity.this, "SAFE_SMS_ACCESS", false);
                                    loadPermissionStatus();
                                    refreshPermissionViews();
                                    hidePhoneSmsItems();
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                SPUtils.put(SafeDefendPermissionActivity.this, "SAFE_SMS_ACCESS", false);
                                loadPermissionStatus();
                                refreshPermissionViews();   //刷新权限视图
                                hidePhoneSmsItems();
                                if (quick) {
                                    SPUtils.put(SafeDefendPermissionActivity.this, RESUME_TYPE_KEY, true);
                                    NotificationUtil.openPermissionSettings(SafeDefendPermissionActivity.this);
                                }
                            }
                        });
            }
        }.start();
    }


    /**
     * @Desc: 用于刷新需要展示的权限，在所有权限成功获取，则不显示对应的Item。
     * <p>
     * 根据授权状态显示/隐藏对应的UI元素
     */
    private void refreshPermissionViews() {
        // Cleared first so the list ends with exactly seven beans, one per guide row. Each is
        // added whatever its state, and the granted flag is passed along.
        animBeans.clear();
        // Granted rows are hidden in the guide panel but still coloured green. Missing rows are
        // shown yellow or red.
        if (hasWindowPermission) {
            windowItem.setVisibility(View.GONE);
            windowLine.setBackgroundResource(R.drawable.xx_green);      //时间线颜色；
            windowImage.setBackgroundResource(R.mipmap.safe_true);      //img颜色
        } else {
            windowItem.setVisibility(View.VISIBLE);
            windowLine.setBackgroundResource(R.drawable.xx_yellow);      //时间线颜色；
            windowImage.setBackgroundResource(R.mipmap.safe_question);      //img颜色
        }
        animBeans.add(new AnimBean(windowItem, hasWindowPermission));

        if (hasCallPermission) {
            callPhoneItem.setVisibility(View.GONE);
            callLine.setBackgroundResource(R.drawable.xx_green);      //时间线颜色；
            callImage.setBackgroundResource(R.mipmap.safe_true);      //img颜色
        } else {
            callPhoneItem.setVisibility(View.VISIBLE);
            // CALL_PHONE permanently denied turns the call row red. Otherwise it stays yellow so a
            // dialog can still be tried.
            boolean isStopYes = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this, Manifest.permission.CALL_PHONE);
            if (isStopYes) {//禁止后不再询问
                callLine.setBackgroundResource(R.drawable.xx_red);       //设置时间线颜色；
                callImage.setBackgroundResource(R.mipmap.safe_error);    //设置img颜色；
                Log.i("safe", "permissionUIMethod: 禁止后不在询问 ");
            } else {
                Log.i("safe", "permissionUIMethod: 禁止 ");
                // 直接黄色
                callLine.setBackgroundResource(R.drawable.xx_yellow);       //设置时间线颜色；
                callImage.setBackgroundResource(R.mipmap.safe_question);    //设置img颜色；
            }
        }
        animBeans.add(new AnimBean(callPhoneItem, hasCallPermission));

        if (hasPhoneEndPermission) {
            phoneStatueItem.setVisibility(View.GONE);
            phoneStatueLine.setBackgroundResource(R.drawable.xx_green);      //时间线颜色；
            phoneStatueImage.setBackgroundResource(R.mipmap.safe_true);      //img颜色
        } else {
            phoneStatueItem.setVisibility(View.VISIBLE);
            // The phone state row is coloured from ANSWER_PHONE_CALLS, the permission behind
            // hasPhoneEndPermission.
            boolean isForbiddenYes = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this, Manifest.permission.ANSWER_PHONE_CALLS);
            if (isForbiddenYes) {//禁止后不再询问
                phoneStatueLine.setBackgroundResource(R.drawable.xx_red);       //设置时间线颜色；
                phoneStatueImage.setBackgroundResource(R.mipmap.safe_error);    //设置img颜色；

            } else {
                // 直接黄色
                phoneStatueLine.setBackgroundResource(R.drawable.xx_yellow);       //设置时间线颜色；
                phoneStatueImage.setBackgroundResource(R.mipmap.safe_question);    //设置img颜色；
            }
        }
        animBeans.add(new AnimBean(phoneStatueItem, hasPhoneEndPermission));

        if (hasPhoneInfoPermission) {
            phoneInfoItem.setVisibility(View.GONE);
            phoneInfoLine.setBackgroundResource(R.drawable.xx_green);       //设置时间线颜色；
            phoneInfoImage.setBackgroundResource(R.mipmap.safe_true);        //设置img颜色；
        } else {
            phoneInfoItem.setVisibility(View.VISIBLE);
            boolean isPhoneOnly = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this, Manifest.permission.READ_PHONE_STATE);
            if (isPhoneOnly) {
                phoneInfoLine.setBackgroundResource(R.drawable.xx_red);       //设置时间线颜色；
                phoneInfoImage.setBackgroundResource(R.mipmap.safe_error);    //设置img颜色；

            } else {
                // 直接黄色
                phoneInfoLine.setBackgroundResource(R.drawable.xx_yellow);       //设置时间线颜色；
                phoneInfoImage.setBackgroundResource(R.mipmap.safe_question);    //设置img颜色；
            }
        }
        animBeans.add(new AnimBean(phoneInfoItem, hasPhoneInfoPermission));


        if (hasSmsPermission) {
            readSmsItem.setVisibility(View.GONE);
            readSmsLine.setBackgroundResource(R.drawable.xx_green);      //时间线颜色；
            readSmsImage.setBackgroundResource(R.mipmap.safe_true);      //img颜色
        } else {
            readSmsItem.setVisibility(View.VISIBLE);
            boolean isC = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this, Manifest.permission.READ_SMS);
            boolean isT = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this, Manifest.permission.RECEIVE_SMS);
            // Red only when both SMS permissions are permanently denied. A single one still
            // promptable keeps the row yellow.
            if (isC && isT) {
                readSmsLine.setBackgroundResource(R.drawable.xx_red);       //设置时间线颜色；
                readSmsImage.setBackgroundResource(R.mipmap.safe_error);    //设置img颜色；
            } else {
                readSmsLine.setBackgroundResource(R.drawable.xx_yellow);       //设置时间线颜色；
                readSmsImage.setBackgroundResource(R.mipmap.safe_question);    //设置img颜色；
            }
        }
        animBeans.add(new AnimBean(readSmsItem, hasSmsPermission));

        if (hasContactPermission) {
            readContactItem.setVisibility(View.GONE);
            readContactLine.setBackgroundResource(R.drawable.xx_green);      //时间线颜色；
            readContactImage.setBackgroundResource(R.mipmap.safe_true);      //img颜色
        } else {
            readContactItem.setVisibility(View.VISIBLE);
            boolean isCalls = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this,Manifest.permission.READ_CONTACTS);
            if (isCalls) {//禁止后不再询问
                readContactLine.setBackgroundResource(R.drawable.xx_red);       //设置时间线颜色；
                readContactImage.setBackgroundResource(R.mipmap.safe_error);    //设置img颜色；
            } else {
                // 直接黄色
                readContactLine.setBackgroundResource(R.drawable.xx_yellow);       //设置时间线颜色；
                readContactImage.setBackgroundResource(R.mipmap.safe_question);    //设置img颜色；
            }
        }
        animBeans.add(new AnimBean(readContactItem, hasContactPermission));

        if (hasCallLogPermission) {
            readCallLogItem.setVisibility(View.GONE);
            readCallLogLine.setBackgroundResource(R.drawable.xx_green);      //时间线颜色；
            readCallLogImage.setBackgroundResource(R.mipmap.safe_true);      //img颜色
        } else {
            readCallLogItem.setVisibility(View.VISIBLE);
            // Permanent denial of READ_CALL_LOG alone decides between red and yellow.
            boolean isCalls = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this,Manifest.permission.READ_CALL_LOG);
            if (isCalls) {//禁止后不再询问
                readCallLogLine.setBackgroundResource(R.drawable.xx_red);       //设置时间线颜色；
                readCallLogImage.setBackgroundResource(R.mipmap.safe_error);    //设置img颜色；
            } else {
                // 直接黄色
                readCallLogLine.setBackgroundResource(R.drawable.xx_yellow);       //设置时间线颜色；
                readCallLogImage.setBackgroundResource(R.mipmap.safe_question);    //设置img颜色；
            }
        }
        animBeans.add(new AnimBean(readCallLogItem, hasCallLogPermission));
    }

    void showSmsPermissionUi() {        //显示短信权限UI
        // Touches only the guide panel. Every non-SMS row is hidden, and the SMS row stays only
        // while the SMS check fails.
        windowItem.setVisibility(View.GONE);        //隐藏全屏显示
        phoneInfoItem.setVisibility(View.GONE);     //隐藏电话信息
        readCallLogItem.setVisibility(View.GONE);   //隐藏访问通话记录
        callPhoneItem.setVisibility(View.GONE);        //隐藏拨打电话
        phoneStatueItem.setVisibility(View.GONE);   //隐藏电话状态
        readContactItem.setVisibility(View.GONE);   //隐藏访问联系人
        if (SafeDefendPermissionUtils.getInstance().checkSafeSmsPermission(this)) {
            Log.i("safe", "showSmsPerUI: ------>有短信权限+1497");
            readSmsItem.setVisibility(View.GONE);

        } else {
            Log.i("safe", "showSmsPerUI: ------>没有短信权限+1497");
            //没有短信权限
            readSmsItem.setVisibility(View.VISIBLE);

        }
    }

    /**
     * @Desc: 来电识别引导时，只显示相关的权限项
     */
    void resetPermissionItemVisibility() {
        // Always hides SMS, phone state and call rows in both panels. Window, phone info, call log
        // and contacts rows are then shown in both only if still missing.
        readSmsItem.setVisibility(View.GONE);
        smsPerItem.setVisibility(View.GONE);
        phoneStatueItem.setVisibility(View.GONE);
        phonePerItem.setVisibility(View.GONE);
        callPhoneItem.setVisibility(View.GONE);
        callPerItem.setVisibility(View.GONE);

        // The overlay is read directly here, not from hasWindowPermission, so this reflects the
        // state at call time.
        if (WindowUtil.hasFloatingWindowPermission(this)) {
            windowItem.setVisibility(View.GONE);
            windowPerItem.setVisibility(View.GONE);
        } else {
            windowItem.setVisibility(View.VISIBLE);
            windowPerItem.setVisibility(View.VISIBLE);
        }

        //电话信息
        if (SafeDefendPermissionUtils.getInstance().checkReadPhoneInfoPermission(this)) {
            phoneInfoPerItem.setVisibility(View.GONE);
            phoneInfoItem.setVisibility(View.GONE);
        } else {
            // 显示要开启的
            phoneInfoPerItem.setVisibility(View.VISIBLE);
            phoneInfoItem.setVisibility(View.VISIBLE);
        }

        if (SafeDefendPermissionUtils.getInstance().checkCallLogsPermission(this)) {
            readCallLogPerItem.setVisibility(View.GONE);
            readCallLogItem.setVisibility(View.GONE);
        } else {
            readCallLogPerItem.setVisibility(View.VISIBLE);
            readCallLogItem.setVisibility(View.VISIBLE);
        }

        if(SafeDefendPermissionUtils.getInstance().checkReadContactPermission(this)){
            readContactPerItem.setVisibility(View.GONE);
            readContactItem.setVisibility(View.GONE);
        }else{
            // 显示要开启的
            readContactPerItem.setVisibility(View.VISIBLE);
            readContactItem.setVisibility(View.VISIBLE);
        }

    }


    //跳转安全防护开启页面
    void openSafePermissionPage() {
        // Shared exit to the protection screen. finish() keeps this guide out of the back stack.
        Intent intent = new Intent(this, SafeDefendActivity.class);   //跳转安全防护视图
        startActivity(intent);
        finish();
    }


    /**
     * Refreshes every has-field from the permission helpers. Each caller must run it before the
     * view methods read the fields.
     */
    void loadPermissionStatus() {
        hasWindowPermission = WindowUtil.hasFloatingWindowPermission(this);
        hasCallPermission = SafeDefendPermissionUtils.getInstance().checkCallPhonePermission(this);
        // ANSWER_PHONE_CALLS exists from API 26. On older versions the phone state permission is
        // treated as granted, which hides its rows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            hasPhoneEndPermission = SafeDefendPermissionUtils.getInstance().checkPhoneEndPermission(this);
        } else {
            hasPhoneEndPermission = true;
        }
        hasPhoneInfoPermission = SafeDefendPermissionUtils.getInstance().checkReadPhoneInfoPermission(this);
        hasSmsPermission = SafeDefendPermissionUtils.getInstance().checkSafeSmsPermission(this);
        Log.i("safe", "permissionStatueCheck: ---213---mSmsPermission----->");
        hasContactPermission = SafeDefendPermissionUtils.getInstance().checkReadContactPermission(this);
        hasCallLogPermission = SafeDefendPermissionUtils.getInstance().checkCallLogsPermission(this);
        // Combined check read by handleWindowPermission and requestWindowPermissionDelayed to
        // decide whether to skip the runtime request.
        hasSafeDefendPermission = SafeDefendPermissionUtils.getInstance().checkSafeDefendPermission(this);
    }

    /**
     * 权限淡出动画效果
     */
    private void fadeOutLayout(RelativeLayout layout) {
        // Fades the row from opaque to fully transparent over 1000 ms.
        Animation animation = new AlphaAnimation(1.0f, 0.0f);//从不透明变化到透明
        animation.setDuration(1000);
        // A null layout skips the animation, and the end handler below also skips it.
        if (layout != null) {
            layout.startAnimation(animation);
        }

        // Without the end handler the row would snap back to opaque, because an AlphaAnimation
        // without fillAfter restores the view. Setting GONE also frees the row's space.
        animation.setAnimationListener(new Animation.AnimationListener() {    //实现动画系列方法
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (layout != null) {
                    layout.setVisibility(View.GONE);
                }
                animation.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
    }

    //更新图标，不改变各项的显示状态
    private void updatePermissionIcons() {
        // Same colouring rules as refreshPermissionViews, but visibility is left alone. Granted
        // rows stay on screen to be faded, and animBeans is rebuilt in the same seven-row order.
        animBeans.clear();
        if (hasWindowPermission) {
            windowLine.setBackgroundResource(R.drawable.xx_green);      //时间线颜色；
            windowImage.setBackgroundResource(R.mipmap.safe_true);      //img颜色
        } else {
            windowLine.setBackgroundResource(R.drawable.xx_yellow);      //时间线颜色；
            windowImage.setBackgroundResource(R.mipmap.safe_question);      //img颜色
        }
        animBeans.add(new AnimBean(windowItem, hasWindowPermission));

        if (hasCallPermission) {
            callLine.setBackgroundResource(R.drawable.xx_green);      //时间线颜色；
            callImage.setBackgroundResource(R.mipmap.safe_true);      //img颜色
        } else {
            // Red when CALL_PHONE is permanently denied, otherwise yellow, matching the other
            // redraw methods.
            boolean isStopYes = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this, Manifest.permission.CALL_PHONE);
            if (isStopYes) { //禁止后不再询问
                callLine.setBackgroundResource(R.drawable.xx_red);       //设置时间线颜色；
                callImage.setBackgroundResource(R.mipmap.safe_error);    //设置img颜色；
            } else {
                // 直接黄色
                callLine.setBackgroundResource(R.drawable.xx_yellow);       //设置时间线颜色；
                callImage.setBackgroundResource(R.mipmap.safe_question);    //设置img颜色；
            }
        }
        animBeans.add(new AnimBean(callPhoneItem, hasCallPermission));

        if (hasPhoneEndPermission) {
            phoneStatueLine.setBackgroundResource(R.drawable.xx_green);      //时间线颜色；
            phoneStatueImage.setBackgroundResource(R.mipmap.safe_true);      //img颜色
        } else {
            boolean isForbiddenYes = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this, Manifest.permission.ANSWER_PHONE_CALLS);
            if (isForbiddenYes) {
                phoneStatueLine.setBackgroundResource(R.drawable.xx_red);       //设置时间线颜色；
                phoneStatueImage.setBackgroundResource(R.mipmap.safe_error);    //设置img颜色；
            } else {
                // 直接黄色
                phoneStatueLine.setBackgroundResource(R.drawable.xx_yellow);       //设置时间线颜色；
                phoneStatueImage.setBackgroundResource(R.mipmap.safe_question);    //设置img颜色；
            }
        }
        animBeans.add(new AnimBean(phoneStatueItem, hasPhoneEndPermission));

        if (hasPhoneInfoPermission) {
            phoneInfoLine.setBackgroundResource(R.drawable.xx_green);       //设置时间线颜色；
            phoneInfoImage.setBackgroundResource(R.mipmap.safe_true);        //设置img颜色；
        } else {
            boolean isPhoneOnly = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this, Manifest.permission.READ_PHONE_STATE);
            if (isPhoneOnly) {
                phoneInfoLine.setBackgroundResource(R.drawable.xx_red);       //设置时间线颜色；
                phoneInfoImage.setBackgroundResource(R.mipmap.safe_error);    //设置img颜色；

            } else {
                // 直接黄色
                phoneInfoLine.setBackgroundResource(R.drawable.xx_yellow);       //设置时间线颜色；
                phoneInfoImage.setBackgroundResource(R.mipmap.safe_question);    //设置img颜色；
            }
        }
        animBeans.add(new AnimBean(phoneInfoItem, hasPhoneInfoPermission));

        if (hasSmsPermission) {
            readSmsLine.setBackgroundResource(R.drawable.xx_green);      //时间线颜色；
            readSmsImage.setBackgroundResource(R.mipmap.safe_true);      //img颜色
        } else {
            boolean isC = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this, Manifest.permission.READ_SMS);
            boolean isT = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this, Manifest.permission.RECEIVE_SMS);
            if (isC && isT) {
                readSmsLine.setBackgroundResource(R.drawable.xx_red);       //设置时间线颜色；
                readSmsImage.setBackgroundResource(R.mipmap.safe_error);    //设置img颜色；
            } else {
                readSmsLine.setBackgroundResource(R.drawable.xx_yellow);       //设置时间线颜色；
                readSmsImage.setBackgroundResource(R.mipmap.safe_question);    //设置img颜色；
            }
        }
        animBeans.add(new AnimBean(readSmsItem, hasSmsPermission));

        if (hasContactPermission) {
            readContactLine.setBackgroundResource(R.drawable.xx_green);      //时间线颜色；
            readContactImage.setBackgroundResource(R.mipmap.safe_true);      //img颜色
        } else {
            boolean isCalls = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this,Manifest.permission.READ_CONTACTS);
            if (isCalls) {//禁止后不再询问
                readContactLine.setBackgroundResource(R.drawable.xx_red);       //设置时间线颜色；
                readContactImage.setBackgroundResource(R.mipmap.safe_error);    //设置img颜色；
            } else {
                // 直接黄色
                readContactLine.setBackgroundResource(R.drawable.xx_yellow);       //设置时间线颜色；
                readContactImage.setBackgroundResource(R.mipmap.safe_question);    //设置img颜色；
            }
        }
        animBeans.add(new AnimBean(readContactItem, hasContactPermission));

        if (hasCallLogPermission) {
            readCallLogLine.setBackgroundResource(R.drawable.xx_green);      //时间线颜色；
            readCallLogImage.setBackgroundResource(R.mipmap.safe_true);      //img颜色
        } else {
            boolean isCalls = SafeDefendPermissionUtils.getInstance().checkSinglePermissionPermanentDenied(this,Manifest.permission.READ_CALL_LOG);
            if (isCalls) {//禁止后不再询问
                readCallLogLine.setBackgroundResource(R.drawable.xx_red);       //设置时间线颜色；
                readCallLogImage.setBackgroundResource(R.mipmap.safe_error);    //设置img颜色；
            } else {
                // 直接黄色
                readCallLogLine.setBackgroundResource(R.drawable.xx_yellow);       //设置时间线颜色；
                readCallLogImage.setBackgroundResource(R.mipmap.safe_question);    //设置img颜色；
            }
        }
        animBeans.add(new AnimBean(readCallLogItem, hasCallLogPermission));
    }

    @Override
    protected void onResume() {
        // Every resume resets RESUME_TYPE to false. The true written before opening settings
        // therefore lasts only until the user returns.
        NBSAppInstrumentation.activityResumeBeginIns(SafeDefendPermissionActivity.class.getName());
        Log.i("safe", "onResume: ------> onResume");
        SPUtils.getBoolean(this, RESUME_TYPE_KEY, false);
        SPUtils.put(this,RESUME_TYPE_KEY,false);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    //初始化视图
    private void initView() {
        // Every view must be bound before refreshPermissionViews or any timer touches it. This
        // runs after setContentView in onCreate.
        settingButton = findViewById(R.id.set);
        backButton = findViewById(R.id.ivBack);
        gifBackground = findViewById(R.id.gif_bg);
        contentOne = findViewById(R.id.content_one);
        contentTwo = findViewById(R.id.content_two);
        contentThree = findViewById(R.id.content_three);
        countdownText = findViewById(R.id.text_two);
        jumpSetText = findViewById(R.id.jump_set);
        windowItem = findViewById(R.id.item_window);
        windowLine = findViewById(R.id.window_line);
        windowImage = findViewById(R.id.window_image);
        callPhoneItem = findViewById(R.id.item_call_phone);
        callLine = findViewById(R.id.call_line);
        callImage = findViewById(R.id.call_image);
        phoneStatueItem = findViewById(R.id.item_phone_statue);
        phoneStatueLine = findViewById(R.id.phone_statue_line);
        phoneStatueImage = findViewById(R.id.phone_statue_image);
        phoneInfoItem = findViewById(R.id.item_phone_info);
        phoneInfoLine = findViewById(R.id.get_phone_line);
        phoneInfoImage = findViewById(R.id.get_phone_image);
        readSmsItem = findViewById(R.id.item_read_sms);
        readSmsLine = findViewById(R.id.read_sms_line);
        readSmsImage = findViewById(R.id.read_sms_image);
        readContactItem = findViewById(R.id.item_read_contract);
        readContactLine = findViewById(R.id.read_contract_line);
        readContactImage = findViewById(R.id.read_contract_image);
        readCallLogItem = findViewById(R.id.item_read_call_log);
        readCallLogLine = findViewById(R.id.read_call_log_line);
        readCallLogImage = findViewById(R.id.read_call_log_image);
        windowPerItem = findViewById(R.id.item_window_per);
        windowPerLine = findViewById(R.id.window_line_per);
        windowPerImage = findViewById(R.id.window_image_per);
        callPerItem = findViewById(R.id.item_call_phone_per);
        callPerLine = findViewById(R.id.call_line_per);
        callPerImage = findViewById(R.id.call_image_per);
        phonePerItem = findViewById(R.id.item_phone_per);
        phonePerLine = findViewById(R.id.item_phone_line_per);
        phonePerImage = findViewById(R.id.item_phone_image_per);
        phoneInfoPerItem = findViewById(R.id.item_phone_info_per);
        phoneInfoPerLine = findViewById(R.id.item_phone_info_line_per);
        phoneInfoPerImage = findViewById(R.id.item_phone_info_image_per);
        smsPerItem = findViewById(R.id.item_sms_per);
        smsPerLine = findViewById(R.id.item_sms_line_per);
        smsPerImage = findViewById(R.id.item_sms_image_per);
        readContactPerItem = findViewById(R.id.item_read_contract_per);
        readContactPerLine = findViewById(R.id.read_contract_line_per);
        readContactPerImage = findViewById(R.id.read_contract_image_per);
        readCallLogPerItem = findViewById(R.id.item_read_call_log_per);
        readCallLogPerLine = findViewById(R.id.read_call_log_line_per);
        readCallLogPerImage = findViewById(R.id.read_call_log_image_per);
        //Glide加载GIF背景
        Glide.with(this)
                .load(R.drawable.new_ol_gif)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(gifBackground);
        //绑定点击事件
        settingButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        jumpSetText.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SafeDefendPermissionActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart is wrapped in begin and end tracing calls.
        NBSAppInstrumentation.activityRestartBeginIns(SafeDefendPermissionActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Reports the start to the tracing agent before the normal lifecycle work.
        NBSApplicationStateMonitor.getInstance().activityStarted(SafeDefendPermissionActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Reports the stop to the tracing agent before the normal lifecycle work.
        NBSApplicationStateMonitor.getInstance().activityStopped(SafeDefendPermissionActivity.class.getName());
        super.onStop();
    }
}
