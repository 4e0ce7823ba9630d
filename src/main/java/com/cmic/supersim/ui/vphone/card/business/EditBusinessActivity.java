/*
 * Drives one form for creating or editing a business card, in three modes taken from the intent's
 * "type" extra: "1" adds the user's own card with the real name locked, "4" adds a card prefilled
 * from a scan result, and any other value edits a stored card loaded by id. Each submit path runs
 * buildCard to check and encrypt the fields, records a pending action code and card, and sends the
 * joined text for a content censor. The censor callback then either saves the card directly or
 * posts it as a sticky event and opens the template selector. A success from the save request or
 * an OK result from the template page closes the form.
 */
package com.cmic.supersim.ui.vphone.card.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.cmic.supersim.R;
import com.cmic.supersim.activity.OriginPictureSelectorActivity;
import com.cmic.supersim.activity.SelectPhoneActivity;
import com.cmic.supersim.bean.InterceptEvent;
import com.cmic.supersim.bean.ScanCardInfo;
import com.cmic.supersim.bean.card.PhoneTypeBean;
import com.cmic.supersim.bean.event.ChooseBusTemplatesEvent;
import com.cmic.supersim.bean.event.RefreshBusCardEvent;
import com.cmic.supersim.db.card.BusinessCardHelper;
import com.cmic.supersim.greendaobean.card.DBBusinessCard;
import com.cmic.supersim.ui.vphone.card.CardBaseActivity;
import com.cmic.supersim.ui.vphone.card.CardRequest;
import com.cmic.supersim.ui.vphone.card.adapter.AddPhoneAdapter;
import com.cmic.supersim.ui.vphone.card.dialog.BusCardDeleteConfirmDialog;
import com.cmic.supersim.util.AESUtil;
import com.cmic.supersim.util.DataUtil;
import com.cmic.supersim.util.GlideUtil;
import com.cmic.supersim.util.GsonUtil;
import com.cmic.supersim.util.RegexUtil;
import com.cmic.supersim.util.StrUtil;
import com.cmic.supersim.util.ToastUtil;
import com.cmic.supersim.util.ToolsUtil;
import com.cmic.supersim.util.log.JLog;
import com.cmic.supersim.widget.CustomDialog;
import com.google.gson.reflect.TypeToken;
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
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑名片页面
 */
@NBSInstrumented
public class EditBusinessActivity extends CardBaseActivity implements View.OnClickListener, CardRequest.IBusEditListener, CardRequest.IBusContentCensorListener {

