/*
 * Runs a two-step SIM card check and shows the result in one header widget and six item widgets.
 * initView binds the widgets, attaches their listeners, then calls checkOperator. A successful
 * operator reply whose flag is "1" chains into loadExamInfo; any other outcome ends in a header
 * message, with every item reset through setItemsState. Both requests send the same JSON envelope,
 * run on the io scheduler and deliver on the main thread. The loading flag stops a second check
 * from starting while one is in flight, and cancelled lets replies be dropped after they have
 * released that flag.
 */
package com.cmic.supersim.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.blankj.rxbus.RxBus;
import com.cmic.supersim.R;
import com.cmic.supersim.base.BaseActivity;
import com.cmic.supersim.bean.CardExamInfo;
import com.cmic.supersim.bean.CommonData;
import com.cmic.supersim.bean.OperatorBeanInfo;
import com.cmic.supersim.bean.ViewEvent;
import com.cmic.supersim.dialog.ShareUrlDialog;
import com.cmic.supersim.dialog.SimDescDialog;
import com.cmic.supersim.retrofitnet.MainModel;
import com.cmic.supersim.retrofitnet.SignRequestBody;
import com.cmic.supersim.util.DataUtil;
import com.cmic.supersim.util.StatusBarUtil;
import com.cmic.supersim.util.UMUtil;
import com.cmic.supersim.util.Utils;
import com.cmic.supersim.widget.CardExamHeadWidget;
import com.cmic.supersim.widget.CardExamItemWidget;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 号卡体检
 */
@NBSInstrumented
public class CardExamActivity extends BaseActivity implements CardExamItemWidget.ApplyActionsListener {

    /**
     * Header that receives progress and the overall verdict; its listener drives the help, share,
     * apply and re-check actions.
     */
    private CardExamHeadWidget headWidget;
    /**
     * These three items get status with action buttons after the check, each fed by one state of
     * the exam reply: auth, shield and sign-in.
     */
    private CardExamItemWidget loginItem;
    private CardExamItemWidget simItem;
    private CardExamItemWidget signItem;
    /**
     * These three items get only a simple status from the reply, except when setItemsState resets
     * every item.
     */
    private CardExamItemWidget transportItem;
    private CardExamItemWidget simOneCardItem;
    private CardExamItemWidget simCarKeyItem;
    /**
     * True while a request from checkOperator or loadExamInfo is in flight. checkOperator returns
     * early while it is set, and every reply path clears it.
     */
    private boolean loading;
    /**
     * When true, replies are dropped after loading is cleared, so the screen is not updated;
     * onActionClick sets it back to false before a new check.
     */
    private boolean cancelled;
    public NBSTraceUnit traceUnit;

