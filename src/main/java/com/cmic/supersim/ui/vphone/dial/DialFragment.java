/*
 * Runs a dial screen: a record list fed by record-refresh events, a dial-button widget whose
 * status switches a second list between number matches and cards, and a call flow that picks a SIM
 * slot and then dials. Data comes in through EventBus subscriptions and through helper callbacks
 * for remaining times, dial results and call end. onConfirm sets phoneNumber, vphoneCall and
 * selectedCard, and onCallStart and onCallEnd read them. onCallStart and onDialResult fill
 * callExtras, which onCallEnd reads. dialMode records which panel is shown and decides whether
 * card events are applied. initListener uses the adapters and views that initView creates, so it
 * must run after initView.
 */
package com.cmic.supersim.ui.vphone.dial;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.cmic.supersim.R;
import com.cmic.supersim.activity.OriginLoginActivity;
import com.cmic.supersim.bean.VPhoneTabEvent;
import com.cmic.supersim.bean.ViewEvent;
import com.cmic.supersim.bean.event.DialEvent;
import com.cmic.supersim.bean.event.RefreshCallRecordEvent;
import com.cmic.supersim.bean.event.RefreshVCardEvent;
import com.cmic.supersim.db.card.VCardHelper;
import com.cmic.supersim.greendaobean.DBCallRecord;
import com.cmic.supersim.greendaobean.card.DBVCard;
import com.cmic.supersim.ui.vphone.BaseFragment;
import com.cmic.supersim.ui.vphone.dial.adapter.DialCardAdapter;
import com.cmic.supersim.ui.vphone.dial.adapter.NumListAdapter;
import com.cmic.supersim.ui.vphone.dial.adapter.RecordAdapter;
import com.cmic.supersim.ui.vphone.dial.helper.DialRequestHelper;
import com.cmic.supersim.ui.vphone.dial.helper.DialStatusListenerHelper;
import com.cmic.supersim.ui.vphone.dial.listener.ActionsCallbackListener;
import com.cmic.supersim.ui.vphone.dial.listener.DialCallbackListener;
import com.cmic.supersim.ui.vphone.dial.utils.CallRecordUtil;
import com.cmic.supersim.ui.vphone.dial.utils.DialUtil;
import com.cmic.supersim.ui.vphone.dial.utils.VRecordDealUtil;
import com.cmic.supersim.ui.vphone.dial.widget.DialButtonsWidget;
import com.cmic.supersim.ui.vphone.dial.widget.DoubleCardDialog;
import com.cmic.supersim.ui.vphone.dial.widget.RecordEmptyView;
import com.cmic.supersim.util.ActivityManager;
import com.cmic.supersim.util.CallNumberTools;
import com.cmic.supersim.util.DataUtil;
import com.cmic.supersim.util.GsonUtil;
import com.cmic.supersim.util.MLogUtil;
import com.cmic.supersim.util.PhoneUtil;
import com.cmic.supersim.util.UMUtil;
import com.cmic.supersim.widget.CustomDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 拨打电话界面 fragment
 */
