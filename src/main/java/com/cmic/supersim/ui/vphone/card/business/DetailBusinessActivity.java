/*
 * Shows one stored business card, chosen by the "CardId" intent extra, in one of four style
 * layouts, with a QR code and edit, share and default-card actions. initData registers for events
 * and creates a CardRequest with this activity as its listener. Each onResume asks
 * BusinessCardHelper to load the card asynchronously and asks CardRequest for a share URL with
 * flag 2. The card comes back as a RefreshBusCardEvent of type 106, which sets businessCard and
 * fills every layout through bindCardData. URLs come back through onShared: flag 2 draws the QR
 * code, and any other flag opens the share dialog. businessCard is null until that event arrives,
 * and the checkbox handler and share dialog both read it.
 */
package com.cmic.supersim.ui.vphone.card.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cmic.supersim.R;
import com.cmic.supersim.bean.card.PhoneTypeBean;
import com.cmic.supersim.bean.event.RefreshBusCardEvent;
import com.cmic.supersim.db.card.BusinessCardHelper;
import com.cmic.supersim.greendaobean.card.DBBusinessCard;
import com.cmic.supersim.ui.vphone.card.CardBaseActivity;
import com.cmic.supersim.ui.vphone.card.CardRequest;
import com.cmic.supersim.ui.vphone.card.dialog.BusShareUrlDialog;
import com.cmic.supersim.ui.vphone.card.utils.QRCodeUtil;
import com.cmic.supersim.util.AESUtil;
import com.cmic.supersim.util.GlideUtil;
import com.cmic.supersim.util.GsonUtil;
import com.cmic.supersim.util.StrUtil;
import com.cmic.supersim.util.UMUtil;
import com.cmic.supersim.util.Utils;
import com.cmic.supersim.util.log.JLog;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商务名片详情页
 */
@NBSInstrumented
public class DetailBusinessActivity extends CardBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, CardRequest.IBusListener {

    /**
     * The full class name is used as the log tag for the JLog calls below.
     */
    private static final String TAG = DetailBusinessActivity.class.getName();
    public NBSTraceUnit traceUnit;
    /**
     * Created in initData. It reports share results through onShared and onShareFail, and
     * onDestroy dismisses its loading indicator.
     */
    private CardRequest cardRequest;
    /**
     * Read from the "CardId" extra. The share calls pass it to Long.parseLong, so any non-numeric
     * id throws NumberFormatException there.
     */
    private String cardId;
    private ImageView backButton;
    private TextView editButton;
    /**
     * There is one included layout per style id "1" to "4". bindCardData makes only the matching
     * one visible.
     */
    private ConstraintLayout detailLayout1;
    private ConstraintLayout detailLayout2;
    private ConstraintLayout detailLayout3;
    private ConstraintLayout detailLayout4;
    /**
     * Only styles 1, 2 and 4 have a photo view; style 3 shows text only.
     */
    private ImageView photoImage1;
    private ImageView photoImage2;
    private ImageView photoImage4;
    private CheckBox defaultCheckBox;
    private TextView shareButton;
    private ImageView qrCodeImage;
    private TextView nameText1;
    private TextView numText1;
    private TextView companyText1;
    private TextView positionText1;
    private TextView emailText1;
    private TextView addressText1;
    private TextView nameText2;
    private TextView emailText2;
    private TextView addressText2;
    private TextView nameText3;
    private TextView numText3;
    private TextView companyText3;
    private TextView positionText3;
    private TextView emailText3;
    private TextView addressText3;
    private TextView nameText4;
    private TextView numText4;
    private TextView companyText4;
    private TextView positionText4;
    private TextView emailText4;
    private TextView addressText4;
    private BusShareUrlDialog shareUrlDialog;
    /**
     * Set only by onGetBusCardListEvent, from the first element of the event's list. It stays null
     * until the first load arrives.
     */
    private DBBusinessCard businessCard;
    private TextView numText2;
    private TextView companyText2;
    private TextView positionText2;