    /**
     * First step: asks whether the number qualifies for the check. A call made while loading is
     * set is ignored, so repeated taps do not send duplicate requests.
     */
    private void checkOperator() {
        if (loading) return;
        loading = true;
        // Resets the header and puts all six items into their loading look before the request goes
        // out.
        showLoading2();
        // Builds {contractRoot: {head, body: {phone}}}, with the phone encrypted before it goes
        // into the body.
        JSONObject jsonObject = new JSONObject();
        JSONObject contractRoot = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            body.put("phone", DataUtil.encryptPhone(CardExamActivity.this));
            contractRoot.put("head", Utils.buildHead(this, "ISA075"));
            contractRoot.put("body", body);
            jsonObject.put("contractRoot", contractRoot);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // SignRequestBody wraps the JSON into an OkHttp body with a UTF-8 JSON media type.
        RequestBody requestBody = SignRequestBody.buildRequestBody(
                MediaType.parse("application/json; charset=utf-8"), jsonObject);
        MainModel mainModel = new MainModel();
        // Network work runs on the io scheduler and the observer runs on the main thread, so the
        // widget calls inside it touch views on the UI thread.
        mainModel.queryOperatorInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<CommonData<OperatorBeanInfo>>() {
                    @Override
                    public void onNext(CommonData<OperatorBeanInfo> value) {
                        // The flag is cleared before the cancelled check, so a dropped reply still
                        // frees the guard for the next check.
                        loading = false;
                        if (cancelled) return;
                        OperatorBeanInfo beanInfo = value.getContractRoot().getBody();
                        // Both isSuccess and result code "0000" must hold; otherwise the reply is
                        // shown as a network error.
                        if (beanInfo.isSuccess() && "0000".equals(beanInfo.getResultCode())) {
                            // Flag "1" moves to the second step with the header at 50. Any other
                            // value, including null, ends the check as not a supported card and
                            // logs s_issim 0.
                            if ("1".equals(beanInfo.getReteMirabile())) {
                                headWidget.setProgress(50);
                                loadExamInfo();
                            } else {
                                headWidget.showNotMobileCard();
                                setItemsState(false, false);
                                UMUtil.onEventObject(CardExamActivity.this,
                                        "s_scheck", buildParam("s_issim", "0"));
                            }
                        } else {
                            showNetworkError();
                        }
                    }

                    // Transport or parsing errors take the same path as a bad result code.
                    @Override
                    public void onError(Throwable e) {
                        showNetworkError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shared failure path for both requests: clears loading, shows the error text in the header,
     * sets every item to a non-expandable, disabled state and logs s_issim 4. When cancelled is
     * set, it only clears loading.
     */
    private void showNetworkError() {
        loading = false;
        if (cancelled) return;
        headWidget.showMessage("网络错误");
        setItemsState(false, false);
        UMUtil.onEventObject(CardExamActivity.this,
                "s_scheck", buildParam("s_issim", "4"));
    }

    /**
     * Needs the fields bound by initView, because it calls methods on each of them. Each item also
     * receives this activity as its ApplyActionsListener, so the apply action from any item
     * reaches onApplyClick.
     */
    private void setListeners() {
        headWidget.setListener(new CardExamHeadWidget.ActionsListener() {
            @Override
            public void onHelpClick() {
                new SimDescDialog(CardExamActivity.this).show();
                UMUtil.onEventObject(CardExamActivity.this,
                        "s_hktj_action", buildParam("s_action", "3"));
            }

            @Override
            public void onShareClick() {
                // A fresh timestamp query value is appended on every share, so each shared link
                // differs.
                new ShareUrlDialog(CardExamActivity.this)
                        .showShare(CardExamActivity.this,
                                "https://h5.example/simapph5/#/cardExperience?timestamp=" + System.currentTimeMillis(),
                                "移动号卡体检",
                                "5G超级号来袭，快来体验下！");
                UMUtil.onEventObject(CardExamActivity.this, "s_hktj_action", buildParam("s_action", "2"));
            }

            @Override
            public void onApplyClick(int percent) {
                // The percent argument is not used; the header's apply action runs the same
                // onApplyClick as the items.
                CardExamActivity.this.onApplyClick();
            }

            @Override
            public void onActionClick(int state) {
                // State -1 shows the incomplete message with items disabled. Any other state
                // clears cancelled and restarts the check, which checkOperator skips if a request
                // is still loading.
                if (state == -1) {
                    showIncomplete();
                } else {
                    cancelled = false;
                    checkOperator();
                    UMUtil.onEventObject(CardExamActivity.this, "s_hktj_action", buildParam("s_action", "0"));
                }
            }
        });
        // The login and SIM items open the same two OriginLoginActivity routes, koulingManager and
        // auth. Only the logged click values differ: simkj0 and simkj1 here, simd0 and simd2
        // below.
        loginItem.setListeners(new CardExamItemWidget.ActionsListener() {
            @Override
            public void onExpandChanged(boolean expanded) {
                if (expanded) {
                    UMUtil.onEventObject(CardExamActivity.this, "s_service", buildParam("s_action", "0"));
                }
            }

            @Override
            public void onButton1Click(String title) {
                OriginLoginActivity.launch(CardExamActivity.this, "koulingManager");
                UMUtil.onEventObject(CardExamActivity.this, "s_service", buildParam("s_click", "simkj0"));
            }

            @Override
            public void onButton2Click(String title) {
                OriginLoginActivity.launch(CardExamActivity.this, "auth");
                UMUtil.onEventObject(CardExamActivity.this, "s_service", buildParam("s_click", "simkj1"));
            }
        }, this);
        simItem.setListeners(new CardExamItemWidget.ActionsListener() {
            @Override
            public void onExpandChanged(boolean expanded) {
                if (expanded) {
                    UMUtil.onEventObject(CardExamActivity.this, "s_service", buildParam("s_action", "1"));
                }
            }

            @Override
            public void onButton1Click(String title) {
                OriginLoginActivity.launch(CardExamActivity.this, "koulingManager");
                UMUtil.onEventObject(CardExamActivity.this, "s_service", buildParam("s_click", "simd0"));
            }

            @Override
            public void onButton2Click(String title) {
                OriginLoginActivity.launch(CardExamActivity.this, "auth");
                UMUtil.onEventObject(CardExamActivity.this, "s_service", buildParam("s_click", "simd2"));
            }
        }, this);
        signItem.setListeners(new CardExamItemWidget.ActionsListener() {
            @Override
            public void onExpandChanged(boolean expanded) {
                if (expanded) {
                    UMUtil.onEventObject(CardExamActivity.this, "s_service", buildParam("s_action", "2"));
                }
            }

            @Override
            public void onButton1Click(String title) {
            }

            @Override
            public void onButton2Click(String title) {
                // Posts ViewEvent(0, 2) on the default RxBus and closes this screen, leaving the
                // next step to whoever subscribes to that event.
                RxBus.getDefault().post(new ViewEvent(0, 2));
                CardExamActivity.this.finish();
            }
        }, this);
        // The last three items have no expand handling, and their first button only shows its own
        // title as a toast.
        transportItem.setListeners(new CardExamItemWidget.ActionsListener() {
            @Override
            public void onExpandChanged(boolean expanded) {
            }

            @Override
            public void onButton1Click(String title) {
                showToast(title);
            }

            @Override
            public void onButton2Click(String title) {
            }
        }, this);
        simOneCardItem.setListeners(new CardExamItemWidget.ActionsListener() {
            @Override
            public void onExpandChanged(boolean expanded) {
            }

            @Override
            public void onButton1Click(String title) {
                showToast(title);
            }

            @Override
            public void onButton2Click(String title) {
            }
        }, this);
        simCarKeyItem.setListeners(new CardExamItemWidget.ActionsListener() {
            @Override
            public void onExpandChanged(boolean expanded) {
            }

            @Override
            public void onButton1Click(String title) {
                showToast(title);
            }

            @Override
            public void onButton2Click(String title) {
            }
        }, this);
    }

    /**
     * Returns the header and all items to their loading look; called at the start of every
     * checkOperator run.
     */
    private void showLoading2() {
        headWidget.resetState();
        loginItem.showLoading();
        simItem.showLoading();
        signItem.showLoading();
        transportItem.showLoading();
        simOneCardItem.showLoading();
        simCarKeyItem.showLoading();
    }

    /**
     * Used when the header reports state -1. Unlike showNetworkError, it logs no event and does
     * not touch loading.
     */
    private void showIncomplete() {
        headWidget.showMessage("未完成检测");
        setItemsState(false, false);
    }

    @Override
    protected void initView() {
        // Binding must come before setListeners and the first checkOperator, which both use these
        // fields. The check starts as soon as the view is set up.
        headWidget = findViewById(R.id.cardExamHeader);
        loginItem = findViewById(R.id.cardExamItemLogin);
        simItem = findViewById(R.id.cardExamItemSim);
        signItem = findViewById(R.id.cardExamItemSign);
        transportItem = findViewById(R.id.cardExamItemTransport);
        simOneCardItem = findViewById(R.id.cardExamItemSimOneCard);
        simCarKeyItem = findViewById(R.id.cardExamItemSimCarKey);

        setListeners();
        checkOperator();
    }

    @Override
    protected int getLayoutId() {
        // Besides returning the layout, this sets a transparent, light-mode status bar as a side
        // effect.
        StatusBarUtil.setStatusBarColor(this, android.R.color.transparent);
        StatusBarUtil.setLightMode(this, true);
        return R.layout.activity_card_exam;
    }

    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only ivBack is handled, by finishing. Every click is bracketed by the instrumentation
        // enter and exit calls, whatever the id.
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Second step, reached only from a successful operator reply, fetches the per-feature states.
     * loading is set again because the operator onNext cleared it just before calling here.
     */
    private void loadExamInfo() {
        loading = true;
        // Same envelope and head code as checkOperator; only the model call differs.
        JSONObject jsonObject = new JSONObject();
        JSONObject contractRoot = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            body.put("phone", DataUtil.encryptPhone(CardExamActivity.this));
            contractRoot.put("head", Utils.buildHead(this, "ISA075"));
            contractRoot.put("body", body);
            jsonObject.put("contractRoot", contractRoot);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = SignRequestBody.buildRequestBody(
                MediaType.parse("application/json; charset=utf-8"), jsonObject);
        MainModel mainModel = new MainModel();
        mainModel.getCardExamInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<CommonData<CardExamInfo>>() {
                    @Override
                    public void onNext(CommonData<CardExamInfo> value) {
                        loading = false;
                        if (cancelled) return;
                        CardExamInfo beanInfo = value.getContractRoot().getBody();
                        if (beanInfo.isSuccess() && "0000".equals(beanInfo.getResultCode())) {
                            // A state counts as enabled only when it equals "0"; null or any other
                            // value shows that feature as off.
                            boolean kouling = "0".equals(beanInfo.getSimAuthState());
                            boolean simd = "0".equals(beanInfo.getSimShieldState());
                            boolean sign = "0".equals(beanInfo.getSimSigninState());
                            boolean ticket = "0".equals(beanInfo.getSimTravelCardState());
                            boolean oneCard = "0".equals(beanInfo.getSimOneCardPassState());
                            boolean carKey = "0".equals(beanInfo.getSimCarKeyState());
                            // The first three items get status with action buttons, the last three
                            // only a simple status.
                            loginItem.showStatusWithActions(true, kouling);
                            simItem.showStatusWithActions(true, simd);
                            signItem.showStatusWithActions(true, sign);
                            transportItem.showSimpleStatus(true, ticket);
                            simOneCardItem.showSimpleStatus(true, oneCard);
                            simCarKeyItem.showSimpleStatus(true, carKey);

                            // The raw state strings are logged, not the booleans, with one event
                            // for each of the first three features.
                            UMUtil.onEventObject(CardExamActivity.this,
                                    "s_service", buildParam("s_simkj", beanInfo.getSimAuthState()));
                            UMUtil.onEventObject(CardExamActivity.this,
                                    "s_service", buildParam("s_simd", beanInfo.getSimShieldState()));
                            UMUtil.onEventObject(CardExamActivity.this,
                                    "s_service", buildParam("s_simkq", beanInfo.getSimSigninState()));

                            // Only the first three features decide the verdict. Example: auth "1",
                            // shield "0", sign-in "1" makes simd true, so isSuperSim is true and
                            // the version check runs.
                            boolean isSuperSim = kouling || simd || sign;
                            if (!isSuperSim) {
                                headWidget.showNotSuperSim();
                                UMUtil.onEventObject(CardExamActivity.this,
                                        "s_scheck", buildParam("s_issim", "1"));
                            } else {
                                String currentVersion = beanInfo.getCurrentSimShieldVersion();
                                String lastedVersion = beanInfo.getLatestSimShieldVersion();
                                // An empty or null current version still reports that the card
                                // qualifies, but with an error tip, logged as s_issim 4.
                                if (TextUtils.isEmpty(currentVersion)) {
                                    headWidget.showErrorWithTip("已是超级SIM卡", "号卡版本获取异常");
                                    UMUtil.onEventObject(CardExamActivity.this,
                                            "s_scheck", buildParam("s_issim", "4"));
                                } else {
                                    // TextUtils.equals compares without failing on null. "A"
                                    // against "A" shows the up-to-date message (s_issim 3); "A"
                                    // against "B", or against a null latest version, shows the
                                    // upgrade offer (s_issim 2).
                                    if (TextUtils.equals(currentVersion, lastedVersion)) {
                                        headWidget.showErrorWithTip("恭喜您，已是最新超级SIM卡", "");
                                        UMUtil.onEventObject(CardExamActivity.this,
                                                "s_scheck", buildParam("s_issim", "3"));
                                    } else {
                                        headWidget.showUpgradable(currentVersion, lastedVersion);
                                        UMUtil.onEventObject(CardExamActivity.this,
                                                "s_scheck", buildParam("s_issim", "2"));
                                    }
                                }
                            }
                        } else {
                            showNetworkError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showNetworkError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Opens the card-change page through OriginLoginActivity's webviewPager route with a fixed
     * title and URL, passing stopWebBack as true. Reached from the header and, through
     * ApplyActionsListener, from each item.
     */
    @Override
    public void onApplyClick() {
        Map<String, Object> map = new HashMap<>();
        map.put("title", "申请换卡");
        map.put("stopWebBack", true);
        map.put("url", "https://mobile.example/hd/bhk?from=singlemessage&isappinstalled=0");
        OriginLoginActivity.launchWithParams(CardExamActivity.this,
                "webviewPager", map);
        UMUtil.onEventObject(this, "s_hktj_action", buildParam("s_action", "1"));
    }

    /**
     * Applies the same two flags to all six items through showStatusWithActions, including the
     * last three, which otherwise get only showSimpleStatus.
     */
    private void setItemsState(boolean expandable, boolean enable) {
        loginItem.showStatusWithActions(expandable, enable);
        simItem.showStatusWithActions(expandable, enable);
        signItem.showStatusWithActions(expandable, enable);
        transportItem.showStatusWithActions(expandable, enable);
        simOneCardItem.showStatusWithActions(expandable, enable);
        simCarKeyItem.showStatusWithActions(expandable, enable);
    }

    /**
     * Returns a new raw map with a single entry on each call, the form passed to
     * UMUtil.onEventObject.
     */
    private Map buildParam(String key, String value) {
        Map map = new HashMap();
        map.put(key, value);
        return map;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base class's creation work falls inside the
        // trace; the end marker follows it.
        NBSTraceEngine.startTracing(CardExamActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * This and the lifecycle overrides below only report to the NBS instrumentation around the
     * super call.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CardExamActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CardExamActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CardExamActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CardExamActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported before super.onStop, with no end marker after it.
        NBSApplicationStateMonitor.getInstance().activityStopped(CardExamActivity.class.getName());
        super.onStop();
    }
}