    public static final String TAG = EditBusinessActivity.class.getName();
    public NBSTraceUnit traceUnit;
    private ImageView rightBackView;
    private TextView changeView;
    private ImageView userPhotoView;
    private LinearLayout addPhoneLayout;
    private RecyclerView phoneRecyclerView;
    private EditText nameEdit;
    private EditText companyEdit;
    private EditText positionEdit;
    private EditText emailEdit;
    private EditText addressEdit;
    private EditText remarkEdit;
    private LinearLayout editLayout;
    private TextView addNextView;
    private TextView deleteView;
    private TextView nextView;
    /**
     * Path of a newly picked photo, set only by the RxBus picture event; while it stays empty,
     * buildCard leaves the card's existing head image untouched.
     */
    private String headImagePath;
    /**
     * Gate checked first in buildCard; initView sets it true for modes "1" and edit, and mode "4"
     * recomputes it on every submit.
     */
    private boolean nameVerified;
    private AddPhoneAdapter phoneAdapter;
    private ArrayList<PhoneTypeBean> phoneTypeList;
    /**
     * Action code carried from a submit method to onCensorPass: "1" new card, "2" edited card
     * going to templates, "5" direct save.
     */
    private String pendingType;
    /**
     * Validated card waiting for the censor result; it is replaced on every submit, so only the
     * latest attempt is acted on.
     */
    private DBBusinessCard pendingCard;
    //传递过来的名片扫描结果
    private ScanCardInfo scanCardInfo;
    //页面类型：1新增我的名片，4扫描新增名片，其他为编辑名片
    private String cardType;
    /**
     * Filled only when the card lookup event arrives; until then the save, next and delete actions
     * return without doing anything.
     */
    private DBBusinessCard businessCard = null;
    /**
     * Built once, on the first delete tap, with the card that was loaded at that moment, and
     * reused for later taps.
     */
    private BusCardDeleteConfirmDialog deleteDialog;
    private CardRequest cardRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_business;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(EditBusinessActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    /**
     * 保存信息
     *
     * @param card 名片对象
     * @return 填充后的名片，校验失败时返回null
     */
    private DBBusinessCard buildCard(DBBusinessCard card) {
        JLog.debug("保存输入信息");
        // For a scanned card the name field stays editable, so the name is compared against the
        // account's real name on each attempt, after trimming; a mismatch stops the save at the
        // next check.
        if ("4".equals(cardType)) {
            JLog.debug("扫描新增名片");
            String realName = Objects.requireNonNull(DataUtil.getUserInfo()).getRealName();
            JLog.debug(TAG, "info.getName() is:" + scanCardInfo.getName());
            JLog.debug(TAG, "用户修改后的姓名为:" + nameEdit.getText().toString().trim());
            JLog.debug(TAG, "realName is:" + realName);
            nameVerified = realName.equals(nameEdit.getText().toString().trim());
        }
        if (!nameVerified) {
            Toast.makeText(this, R.string.inconsistent_with_realname, Toast.LENGTH_SHORT).show();
            return null;
        }
        // Checks run in the order name, company, position, phones, email, and the first failure
        // shows its toast and returns null. Fields set before the failure stay on the passed card,
        // so callers hand in a fresh object or a clone.
        String strName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(strName)) {
            Toast.makeText(this, R.string.name_null_tips, Toast.LENGTH_SHORT).show();
            return null;
        }
        // Each text field is encrypted separately with AESUtil, and fillCardInfo reverses this one
        // field at a time.
        card.setName(AESUtil.encrypt(strName));
        if (!TextUtils.isEmpty(headImagePath)) {
            // The picked file is stored inline as Base64 on the card rather than as a path.
            card.setHeadImg(ToolsUtil.fileToBase64(headImagePath, true));
        }
        String strCompany = companyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(strCompany)) {
            Toast.makeText(this, R.string.company_null_tips, Toast.LENGTH_SHORT).show();
            return null;
        }
        card.setCompany(AESUtil.encrypt(strCompany));
        String strPosition = positionEdit.getText().toString().trim();
        if (TextUtils.isEmpty(strPosition)) {
            Toast.makeText(this, R.string.position_null_tips, Toast.LENGTH_SHORT).show();
            return null;
        }
        card.setPosition(AESUtil.encrypt(strPosition));
        // Reads the adapter's live rows, so edits made in the list and rows added or removed there
        // are all included.
        phoneTypeList = (ArrayList<PhoneTypeBean>) phoneAdapter.getData();
        JLog.debug(TAG, "phoneList = " + phoneTypeList.size());
        List<PhoneTypeBean> listPhoneType = new ArrayList<>();
        //只取号码不为空的项，空的项不予保存
        for (PhoneTypeBean phoneTypeBean : phoneTypeList) {
            if (phoneTypeBean != null) {
                if (!TextUtils.isEmpty(phoneTypeBean.getPhone())) {
                    listPhoneType.add(phoneTypeBean);
                }
            }
        }
        if (listPhoneType.size() == 0) {
            Toast.makeText(this, R.string.phone_null_tips, Toast.LENGTH_SHORT).show();
            return null;
        }
        // The kept phone rows are serialised to one JSON array and encrypted as a single value.
        card.setPhone(AESUtil.encrypt(GsonUtil.toJson(listPhoneType)));

