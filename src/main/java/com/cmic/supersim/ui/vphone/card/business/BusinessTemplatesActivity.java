/*
 * Lets the user pick one of four business-card layouts for a card delivered by a sticky
 * ChooseBusTemplatesEvent. When that event arrives with type 109 or 110, the card is decrypted and
 * shown in all four preview layouts, and one preview is marked selected. Each tap on a preview
 * writes its id into the card's styleId. The next button either calls CardRequest.editBusCard
 * directly or opens BusAddConfirmDialog, which is given the same CardRequest and card. A
 * RefreshBusCardEvent of type 107 closes the screen with RESULT_OK. busCard and templateType are
 * filled only through the event handler, so selection and next depend on that event having been
 * received.
 */
package com.cmic.supersim.ui.vphone.card.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cmic.supersim.R;
import com.cmic.supersim.bean.card.PhoneTypeBean;
import com.cmic.supersim.bean.event.ChooseBusTemplatesEvent;
import com.cmic.supersim.bean.event.RefreshBusCardEvent;
import com.cmic.supersim.greendaobean.card.DBBusinessCard;
import com.cmic.supersim.ui.vphone.card.CardBaseActivity;
import com.cmic.supersim.ui.vphone.card.CardRequest;
import com.cmic.supersim.ui.vphone.card.dialog.BusAddConfirmDialog;
import com.cmic.supersim.util.AESUtil;
import com.cmic.supersim.util.GlideUtil;
import com.cmic.supersim.util.GsonUtil;
import com.cmic.supersim.util.StrUtil;
import com.cmic.supersim.util.ToastUtil;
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

@NBSInstrumented
public class BusinessTemplatesActivity extends CardBaseActivity implements View.OnClickListener, CardRequest.IBusEditListener {
    private static final String LOG_TAG = BusinessTemplatesActivity.class.getName();
    /**
     * Value of the intent extra "type", read in bindCard. "2" keeps the card's saved styleId as
     * the preselection, and together with isDefault "1" it lets the next button skip the confirm
     * dialog.
     */
    private String templateType;
    /**
     * Card received through ChooseBusTemplatesEvent. selectTemplate changes its styleId in place,
     * and this same field is what is passed to editBusCard and to the confirm dialog.
     */
    private DBBusinessCard busCard;
    private CardRequest cardRequest;
    private ImageView backImage;

    //商务名片模板相关控件
    private ConstraintLayout templateLayout1;
    private ImageView photoImage1;
    private TextView nameText1, numText1, companyText1,  positionText1,
            emailText1,  addressText1;
    private ConstraintLayout templateLayout2;
    private ImageView photoImage2;
    private TextView nameText2, numText2, companyText2,  positionText2,
            emailText2,  addressText2;
    /**
     * The third template has no photo view, so bindCard never sets an image for it.
     */
    private ConstraintLayout templateLayout3;
    private TextView nameText3, numText3, companyText3,  positionText3,
            emailText3,   addressText3;
    private ConstraintLayout templateLayout4;
    private ImageView photoImage4;
    private TextView nameText4, numText4, companyText4,  positionText4,
            emailText4,   addressText4;