    // 编辑页返回成功时关闭详情页；须在页面启动前注册
    private final ActivityResultLauncher<Intent> editLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // Any other result code, for example leaving the edit page with back, keeps this
                // page open, and the next onResume reloads the card.
                if (Activity.RESULT_OK == result.getResultCode()) {
                    finish();
                }
            });

    @Override
    public void onShareFail(String errStr) {
        // Shows the error text from CardRequest as a short toast.
        Toast.makeText(DetailBusinessActivity.this, errStr, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initData() {
        // Registration comes before any load request, so the event posted by the async database
        // read has a subscriber.
        registerEventBus();
        cardRequest = new CardRequest(this);
        cardRequest.setBusListener(this);
        Intent intent = getIntent();
        cardId = intent.getStringExtra("CardId");
        // A missing or empty id closes the page, because nothing could be loaded or shared without
        // it.
        if(TextUtils.isEmpty(cardId)){
            finish();
        }
    }

    @Override
    protected void initListener() {
        // Uses the views assigned in initView, so those must be looked up before this runs.
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        defaultCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initView() {

        backButton = findViewById(R.id.iv_right_back);
        TextView headText = findViewById(R.id.tv_right_title);
        headText.setText(R.string.my_card);
        editButton = findViewById(R.id.tv_right_change);
        editButton.setText(R.string.edit);

        detailLayout1 = findViewById(R.id.include_detail_1);
        detailLayout2 = findViewById(R.id.include_detail_2);
        detailLayout3 = findViewById(R.id.include_detail_3);
        detailLayout4 = findViewById(R.id.include_detail_4);
        // Each included style layout has its own check icon, and all four are hidden here.
        ImageView check1 = detailLayout1.findViewById(R.id.check1);
        ImageView check2 = detailLayout2.findViewById(R.id.check2);
        ImageView check3 = detailLayout3.findViewById(R.id.check3);
        ImageView check4 = detailLayout4.findViewById(R.id.check4);
        check1.setVisibility(View.GONE);
        check2.setVisibility(View.GONE);
        check3.setVisibility(View.GONE);
        check4.setVisibility(View.GONE);

        // Each style layout has its own copy of every field, so every copy is bound separately;
        // ids such as tvd_address1 are used exactly as the layouts define them.
        photoImage1 = detailLayout1.findViewById(R.id.iv_photo1);
        nameText1 = detailLayout1.findViewById(R.id.tv_name1);
        numText1 = detailLayout1.findViewById(R.id.tv_num1);
        companyText1 = detailLayout1.findViewById(R.id.tv_company1);
        positionText1 = detailLayout1.findViewById(R.id.tv_position1);
        emailText1 = detailLayout1.findViewById(R.id.tv_email1);
        addressText1 = detailLayout1.findViewById(R.id.tvd_address1);
        photoImage2 = detailLayout2.findViewById(R.id.iv_photo2);
        nameText2 = detailLayout2.findViewById(R.id.tv_name2);
        numText2 = detailLayout2.findViewById(R.id.tv_num2);
        companyText2 = detailLayout2.findViewById(R.id.tv_company2);
        positionText2 = detailLayout2.findViewById(R.id.tv_position2);
        emailText2 = detailLayout2.findViewById(R.id.tv_email2);
        addressText2 = detailLayout2.findViewById(R.id.tvd_address2);
        // Layout 3 has no photo lookup, matching the missing photo view for that style.
        nameText3 = detailLayout3.findViewById(R.id.tv_name3);
        numText3 = detailLayout3.findViewById(R.id.tv_num3);
        companyText3 = detailLayout3.findViewById(R.id.tv_company3);
        positionText3 = detailLayout3.findViewById(R.id.tv_position3);
        emailText3 = detailLayout3.findViewById(R.id.tv_email3);
        addressText3 = detailLayout3.findViewById(R.id.tv_address3);
        photoImage4 = detailLayout4.findViewById(R.id.iv_photo4);
        nameText4 = detailLayout4.findViewById(R.id.tv_name4);
        numText4 = detailLayout4.findViewById(R.id.tv_num4);
        companyText4 = detailLayout4.findViewById(R.id.tv_company4);
        positionText4 = detailLayout4.findViewById(R.id.tv_position4);
        emailText4 = detailLayout4.findViewById(R.id.tv_email4);
        addressText4 = detailLayout4.findViewById(R.id.tvd_address4);

        defaultCheckBox = findViewById(R.id.cb_detail_default);
        qrCodeImage = findViewById(R.id.iv_detail_QRCode);
        shareButton = findViewById(R.id.tv_detail_share);

    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The default flag is stored as the string "1" or "0", the same values bindCardData
        // compares against.
        if (checked) {
            businessCard.setIsDefault("1");
        } else {
            businessCard.setIsDefault("0");
        }
        // The setting is saved locally first, then sent through editBusCard with type "2" and
        // false as the last argument.
        BusinessCardHelper.saveDefaultSetting(businessCard);
        cardRequest.editBusCard("2", businessCard, false);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Dispatches on the clicked view's resource id. Clicks on views not listed here do
        // nothing.
        switch (view.getId()) {
            case R.id.iv_right_back:
                finish();
                break;
            case R.id.tv_right_change:
                //编辑
                setupStatusBar();
                break;
            case R.id.tv_detail_share:
                //分享链接
                if (!TextUtils.isEmpty(cardId)) {
                    UMUtil.onEvent(this, "s_bcard_share");
                    // onShared treats flag 2 as the QR request and any other flag as a share, so a
                    // result reported with flag 1 ends in the share dialog.
                    cardRequest.shareBusCard(1, Long.parseLong(cardId), true);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Sends the card id and type "2" to EditBusinessActivity through editLauncher, so an OK result
     * there closes this page too.
     */
    private void setupStatusBar() {

        UMUtil.onEvent(this, "s_bcard_edit");
        Intent intent = new Intent(DetailBusinessActivity.this, EditBusinessActivity.class);
        intent.putExtra("CardId", cardId);
        intent.putExtra("type","2");
        editLauncher.launch(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading indicator CardRequest still shows, so it does not outlive the
        // activity.
        cardRequest.dismissLoading();
    }

    /**
     * Each stored field is decrypted with AESUtil.decrypt before display. The decrypted phone
     * field is JSON for a list of PhoneTypeBean.
     */
    private void bindCardData(DBBusinessCard bean) {
        String headUrl = bean.getHeadImg();
        String decodeName = AESUtil.decrypt(bean.getName());
        String phoneNum = bean.getPhone();
        String decodePhone = AESUtil.decrypt(phoneNum);
        // 显示对应数据
        String decodeCompany = AESUtil.decrypt(bean.getCompany());
        String decodePosition = AESUtil.decrypt(bean.getPosition());
        String decodeEmail = AESUtil.decrypt(bean.getEmails());
        String decodeAddress = AESUtil.decrypt(bean.getAddress());
        List<PhoneTypeBean> phoneTypeList = GsonUtil.fromJson(decodePhone,
                new TypeToken<List<PhoneTypeBean>>() {
                });
        // Shows only the first phone entry. The list must be non-empty, and the cast relies on
        // Gson building an ArrayList for a List type.
        String accountPhone = ((PhoneTypeBean) (((ArrayList<?>) phoneTypeList).get(0))).getPhone();
        accountPhone = StrUtil.formatMobileNumber(accountPhone);
        // 绑定名字
        nameText1.setText(decodeName);
        numText1.setText(accountPhone);
        companyText1.setText(decodeCompany);
        positionText1.setText(decodePosition);
        nameText2.setText(decodeName);
        numText2.setText(accountPhone);
        companyText2.setText(decodeCompany);
        positionText2.setText(decodePosition);
        nameText3.setText(decodeName);
        numText3.setText(accountPhone);
        companyText3.setText(decodeCompany);
        positionText3.setText(decodePosition);
        nameText4.setText(decodeName);
        numText4.setText(accountPhone);
        companyText4.setText(decodeCompany);
        positionText4.setText(decodePosition);
        // An empty email shows the not_email placeholder in every layout. Addresses below follow
        // the same rule with not_address.
        if (TextUtils.isEmpty(decodeEmail)) {
            emailText1.setText(R.string.not_email);
            emailText2.setText(R.string.not_email);
            emailText3.setText(R.string.not_email);
            emailText4.setText(R.string.not_email);
        } else {
            emailText1.setText(decodeEmail);
            emailText2.setText(decodeEmail);
            emailText3.setText(decodeEmail);
            emailText4.setText(decodeEmail);
        }
        if (TextUtils.isEmpty(decodeAddress)) {
            addressText1.setText(R.string.not_address);
            addressText2.setText(R.string.not_address);
            addressText3.setText(R.string.not_address);
            addressText4.setText(R.string.not_address);
        } else {
            addressText1.setText(decodeAddress);
            addressText2.setText(decodeAddress);
            addressText3.setText(decodeAddress);
            addressText4.setText(decodeAddress);
        }
        //头像
        if (TextUtils.isEmpty(headUrl)) {
            photoImage1.setImageResource(R.mipmap.icon_photo_gray);
            photoImage2.setImageResource(R.mipmap.icon_photo_green);
            photoImage4.setImageResource(R.mipmap.icon_photo_black);
        } else {
            GlideUtil.loadRoundedUrl(photoImage1, headUrl,25);
            GlideUtil.loadRoundedUrl(photoImage2, headUrl,30);
            GlideUtil.loadUrl(photoImage4, headUrl);
        }


        //样式切换
        if ("1".equals(bean.getStyleId())) {
            detailLayout1.setVisibility(View.VISIBLE);
            detailLayout2.setVisibility(View.GONE);
            detailLayout3.setVisibility(View.GONE);
            detailLayout4.setVisibility(View.GONE);
        } else if ("2".equals(bean.getStyleId())) {
            detailLayout1.setVisibility(View.GONE);
            detailLayout2.setVisibility(View.VISIBLE);
            detailLayout3.setVisibility(View.GONE);
            detailLayout4.setVisibility(View.GONE);
        } else if ("3".equals(bean.getStyleId())) {
            detailLayout1.setVisibility(View.GONE);
            detailLayout2.setVisibility(View.GONE);
            detailLayout3.setVisibility(View.VISIBLE);
            detailLayout4.setVisibility(View.GONE);
        }else if ("4".equals(bean.getStyleId())) {
            detailLayout1.setVisibility(View.GONE);
            detailLayout2.setVisibility(View.GONE);
            detailLayout3.setVisibility(View.GONE);
            detailLayout4.setVisibility(View.VISIBLE);
        }
        // 默认开关
        defaultCheckBox.setChecked("1".equals(bean.getIsDefault()));
    }

    /**
     * 获取名片信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBusCardListEvent(RefreshBusCardEvent event) {
        JLog.debug(TAG, "接收到商务名片数据库操作回调");
        // Only type 106 carries the card for this page; other types are only logged. The first
        // element of the list is taken as this card.
        if (106 == event.getType()) {
            businessCard = (DBBusinessCard) event.getCardList().get(0);
            bindCardData(businessCard);
        }
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DetailBusinessActivity.class.getName());
        super.onResume();
        JLog.debug(TAG, "onResume()");
        // Reloads on every resume, so edits made on the edit page show up on return. The result
        // arrives later through the event.
        BusinessCardHelper.getBusByCardIdAsync(cardId);
        if (!TextUtils.isEmpty(cardId)) {
            UMUtil.onEvent(this, "s_bcard_qr");
            // Requests a fresh QR URL with flag 2 on each resume. An empty id skips this, which
            // avoids parseLong failing on "".
            cardRequest.shareBusCard(2, Long.parseLong(cardId), true);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void showShareDialog(String url) {
        // The URL is stored on the card object the dialog is given, before it builds its texts.
        businessCard.setUrl(url);
        // Closes any dialog still on screen, so a repeated share does not stack a second dialog
        // over the first.
        if (shareUrlDialog != null && shareUrlDialog.isShowing()) {
            shareUrlDialog.dismiss();
        }
        // Skips creating a new window while the activity is closing.
        if (!isFinishing()) {
            shareUrlDialog = new BusShareUrlDialog(this, businessCard);
            shareUrlDialog.show();
        }
    }

    @Override
    public void onShared(int flag, String url) {
        JLog.info(TAG, "分享链接：" + url);
        if (2 == flag) {
            // Renders the URL as a QR bitmap 233 dp wide, converted to pixels. A null result keeps
            // the previous image.
            Bitmap logoImgBitmap = QRCodeUtil.createQRCode(url, Utils.dp2px(this, 233));
            if (logoImgBitmap != null) {
                qrCodeImage.setImageBitmap(logoImgBitmap);
            }
        } else {
            //弹出分享公共弹窗
            showShareDialog(url);
        }
    }

    @Override
    protected int getLayoutId() {
        // The base activity inflates this layout before the init methods look up views in it.
        return R.layout.activity_detail_business;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracing calls wrap super.onCreate, so the traced time includes the base class's
        // setup.
        NBSTraceEngine.startTracing(DetailBusinessActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press, then leaves handling to the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, DetailBusinessActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The begin and end hooks surround the super call, the same pattern used in onCreate.
        NBSAppInstrumentation.activityRestartBeginIns(DetailBusinessActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The monitor is told the activity started before the base class runs its own start logic.
        NBSApplicationStateMonitor.getInstance().activityStarted(DetailBusinessActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The monitor is told the activity stopped before the base class stop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(DetailBusinessActivity.class.getName());
        super.onStop();
    }
}