        String strEmail = emailEdit.getText().toString().trim();
        //处理邮箱可能为空的情况
        card.setEmails(AESUtil.encrypt(strEmail));
        if (!TextUtils.isEmpty(strEmail)) {
            JLog.debug(TAG, "检查邮箱地址");
            if (!RegexUtil.isEmail(strEmail)) {
                Toast.makeText(this, R.string.email_invalid, Toast.LENGTH_SHORT).show();
                return null;
            }
        }
        card.setAddress(AESUtil.encrypt(addressEdit.getText().toString().trim()));
        // The remark is the one text field stored as typed, without encryption; buildAuditContent
        // and fillCardInfo read it directly.
        card.setRemark(remarkEdit.getText().toString().trim());
        return card;
    }


    /**
     * 新增名片，先提交内容审核
     */
    private void submitNewCard() {
        // A new card starts from an empty DBBusinessCard, so only the fields set in buildCard
        // carry values.
        DBBusinessCard card = buildCard(new DBBusinessCard());
        if (card == null) {
            return;
        }
        String auditContent = buildAuditContent(card);
        String encryptStr = AESUtil.encrypt(auditContent);
        pendingType = "1";
        pendingCard = card;
        submitContent(encryptStr);
    }

    /**
     * 编辑名片信息后进入下一步
     */
    private void submitEditedCard() {
        if (businessCard == null) {
            return;
        }
        // Works on a clone so that a failed check or a censor rejection leaves the loaded card,
        // which is also held by the delete dialog, unchanged.
        DBBusinessCard cardUpdated = (DBBusinessCard) businessCard.clone();
        DBBusinessCard card = buildCard(cardUpdated);
        if (card == null) {
            return;
        }
        String auditContent = buildAuditContent(card);
        String encryptStr = AESUtil.encrypt(auditContent);
        pendingType = "2";
        pendingCard = card;
        submitContent(encryptStr);
    }

    /**
     * 保存信息
     */
    private void saveCard() {
        JLog.debug(TAG, "编辑页面点击了保存");
        if (businessCard == null) {
            return;
        }
        // Same clone, check and censor steps as submitEditedCard; only the code "5" differs, which
        // makes onCensorPass save the card directly instead of opening templates.
        DBBusinessCard cardUpdated = (DBBusinessCard) businessCard.clone();
        DBBusinessCard card = buildCard(cardUpdated);
        if (card == null) {
            JLog.debug(TAG, "card is null");
            return;
        }
        String auditContent = buildAuditContent(card);
        String encryptStr = AESUtil.encrypt(auditContent);
        pendingType = "5";
        pendingCard = card;
        submitContent(encryptStr);
    }

    @SuppressLint("NonConstantResourceId")
    private void initPhoneAdapter() {
        // Built over the list that initView prepared for the current mode, so the rows seeded
        // there appear as soon as the adapter is set.
        phoneAdapter = new AddPhoneAdapter(this, phoneTypeList);
        phoneAdapter.addChildClickViewIds(R.id.iv_icon_delete, R.id.tv_bus_phone_type);
        // The delete icon removes its row outright, and the type label opens the type picker for
        // that row's position.
        phoneAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.iv_icon_delete:
                    phoneAdapter.remove(position);
                    break;
                case R.id.tv_bus_phone_type:
                    pickPhoneType((AddPhoneAdapter) adapter, position);
                    break;
                default:
            }
        });
        phoneRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        phoneRecyclerView.setAdapter(phoneAdapter);
        phoneAdapter.notifyDataSetChanged();
    }

    /**
     * 修改图像，订阅相册选择后的图片消息
     */
    private void registerInterceptEvent() {
        // Every photo pick is delivered through RxBus instead of an activity result; only events
        // whose fragment flag is 8 update the path and the preview.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<InterceptEvent>() {
            @Override
            public void onEvent(InterceptEvent result) {
                if (8 == result.getFragmentFlg()) {
                    headImagePath = result.getData();
                    GlideUtil.loadRoundedFile(userPhotoView, headImagePath, 33);
                }
            }
        });
    }

    /**
     * 申请相机和本地存储权限
     */
    private void requestPhotoPermission() {
        // The picture selector opens only when all three permissions are granted. A partial grant
        // does nothing, and a denial shows a dialog that closes the page.
        XXPermissions.with(this)
                .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            Intent photoIntent = new Intent(EditBusinessActivity.this, OriginPictureSelectorActivity.class);
                            startActivity(photoIntent);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        showPermissionDeniedDialog();
                    }
                });
    }

    /**
     * 显示删除对话框
     */
    private void showDeleteDialog() {
        if (businessCard == null) {
            return;
        }
        if (deleteDialog == null) {
            deleteDialog = new BusCardDeleteConfirmDialog(this, cardRequest, businessCard);
        }
        deleteDialog.show();
    }

    /**
     * 显示授权失败对话框
     */
    private void showPermissionDeniedDialog() {
        CustomDialog accountErrorDialog = new CustomDialog(this, "提示", "“授权失败，无法获取头像", "", "确认", -1);
        // Confirming this dialog also finishes the activity, so a refused permission ends the
        // whole edit.
        accountErrorDialog.setListener((result) -> {
            if (result) {
                accountErrorDialog.dismiss();
                finish();
            }
        });
        accountErrorDialog.show();
    }

    @Override
    protected void initData() {
        // The event bus is registered before the card lookup starts; onGetBusCardListEvent is the
        // method that receives the result.
        registerEventBus();
        cardRequest = new CardRequest(this);
        cardRequest.setBusEditListener(this);
        cardRequest.setBusContentCensorListener(this);
        // The mode is read here, and initView branches on it, so initData has to run before
        // initView; phoneTypeList is also created here, before initView adds rows to it.
        cardType = getIntent().getStringExtra("type");
        String cardId = getIntent().getStringExtra("CardId");
        // With no card id nothing is loaded, which is expected for the two add modes.
        if (!TextUtils.isEmpty(cardId)) {
            JLog.debug(TAG, "开始查询商务名片。");
            BusinessCardHelper.getBusByCardIdAsync(cardId);
        }
        phoneTypeList = new ArrayList<>();
        registerInterceptEvent();
    }

    @Override
    protected void initListener() {
        rightBackView.setOnClickListener(this);
        userPhotoView.setOnClickListener(this);
        addPhoneLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        addNextView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        changeView.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        rightBackView = findViewById(R.id.iv_right_back);
        TextView titleView = findViewById(R.id.tv_right_title);
        changeView = findViewById(R.id.tv_right_change);
        userPhotoView = findViewById(R.id.iv_user_photo);
        addPhoneLayout = findViewById(R.id.ll_add_phone);
        editLayout = findViewById(R.id.edit_layout);
        phoneRecyclerView = findViewById(R.id.rv_add_phone);
        phoneRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        nameEdit = findViewById(R.id.et_user_name);
        companyEdit = findViewById(R.id.et_user_company);
        positionEdit = findViewById(R.id.et_user_position);
        emailEdit = findViewById(R.id.et_user_email);
        addressEdit = findViewById(R.id.et_user_address);
        remarkEdit = findViewById(R.id.et_user_remark);
        addNextView = findViewById(R.id.tv_add_next);
        deleteView = findViewById(R.id.tv_bus_delete);
        nextView = findViewById(R.id.tv_bus_next);
        //新增名片页面的姓名固定为实名
        if ("1".equals(cardType)) {
            titleView.setText(R.string.add_my_card);
            nameEdit.setText(Objects.requireNonNull(DataUtil.getUserInfo()).getRealName());
            nameEdit.setEnabled(false);
            //默认姓名是一致的
            nameVerified = true;
            phoneTypeList.add(new PhoneTypeBean(0, DataUtil.getPhoneNumber(this)));
            addNextView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.GONE);
            nextView.setVisibility(View.GONE);
            changeView.setVisibility(View.GONE);
        } else if ("4".equals(cardType)) {
            titleView.setText(R.string.add_card);
            scanCardInfo = (ScanCardInfo) getIntent().getSerializableExtra("info");
            // A scan launch without the info extra closes the page and skips the rest of the
            // setup.
            if (scanCardInfo == null) {
                finish();
                return;
            }
            nameEdit.setText(scanCardInfo.getName());
            companyEdit.setText(scanCardInfo.getCompanyName());
            if (scanCardInfo.getPhoneArray() != null) {
                phoneTypeList.addAll(scanCardInfo.getPhoneArray());
            }
            positionEdit.setText(scanCardInfo.getJobTitleStr());
            addressEdit.setText(scanCardInfo.getCompanyAddr());
            // Guarantees at least one phone row, an empty one, when the scan produced no numbers,
            // so the user has a row to type into.
            if (scanCardInfo.getPhoneArray() == null || scanCardInfo.getPhoneArray().size() == 0) {
                phoneTypeList.add(new PhoneTypeBean(0, ""));
            }
            ArrayList<String> emailAddrArray = scanCardInfo.getEmailAddrArray();
            // Only the first scanned email is shown; any others are dropped.
            if (emailAddrArray.size() > 0) {
                emailEdit.setText(emailAddrArray.get(0));
            }
            addNextView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.GONE);
            nextView.setVisibility(View.GONE);
            changeView.setVisibility(View.GONE);
            //编辑商务名片页面
        } else {
            // Edit mode locks the name and treats it as verified; the other fields stay empty
            // until fillCardInfo runs on the loaded card.
            titleView.setText(R.string.edit_card);
            changeView.setText(R.string.save);
            nextView.setText(R.string.next);
            addNextView.setVisibility(View.GONE);
            deleteView.setVisibility(View.VISIBLE);
            nextView.setVisibility(View.VISIBLE);
            changeView.setVisibility(View.VISIBLE);
            nameEdit.setEnabled(false);
            nameVerified = true;
        }
        // Runs last, so the rows added by the mode branch above are already in the list when the
        // adapter is attached.
        initPhoneAdapter();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The header check mark saves directly ("5"), the next button in edit mode goes to
        // templates ("2"), and the add button goes to templates ("1"); all three pass through the
        // censor first.
        switch (view.getId()) {
            case R.id.iv_right_back:
                finish();
                break;
            case R.id.iv_user_photo:
                requestPhotoPermission();
                break;
            case R.id.ll_add_phone:
                // Appends a blank row; buildCard later drops it again if no number is typed in.
                phoneAdapter.addData(new PhoneTypeBean());
                break;
            case R.id.tv_bus_delete:
                showDeleteDialog();
                break;
            case R.id.tv_bus_next:
                submitEditedCard();
                break;
            case R.id.tv_add_next:
                submitNewCard();
                break;
            case R.id.edit_layout:
                JLog.debug(TAG, "点击了备注");
                // Tapping anywhere in the remark area moves focus to the remark field and toggles
                // the soft keyboard.
                remarkEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.tv_right_change:
                saveCard();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any loading indicator the request helper still shows when the page closes during
        // a request.
        cardRequest.dismissLoading();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBusCardListEvent(RefreshBusCardEvent event) {
        JLog.debug(TAG, "接收到onGetBusCardListEvent事件");
        // Only events of type 106 carry the card lookup, and the first card in the list is taken
        // as the one being edited.
        if (106 == event.getType()) {
            businessCard = (DBBusinessCard) event.getCardList().get(0);
            JLog.debug(TAG, "查询结果：" + businessCard.toString());
            fillCardInfo(businessCard);
        }
    }

    @Override
    public void onSuccess() {
        // Called by the edit request after the card is saved; the OK result lets the caller react
        // before this page closes.
        setResult(RESULT_OK);
        //操作成功，关闭页面
        finish();
    }

    /**
     * 根据查询到的名片，填充页面数据
     *
     * @param businessCard 业务名片
     */
    private void fillCardInfo(DBBusinessCard businessCard) {
        if (businessCard != null) {
            // An empty stored head image falls back to the grey placeholder icon.
            if (!TextUtils.isEmpty(businessCard.getHeadImg())) {
                GlideUtil.loadRoundedUrl(userPhotoView, businessCard.getHeadImg(), 32);
            } else {
                userPhotoView.setImageResource(R.mipmap.icon_photo_gray);
            }
            nameEdit.setText(AESUtil.decrypt(businessCard.getName()));
            companyEdit.setText(AESUtil.decrypt(businessCard.getCompany()));
            positionEdit.setText(AESUtil.decrypt(businessCard.getPosition()));
            emailEdit.setText(AESUtil.decrypt(businessCard.getEmails()));
            addressEdit.setText(AESUtil.decrypt(businessCard.getAddress()));
            remarkEdit.setText(businessCard.getRemark());
            addNextView.setVisibility(View.GONE);
            deleteView.setVisibility(View.VISIBLE);
            nextView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(businessCard.getPhone())) {
                // Stored phones are decrypted, parsed back into PhoneTypeBean rows, and appended
                // to the shared list before the adapter is refreshed.
                phoneTypeList.addAll(GsonUtil.fromJson(AESUtil.decrypt(businessCard.getPhone()), new TypeToken<List<PhoneTypeBean>>() {
                }));
            }
            phoneAdapter.notifyDataSetChanged();
        }
    }


    private void submitCard(DBBusinessCard card) {
        if (card == null) {
            JLog.debug(TAG, "card is null");
            return;
        }
        // Passes the edit code "2" along with the card waiting for censor; the result comes back
        // through onSuccess or onEditFail.
        cardRequest.editBusCard("2", card, true);
    }


    private String buildAuditContent(DBBusinessCard card) {
        // Joins company, position, email, address and remark with "、". For example, C, P, E, A and
        // R give "C、P、E、A、R". The name and phones are not part of the censored text.
        String content = AESUtil.decrypt(card.getCompany()) + "、" + AESUtil.decrypt(card.getPosition()) + "、" +
                AESUtil.decrypt(card.getEmails()) + "、" + AESUtil.decrypt(card.getAddress()) + "、" + card.getRemark();
        JLog.debug("需要审核的内容是:" + content);
        return content;
    }

    @Override
    public void onCensorPass() {
        // Routes the censored card by the code its submit method recorded: "5" is saved at once,
        // while "1" and "2" go to the template selector.
        if (pendingType.equals("5")) {
            submitCard(pendingCard);
        } else if (pendingType.equals("2") || pendingType.equals("1")) {
            openTemplateSelector(pendingCard, pendingType);
        }
    }

    @Override
    public void onCensorFail(String msg) {
        // Only a toast is shown; the form and the pending fields stay as they are, so the user can
        // correct the text and submit again.
        ToastUtil.showResource(this, R.string.content_censor_fail);
    }

    /**
     * 打开业务名片模板
     *
     * @param busCard 业务名片
     * @param type    需要处理的请求类型
     */
    private void openTemplateSelector(DBBusinessCard busCard, String type) {
        JLog.warn(TAG, "开始发送消息选择商务名片模板，busCard:" + busCard + " type:" + type);
        Intent intent = new Intent(this, BusinessTemplatesActivity.class);
        intent.putExtra("type", type);
        if (type.equals("2")) {
            // Posted as a sticky event so that a subscriber that registers after the launch still
            // receives it; 110 marks an edited card and 109 a new one.
            EventBus.getDefault().postSticky(new ChooseBusTemplatesEvent(busCard, 110));
        } else if (type.equals("1")) {
            EventBus.getDefault().postSticky(new ChooseBusTemplatesEvent(busCard, 109));
        }
        // Launched for a result, and templateLauncher closes this page when the template page
        // returns OK.
        templateLauncher.launch(intent);
    }


    /**
     * 上传名片要审核的内容
     *
     * @param content 名片内容
     */
    private void submitContent(String content) {
        if (content == null) {
            JLog.debug(TAG, "content is null");
            return;
        }
        // The second argument passed here is true, the same as in the editBusCard call in
        // submitCard.
        cardRequest.censorBusCardContent(content, true);
    }

    @Override
    public void onEditFail(String msg) {
        ToastUtil.show(this, msg);
    }

    /**
     * 选择电话号码类型
     */
    private void pickPhoneType(AddPhoneAdapter phoneAdapter, int position) {
        Intent spIntent = new Intent(EditBusinessActivity.this, SelectPhoneActivity.class);
        spIntent.putExtra("item_position", position);
        // Sends the row's current type so the picker can show it; the row index is kept in
        // pickPosition because the result callback does not get it back.
        spIntent.putExtra("item_type", phoneAdapter.getItem(position).getPhoneTypeId());
        pickPosition = position;
        phoneTypeLauncher.launch(spIntent);
    }

    // 启动器须在页面启动前注册：模板页返回成功时关闭本页；号码类型页返回所选类型
    private final ActivityResultLauncher<Intent> templateLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (RESULT_OK == result.getResultCode()) {
                    finish();
                }
            });
    private int pickPosition;
    private final ActivityResultLauncher<Intent> phoneTypeLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
            int position = pickPosition;
            Intent data = result.getData();
            // A cancelled pick returns no data and leaves the row unchanged.
            if (data == null) {
                return;
            }
            String phoneType = data.getStringExtra("item_type");
            JLog.debug(TAG, "当前位置 position = " + position + "，phoneType = " + phoneType);
            // The picker returns a label string, which StrUtil.labelToType converts back to the
            // numeric type id stored on the row.
            phoneAdapter.getItem(position).setPhoneTypeId(StrUtil.labelToType(this, phoneType));
            phoneAdapter.notifyDataSetChanged();
        });


    /**
     * Starts the form in scan mode "4" with the scan result as a Serializable extra; initView
     * reads that extra back.
     */
    public static void start(Context context, ScanCardInfo info) {
        Intent intent = new Intent(context, EditBusinessActivity.class);
        //编辑页面标记为名片新增
        intent.putExtra("type", "4");
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The remaining lifecycle overrides only wrap the super calls with NBS tracing calls and
        // add no page logic.
        NBSActionInstrumentation.onKeyDownAction(keyCode, EditBusinessActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(EditBusinessActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(EditBusinessActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(EditBusinessActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(EditBusinessActivity.class.getName());
        super.onStop();
    }
}