@NBSInstrumented
public class DialFragment extends BaseFragment implements View.OnClickListener,
                                                          ActionsCallbackListener, DialCallbackListener, DoubleCardDialog.CardSelectListener, CallNumberTools.CallPhoneEndListener, CallNumberTools.AnswerEndListener, DialRequestHelper.NetRequestCallback {

    private RecyclerView recordList;
    private DialButtonsWidget dialButtons;
    private RecordAdapter recordAdapter;
    /**
     * Target number of the confirmed call; onConfirm sets it and onCallStart dials it.
     */
    private String phoneNumber = "";
    /**
     * Decides whether onCallStart also issues the dialViaVPhone request and whether onCallEnd
     * fills the local record with card data.
     */
    private boolean vphoneCall = false;
    private RecyclerView contactsCardList;
    private View contactsCardLayout;
    private View timesLayout;
    private TextView timesText;
    private View showBtn;
    private View addCardView;
    private NumListAdapter numListAdapter;
    private DialCardAdapter cardAdapter;
    private RecordEmptyView emptyView;
    /**
     * Static flag that other screens can set; onResume reloads the record list once and then
     * clears the flag.
     */
    public static boolean contactsEdited;
    /**
     * Latest text from the dial widget, kept so the delayed searchTask and card lookups use the
     * current input.
     */
    private String inputNumber = "";
    /**
     * Null except during a confirmed V call; onCallStart reads its id whenever vphoneCall is true.
     */
    private DBVCard selectedCard = null;
    private String logPrefix = "[加v拨号界面]:";
    /**
     * Remaining-times text; while it is empty, entering mode 2 keeps the times layout hidden.
     */
    private String timesValue = "";
    /**
     * Reused across calls; onCallStart resets msgId and errorMsg to empty strings so an earlier
     * call's values never reach onCallEnd.
     */
    private JSONObject callExtras = new JSONObject();
    // 当前展示面板  0：隐藏面板  1：号码匹配界面  2：vcardId 展示面板
    private int dialMode = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dial;
    }

    @Override
    protected void initListener() {
        // Makes this fragment the single answer-end listener on the shared helper instance, so
        // incoming calls report to onAnswerEnd.
        DialStatusListenerHelper.getInstance().setAnswerEndListener(this);
        // 通话记录相关
        recordAdapter.setListener2(this);
        // 手机号码模糊匹配获取联系人列表相关
        numListAdapter.setListener(this);
        // 拨号面板相关回调事件
        dialButtons.setListener(this);
        timesLayout.setOnClickListener(this);
        showBtn.setOnClickListener(this);
        // The add-card footer belongs to cardAdapter; tapping it posts tab event 2 instead of
        // handling the card here.
        addCardView.findViewById(R.id.llAddCard).setOnClickListener(view -> {
            EventBus.getDefault().post(new VPhoneTabEvent(2));
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dialEvent(DialEvent event) {
        // Dispatches by flag; flags other than 100 to 104 are ignored.
        switch (event.getFlag()) {
            case 100:
                requestDialData();
                break;
            case 101:
                resetCardState();
                break;
            case 102:// 提示最近使用 虚拟号码的一些操作
                showVPhoneTip(true);
                break;
            case 103:    // 主动打开拨号弹窗拨打电话
                // Flag 103 posts tab event 0 and a view event, closes the activities stacked
                // above, and only then fills the dial widget when the number is non-empty.
                EventBus.getDefault().post(new VPhoneTabEvent(0));
                RxBus.getDefault().post(new ViewEvent(0, 0));
                String number = event.getNumber();
                ActivityManager.getInstance().finishTopActivities();
                if (!TextUtils.isEmpty(number)) {
                    onActionSelected(number);
                }
                break;
            case 104:// 重新获取权限成功之后的权限同步操作
                // Flag 104 re-syncs records once permission is granted and lets an existing empty
                // view update its permission state.
                CallRecordUtil.syncCallRecords(getActivity(), true, "申请完权限同步");
                if (emptyView != null) {
                    emptyView.onPermissionGranted();
                }
                break;
        }
    }

    @Override
    protected void initView() {
        initBase();
        recordList = rootView.findViewById(R.id.rvRecord);
        contactsCardLayout = rootView.findViewById(R.id.llContactsCard);
        timesLayout = rootView.findViewById(R.id.llVTimes);
        timesText = rootView.findViewById(R.id.tvTimes);
        contactsCardList = rootView.findViewById(R.id.rvContactsCard);
        showBtn = rootView.findViewById(R.id.ivShowBtn);
        dialButtons = rootView.findViewById(R.id.dialButtons);
        // 初始化recyclerview界面相关
        recordAdapter = new RecordAdapter(getContext(), new ArrayList<>());
        // Footers are inflated with a null parent and appended to each adapter so the last row is
        // not hidden behind the dial panel.
        View footView = LayoutInflater.from(getContext()).inflate(R.layout.item_blank_footer, null);
        recordAdapter.addFooterView(footView);
        // 联系人号码匹配界面
        numListAdapter = new NumListAdapter(getContext());
        View footView2 = LayoutInflater.from(getContext()).inflate(R.layout.item_blank_footer, null);
        numListAdapter.addFooterView(footView2);
        // 名片展示界面
        cardAdapter = new DialCardAdapter(getContext(), new ArrayList<>());
        addCardView = LayoutInflater.from(getContext()).inflate(R.layout.view_dial_add_new_card, null);
        cardAdapter.addFooterView(addCardView);

        recordList.setLayoutManager(new LinearLayoutManager(getContext()));
        recordList.setAdapter(recordAdapter);
        // No adapter is set here; onStatusChanged attaches numListAdapter or cardAdapter when the
        // mode becomes 1 or 2.
        contactsCardList.setLayoutManager(new LinearLayoutManager(getContext()));

        // Loads local records, starts the first sync and requests the remaining times before any
        // event arrives.
        loadInitialData();
    }

    /**
     * 初始化请求数据操作
     */
    public void loadInitialData() {
        // 加载本地通话记录
        CallRecordUtil.loadRecordList(getContext(), false, false, "初始化数据");
        // 首次同步调用
        CallRecordUtil.syncCallRecords(getContext(), true, "首次启动同步");
        // 请求虚拟名片列表数据
        DialRequestHelper.getInstance().queryFreeRemainMonth(getContext(), this);
    }

    /**
     * 重置时重新注册返回键监听
     */
    private void registerBackKey() {
        // Posted so it runs after the current frame; the root view must be focusable and hold
        // focus to receive key events through the OnKeyListener.
        getView().post(new Runnable() {
            @Override
            public void run() {
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();
                getView().setOnKeyListener((v, keyCode, event) -> {
                    MLogUtil.printLong("Fragment 返回键监听" + dialButtons.isPanelShown() + "=====" + keyCode);
                    // Consumes only the back key's ACTION_UP while the panel is shown; every other
                    // case returns false so the activity's normal back handling runs.
                    if (dialButtons.isPanelShown() && event.getAction() == KeyEvent.ACTION_UP && KeyEvent.KEYCODE_BACK == keyCode) {
                        // 关闭整个虚拟拨号面板
                        dialButtons.hidePanel();
                        // 清空虚拟名片展示相关
                        dialButtons.clearInput();
                        return true;
                    }
                    return false;
                });
            }
        });
    }

    /**
     * 首次页面初始化 同步完之后开始请求拨号数据
     */
    private void requestDialData() {
        // 请求虚拟名片列表数据
        DialRequestHelper.getInstance().queryFreeRemainMonth(getContext(), this);
        // 获取剩余次数数据
        DialRequestHelper.getInstance().loadNetCallHistory(getContext(), 0L, false);
    }

    /**
     * 重置虚拟号码展示相关状态
     */
    private void resetCardState() {
        // Always clears the times text; the card list and times layout are cleared at once only in
        // mode 2, and in other modes the empty timesValue keeps the layout hidden on the next
        // switch to mode 2.
        timesValue = "";
        if (dialMode == 2) {
            // 剩余次数和虚拟名片相关展示隐藏
            cardAdapter.clear();
            timesLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            // The times layout opens the login activity with the buyPackage action and a fromPage
            // of phone.
            case R.id.llVTimes:
                Map<String, Object> eventBody = new HashMap<>();
                eventBody.put("fromPage","phone");
                OriginLoginActivity.launchWithParams(getActivity(),"buyPackage",eventBody);
                break;
            case R.id.ivShowBtn:
                dialButtons.showPanel();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 获取通话记录回调事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(RefreshCallRecordEvent event) {
        List<DBCallRecord> records = event.getData();
        // An empty list clears the adapter's records and sets the empty view;
        // the first-sync times request runs only when there are records.
        if (records.size() == 0) {
            // An empty list still goes through replaceAll so stale rows are removed before the
            // empty view is shown.
            recordAdapter.replaceAll(records);
            // 暂无号码相关展示
            if (emptyView == null) {
                // Created once and reused; refreshState updates it on every empty result.
                emptyView = new RecordEmptyView(getContext());
            }
            emptyView.refreshState();
            recordAdapter.setEmptyView(emptyView);
        } else {
            recordAdapter.replaceAll(records);
            // Only the first sync's event triggers the times request; later refreshes just replace
            // the rows.
            if (event.isFirst()) {
                MLogUtil.printLong(logPrefix + "首次同步完成-最新一个通话记录---" + GsonUtil.toJson(event.getData().get(0)));
                // 首次同步完成后获取剩余次数
                DialRequestHelper.getInstance().loadNetCallHistory(getContext(), 0L, false);
            }
        }
    }

    /**
     * 名片列表数据回调事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetVCardList(RefreshVCardEvent event) {
        // Card events are applied only in mode 2. Type 103 replaces the list, and types 105, or
        // 104 with at least 11 input characters, rerun the local card lookup for inputNumber.
        if (dialMode == 2) {
            // 虚拟名片选择相关
            if (103 == event.getType()) {
                List<DBVCard> cardList = event.getCardList();
                // The selection is reset to the first card only when the count changes; replacing
                // 3 cards with 3 keeps the chosen index, while 3 becoming 2 selects index 0.
                if (cardAdapter.getData().size() != cardList.size()) {
                    cardAdapter.setSelectedPosition(0);
                }
                cardAdapter.replaceAll(cardList);
            } else if (105 == event.getType() || (104 == event.getType() && inputNumber != null && inputNumber.length() >= 11)) {
                // 查询虚拟名片数据
                VCardHelper.findVCardsAsync(requireContext(), inputNumber);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends an open_dial analytics event on each resume.
        UMUtil.onEventWithLabel(getContext(), "open_dial", "open_dial_num");
        // 重新注册一次返回键监听
        registerBackKey();
        if (contactsEdited) {
            contactsEdited = false;
            CallRecordUtil.loadRecordList(getContext(), false, false, "联系人编辑过");
        }
    }

    /**
     * 确认打电话的回调事件
     */
    @Override
    public boolean onConfirm(boolean isV, String mPhoneNumber) {
        // A V call needs a login; without one the login page opens and false is returned, so no
        // call starts.
        if (isV && !DataUtil.isLogin(getContext())) {
            Map<String, Object> eventBody = new HashMap<>();
            eventBody.put("fromPage", "vphoneDialPage");
            OriginLoginActivity.launchWithParams(requireActivity(), "login", eventBody);
            return false;
        }
        // Cleared first so a plain call never carries the card from an earlier V call.
        selectedCard = null;
        if (isV) {
            DBVCard card = cardAdapter.getSelectedCard();
            if (card == null) {
                showToast("请先选择一张名片!");
                return false;
            }
            selectedCard = card;
            // Binds the chosen card's id to the number before dialing, then records the dial
            // analytics event.
            DialUtil.bindCardToContact(getContext(), mPhoneNumber, card.getVId());
            UMUtil.onEvent(getContext(), "dail_vphone");
            UMUtil.reportEvent("dail_vphone");
        }
        phoneNumber = mPhoneNumber;
        vphoneCall = isV;
        MLogUtil.printLong(logPrefix + "点击拨号" + isV + "-" + mPhoneNumber);
        // The SIM slot list comes back through a callback. With more than one slot the dialog
        // picks the slot, and its result reaches this fragment through the listener set in
        // showSimSelectDialog. Otherwise onCallStart gets -1. The method returns true before the
        // call actually starts.
        PhoneUtil.getSimSlotList(getActivity(), new PhoneUtil.SimSizeCallback() {
            @Override
            public void onSimSlotList(List<Integer> simSizeList) {
                if (simSizeList.size() > 1) {
                    showSimSelectDialog(simSizeList);
                } else {
                    onCallStart(-1);
                }
            }
        });
        return true;
    }

    @Override
    public void onActionSelected(String number) {
        // 拨号盘号码快捷选择
        dialButtons.setNumber(number, true);
    }

    @Override
    public void onAnswerEnd(DBCallRecord callRecord) {
        if (callRecord != null) {
            try {
                // 接听到电话结束回调
                MLogUtil.printLong(logPrefix + "通话结束-来电：" + GsonUtil.toJson(callRecord));
                // Failures while adding the record are caught so the sync and times refresh below
                // still run.
                recordAdapter.addRecord(getActivity(), callRecord);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 通话结束之后的同步操作
        CallRecordUtil.syncCallRecords(getContext(), false, "接听电话结束");
        // 接口请求 更新 剩余通话次数
        DialRequestHelper.getInstance().loadNetCallHistory(getContext(), 0L, true);
    }

    private void showSimSelectDialog(List<Integer> simSizeList) {
        DoubleCardDialog doubleCardDialog = new DoubleCardDialog(getContext(), simSizeList);
        // The dialog reports the chosen slot back through this fragment's CardSelectListener.
        doubleCardDialog.setCardSelectListener(this);
        doubleCardDialog.show();
    }

    @Override
    public void onCallStart(int cardSlot) {
        MLogUtil.printLong(logPrefix + "开始拨号-" + phoneNumber);
        // 如果选了虚拟号码 请求虚拟号码通话中相关接口
        if (vphoneCall) {
            // Reset before the request so that onCallEnd reads empty strings if no dial result has
            // arrived yet.
            try {
                callExtras.put("msgId", "");
                callExtras.put("errorMsg", "");
            } catch (Exception ignore) {}
            // selectedCard is not null here, because onConfirm returns early for a V call without
            // a selected card.
            DialRequestHelper.getInstance().dialViaVPhone(getContext(), phoneNumber, selectedCard.getVId(), this);
        }
        // The native dial runs for both call types; onCallEnd receives its record when the call
        // finishes.
        CallNumberTools.dialWithSimAndRecord(getActivity(), phoneNumber, cardSlot, this);
    }

    @Override
    public void onDialResult(String msgId, String errorMsg) {
        try {
            MLogUtil.printLong("onMsgIdCallback:" + msgId + "errorMsg:" + errorMsg);
            // Stores the request's result for onCallEnd, which may be called before or after this
            // callback.
            callExtras.put("msgId", msgId);
            callExtras.put("errorMsg", errorMsg);
        } catch (Exception ignore) {}
        // 未获取到msgId时弹出失败提示
        if (msgId == null && errorMsg != null) {
            // The failure dialog appears only when msgId is null and an error message is present;
            // a null msgId with no message shows nothing.
            new CustomDialog(getContext(), "失败提示", errorMsg, null, "确定", R.mipmap.icon_warning).show();
        }
    }

    @Override
    public void onCallEnd(DBCallRecord callRecord) {
        // 拨打电话结束回调
        if (callRecord != null) {
            // Processing steps are wrapped so a failure while filling, reporting or adding the
            // record falls back to a full sync.
            try {
                MLogUtil.printLong(logPrefix + "通话结束-拨出：" + GsonUtil.toJson(callRecord));
                // 拨打电话之后的一些操作
                if (vphoneCall) {
                    // optString returns the empty string set in onCallStart if the dial result
                    // never arrived.
                    VRecordDealUtil.fillLocalRecord(getContext(), callRecord, selectedCard, callExtras.optString("msgId"), callExtras.optString("errorMsg"));
                }
                // 保存本次通话相关数据
                DialUtil.reportCallResult(getContext(), vphoneCall, callExtras, callRecord, selectedCard);
                // 展示拨号记录界面
                recordAdapter.addRecord(getActivity(), callRecord);
            } catch (Exception e) {
                e.printStackTrace();
                MLogUtil.printLong("通话结束error:" + e.getMessage());
                // The sync rebuilds records from the source, replacing the direct addRecord that
                // failed.
                CallRecordUtil.syncCallRecords(getContext(), false, "拨打电话结束回调");
            }
        } else {
            // No record was produced, so the list is refreshed by a sync.
            CallRecordUtil.syncCallRecords(getContext(), false, "拨打电话结束回调2");
        }
    }

    @Override
    public void onStatusChanged(int currentStatus, String inputNumber) {
        // 输入的文字
        this.inputNumber = inputNumber;
        // Layout and adapter changes run only on a mode change; every call still updates
        // inputNumber and the search or card queries below.
        if (currentStatus != dialMode) {
            // 切换状态之后的一些属性变更 adapter设置 layout 相关属性变化
            dialMode = currentStatus;
            contactsCardLayout.setVisibility(dialMode == 0 ? View.GONE : View.VISIBLE);
            // Example: switching from 0 to 2 with timesValue "5" shows the card panel and the
            // times layout; with an empty timesValue the layout stays hidden until onRemainMonth
            // arrives.
            timesLayout.setVisibility((dialMode == 2 && !TextUtils.isEmpty(timesValue)) ? View.VISIBLE : View.GONE);
            if (currentStatus == 0) {
                // Clears old matches in mode 0 so the next switch to mode 1 does not briefly show
                // results for earlier input.
                numListAdapter.setNewInstance(new ArrayList<>());
            } else if (1 == currentStatus) {
                contactsCardList.setAdapter(numListAdapter);
            } else if (2 == currentStatus) {
                contactsCardList.setAdapter(cardAdapter);
            }
            MLogUtil.printLong(logPrefix + "当前展示的状态：" + dialMode);
        }
        if (1 == currentStatus) {
            // 手机号码-虚拟拨号顶部展示联系人
            showBtn.removeCallbacks(searchTask);
            // Debounces the search: each change in mode 1 cancels the pending task and schedules
            // it 300 ms later, so fast typing of "138" runs one search for "138".
            showBtn.postDelayed(searchTask, 300);
        } else if (2 == currentStatus) {
            // Without a login token the card list is emptied and neither the local lookup nor the
            // times request runs.
            if (TextUtils.isEmpty(DataUtil.getLoginToken(getContext()))) {
                cardAdapter.clear();
            } else {
                // Each input change in mode 2 selects the first card again before the lookup
                // refreshes the list.
                cardAdapter.setSelectedPosition(0);
                // 查询本地数据
                Context context = requireContext();
                VCardHelper.findVCardsAsync(context, inputNumber);
                // 请求虚拟名片列表数据
                DialRequestHelper.getInstance().queryFreeRemainMonth(getContext(), this);
            }
        }
    }

    /**
     * Uses inputNumber as it is when the delay ends; the result is applied only if the callback's
     * number is still the current inputNumber object (compared by reference), so a search
     * overtaken by newer input is dropped.
     */
    private Runnable searchTask = new Runnable() {
        @Override
        public void run() {
            DialUtil.searchPhoneList(getContext(), inputNumber, (number, data) -> {
                if (inputNumber == number) {
                    numListAdapter.setNewInstance(data);
                }
            });
        }
    };

    @Override
    public void onRemainMonth(String times) {
        // 剩余次数
        timesValue = times;
        // Example: times "5" sets the text to "5次"; the layout is shown now only in mode 2, and
        // otherwise later by onStatusChanged.
        timesText.setText(timesValue + "次");
        if (dialMode == 2) {
            // 刷新生效
            timesLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提示最近使用虚拟号码拨打
     */
    public void showVPhoneTip(boolean boolValue) {
        // Returns quietly when the view or tip is absent, so the tip can be requested before the
        // layout exists.
        if (rootView == null) {
            return;
        }
        View tipView= rootView.findViewById(R.id.ivVTip);
        if (tipView == null) {
            return;
        }
        // true shows the tip only if the stored isVPhoneTipsShown flag is set, and hides it again
        // after 10 seconds; false hides it if it is visible.
        if (boolValue) {
            //  点击拨打的时候 判定是否需要执行提示
            if (DataUtil.getBoolean(getContext(), "isVPhoneTipsShown")) {
                tipView.setVisibility(View.VISIBLE);
                tipView.postDelayed(() -> tipView.setVisibility(View.GONE),10*1000);
            }
        } else {
            // 清空的时候取消提示
            if (tipView.getVisibility() == View.VISIBLE) {
                tipView.setVisibility(View.GONE);
            }
        }
    }
}