    //下一步按钮
    private TextView nextText;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_templates;
    }

    @Override
    protected void initData() {
        registerEventBus();
        cardRequest = new CardRequest(this);
    }

    @Override
    protected void initListener() {
        // The four preview layouts share this listener, and onClick maps each layout id to a
        // template id from "1" to "4".
        backImage.setOnClickListener(this);
        nextText.setOnClickListener(this);
        templateLayout1.setOnClickListener(this);
        templateLayout2.setOnClickListener(this);
        templateLayout3.setOnClickListener(this);
        templateLayout4.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        //标题栏
        backImage=findViewById(R.id.iv_back);
        TextView titleText=findViewById(R.id.tv_title);
        titleText.setText(R.string.select_templates_title);
        //商务名片模板
        templateLayout1=findViewById(R.id.cl_bus_templates_1);
        photoImage1=templateLayout1.findViewById(R.id.iv_photo1);
        nameText1=templateLayout1.findViewById(R.id.tv_name1);
        numText1=templateLayout1.findViewById(R.id.tv_num1);
        companyText1=templateLayout1.findViewById(R.id.tv_company1);
        positionText1=templateLayout1.findViewById(R.id.tv_position1);
        emailText1=templateLayout1.findViewById(R.id.tv_email1);
        addressText1=templateLayout1.findViewById(R.id.tvd_address1);

        templateLayout2=findViewById(R.id.cl_bus_templates_2);
        photoImage2=templateLayout2.findViewById(R.id.iv_photo2);
        nameText2=templateLayout2.findViewById(R.id.tv_name2);
        numText2=templateLayout2.findViewById(R.id.tv_num2);
        companyText2=templateLayout2.findViewById(R.id.tv_company2);
        positionText2=templateLayout2.findViewById(R.id.tv_position2);
        emailText2=templateLayout2.findViewById(R.id.tv_email2);
        addressText2=templateLayout2.findViewById(R.id.tvd_address2);

        templateLayout3=findViewById(R.id.cl_bus_templates_3);
        nameText3=templateLayout3.findViewById(R.id.tv_name3);
        numText3=templateLayout3.findViewById(R.id.tv_num3);
        companyText3=templateLayout3.findViewById(R.id.tv_company3);
        positionText3=templateLayout3.findViewById(R.id.tv_position3);
        emailText3=templateLayout3.findViewById(R.id.tv_email3);
        // Template 3's address view uses the id tv_address3, while the other three use the tvd_
        // prefix.
        addressText3=templateLayout3.findViewById(R.id.tv_address3);

        templateLayout4=findViewById(R.id.cl_bus_templates_4);
        photoImage4=templateLayout4.findViewById(R.id.iv_photo4);
        nameText4=templateLayout4.findViewById(R.id.tv_name4);
        numText4=templateLayout4.findViewById(R.id.tv_num4);
        companyText4=templateLayout4.findViewById(R.id.tv_company4);
        positionText4=templateLayout4.findViewById(R.id.tv_position4);
        emailText4=templateLayout4.findViewById(R.id.tv_email4);
        addressText4=templateLayout4.findViewById(R.id.tvd_address4);

        //下一步按钮
        nextText=findViewById(R.id.tv_business_templates_next);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_business_templates_next:
               // Edit mode ("2") on a card whose isDefault is "1" saves straight away through
               // editBusCard("2", busCard, true); every other case opens the confirmation dialog.
               // For example, templateType "1" always opens the dialog, whatever isDefault holds.
               if ("2".equals(templateType)&&"1".equals(busCard.getIsDefault()))
                cardRequest.editBusCard("2",busCard,true);
            else setupStatusBar();
                break;
            case R.id.cl_bus_templates_1:
                // Template taps only record the choice on busCard. Nothing is sent until next is
                // tapped.
                selectTemplate("1");
                break;
            case R.id.cl_bus_templates_2:
                selectTemplate("2");
                break;
            case R.id.cl_bus_templates_3:
                selectTemplate("3");
                break;
            case R.id.cl_bus_templates_4:
                selectTemplate("4");
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cardRequest.dismissLoading();
    }

    //接收商务名片数据库操作回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBusCardListEvent(RefreshBusCardEvent userEvent) {
        JLog.debug(LOG_TAG,"接收到商务名片数据库操作回调");
        // Only type 107 closes the screen, and RESULT_OK reports success to the caller; other
        // types are logged and ignored.
        if (107==userEvent.getType()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    //接收设置模板的名片数据
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onUpdateTemplatesEvent(ChooseBusTemplatesEvent event){
        int type=event.getType();
        // Because the subscription is sticky, a card posted before this activity registered is
        // still delivered. Views and listeners are bound before bindCard fills them.
        if (109==type||110==type){
            busCard=event.getBusCard();
            JLog.info(LOG_TAG,"接收到商务名片设置模板的消息通知，busCard:"+busCard);
            initView();
            initListener();
            bindCard(busCard);
        }
    }

    //显示确认弹窗
    private void setupStatusBar() {
        // The dialog is built on the first next tap with the cardRequest, busCard and templateType
        // of that moment, and later taps reuse it.
        if (confirmDialog==null){
            confirmDialog=new BusAddConfirmDialog(this,cardRequest,busCard,templateType);
        }
        // Registers this activity for CardRequest's edit callbacks before the dialog opens, so a
        // failure message reaches onEditFail and is shown as a toast.
        cardRequest.setBusEditListener(this);
        confirmDialog.show();
    }

    @Override
    public void onEditFail(String message) {
        ToastUtil.show(this,message);
    }

    @Override
    public void onSuccess() {
    }

    /**
     * Created lazily by setupStatusBar and kept for the life of the activity.
     */
    private BusAddConfirmDialog confirmDialog;

    private void bindCard(DBBusinessCard card) {
        // templateType is read before the null check, so it is set even when no card is bound.
        Intent intent=getIntent();
        templateType=intent.getStringExtra("type");
        if (card==null)return;
        initView();
        initListener();
        // Card fields are stored encrypted and are decrypted through AESUtil before display.
        String name= AESUtil.decrypt(card.getName());
        // The phone field decrypts to a JSON list of PhoneTypeBean. Only the first entry's number
        // is shown, formatted by StrUtil, so the list must hold at least one entry.
        List<PhoneTypeBean> phoneList=GsonUtil.fromJson(AESUtil.decrypt(card.getPhone()),
                new TypeToken<List<PhoneTypeBean>>() {
                });
        String phone= StrUtil.formatMobileNumber(((ArrayList<PhoneTypeBean>)phoneList).get(0).getPhone());
        String company=AESUtil.decrypt(card.getCompany());
        String position=AESUtil.decrypt(card.getPosition());
        String email=AESUtil.decrypt(card.getEmails());
        String address=AESUtil.decrypt(card.getAddress());
        //绑定第一个模板
        nameText1.setText(name);
        numText1.setText(phone);
        companyText1.setText(company);
        positionText1.setText(position);
        //绑定第二个模板
        nameText2.setText(name);
        numText2.setText(phone);
        companyText2.setText(company);
        positionText2.setText(position);
        //绑定第三个模板
        nameText3.setText(name);
        numText3.setText(phone);
        companyText3.setText(company);
        positionText3.setText(position);
        //绑定第四个模板
        nameText4.setText(name);
        numText4.setText(phone);
        companyText4.setText(company);
        positionText4.setText(position);
        // A null or empty email or address shows a placeholder string in every template instead of
        // a blank field.
        if (TextUtils.isEmpty(email)){
            emailText1.setText(R.string.not_email);
            emailText2.setText(R.string.not_email);
            emailText3.setText(R.string.not_email);
            emailText4.setText(R.string.not_email);
        }
        else {
            emailText1.setText(email);
            emailText2.setText(email);
            emailText3.setText(email);
            emailText4.setText(email);
        }
        if (TextUtils.isEmpty(address)){
            addressText1.setText(R.string.not_address);
            addressText2.setText(R.string.not_address);
            addressText3.setText(R.string.not_address);
            addressText4.setText(R.string.not_address);
        }
        else {
            addressText1.setText(address);
            addressText2.setText(address);
            addressText3.setText(address);
            addressText4.setText(address);
        }
        // Without a head image, each photo template gets its own default icon. With one, templates
        // 1 and 2 load it through loadRoundedUrl with 25 and 30, and template 4 loads it plainly.
        if (TextUtils.isEmpty(card.getHeadImg())){
            photoImage1.setImageResource(R.mipmap.icon_photo_gray);
            photoImage2.setImageResource(R.mipmap.icon_photo_green);
            photoImage4.setImageResource(R.mipmap.icon_photo_black);
        }
        else {
            GlideUtil.loadRoundedUrl(photoImage1,card.getHeadImg(),25);
            GlideUtil.loadRoundedUrl(photoImage2,card.getHeadImg(),30);
            GlideUtil.loadUrl(photoImage4,card.getHeadImg());
        }
        JLog.debug(LOG_TAG,"商务名片当前状态："+templateType);
        // Edit mode ("2") restores the card's saved styleId; for example, styleId "3" marks the
        // third layout selected. Any other type resets the choice to "1" and overwrites the card's
        // styleId.
        if ("2".equals(templateType)) selectTemplate(card.getStyleId());
        //其他状态默认选中第一个模板
        else selectTemplate("1");
    }

    private void selectTemplate(String templateId) {
        // The choice is written into busCard at once, so busCard must already be set. Exactly one
        // layout is marked selected for ids "1" to "4". Any other id, including null, leaves all
        // four unselected because TextUtils.equals matches none of them.
        busCard.setStyleId(templateId);
        templateLayout1.setSelected(TextUtils.equals("1",templateId));
        templateLayout2.setSelected(TextUtils.equals("2",templateId));
        templateLayout3.setSelected(TextUtils.equals("3",templateId));
        templateLayout4.setSelected(TextUtils.equals("4",templateId));
    }
    public NBSTraceUnit _nbs_trace;
	/**
	 * The lifecycle overrides from here on only add tracing calls around the superclass call and
	 * change no behavior of their own.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(BusinessTemplatesActivity.class.getName());
	        super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();

    }

	@Override
    	public boolean onKeyDown(int keyCode, KeyEvent event) {
        	NBSActionInstrumentation.onKeyDownAction(keyCode, BusinessTemplatesActivity.class.getName());
        	// Key handling is passed on unchanged, so back and other keys behave as in the base
        	// class.
        	return super.onKeyDown(keyCode, event);

    	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(BusinessTemplatesActivity.class.getName());
	        super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();

	}

     	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(BusinessTemplatesActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

    	@Override
    	protected void onStart() {
        	NBSApplicationStateMonitor.getInstance().activityStarted(BusinessTemplatesActivity.class.getName());
        	super.onStart();
        	NBSAppInstrumentation.activityStartEndIns();
	}

    	@Override
    	protected void onStop() {
		// The stop is reported to the application-state monitor before the superclass runs, and
		// unlike onStart there is no end call afterwards.
		NBSApplicationStateMonitor.getInstance().activityStopped(BusinessTemplatesActivity.class.getName());
        	super.onStop();
	}
}
