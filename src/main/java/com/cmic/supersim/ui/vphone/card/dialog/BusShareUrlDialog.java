/*
 * Bottom sheet offering ways to share a business card link: WeChat, QQ, SMS and a quick message
 * page. On creation it decrypts the card fields and builds every share text once into instance
 * fields, then binds the buttons. Each button hands its text to a sharing helper or to
 * launchRnPage, which wraps it in a JSON page request for OriginLoginActivity. Every click
 * dismisses the dialog. The QQ and message options cast the context to Activity, so the dialog
 * must be created with an Activity.
 */
package com.cmic.supersim.ui.vphone.card.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;
import com.cmic.supersim.activity.OriginLoginActivity;
import com.cmic.supersim.bean.RNNormalBean;
import com.cmic.supersim.bean.RNSimBean;
import com.cmic.supersim.bean.card.PhoneTypeBean;
import com.cmic.supersim.greendaobean.card.DBBusinessCard;
import com.cmic.supersim.util.AESUtil;
import com.cmic.supersim.util.GsonUtil;
import com.cmic.supersim.util.QQUtil;
import com.cmic.supersim.util.WXUtil;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 生成名片链接弹窗
 */
@NBSInstrumented
public class BusShareUrlDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private final DBBusinessCard businessCard;
    /**
     * 基本参数设置
     */
    private String title, content, smsContent, smsMsg;

    public BusShareUrlDialog(@NonNull Context context, DBBusinessCard businessCard) {
        super(context, R.style.PrivateDialogStyle);
        this.context = context;
        this.businessCard = businessCard;
    }

    /**
     * 初始化分享相关文案数据
     */
    private void initShareTexts() {
        // Name, company and position are stored encrypted on the card and are decrypted again for
        // each string that uses them.
        title = context.getString(R.string.share_card_title, AESUtil.decryptString(businessCard.getName()));
        content = context.getString(R.string.share_card_content, AESUtil.decryptString(businessCard.getCompany()), AESUtil.decryptString(businessCard.getPosition()));

        // The phone field decrypts to a JSON array of phone entries; it must hold at least one
        // entry, and only the first entry's number is shared.
        ArrayList<PhoneTypeBean> phones = (ArrayList<PhoneTypeBean>) GsonUtil.fromJson(AESUtil.decryptString(businessCard.getPhone()), new TypeToken<List<PhoneTypeBean>>() {
        });
        String phone = phones.get(0).getPhone();

        // The SMS text carries the name, company, position, first phone number and card URL, so
        // the recipient gets the link inside the message.
        smsContent = context.getString(R.string.share_card_sms_content, AESUtil.decryptString(businessCard.getName()),
                AESUtil.decryptString(businessCard.getCompany()), AESUtil.decryptString(businessCard.getPosition()),
                phone, businessCard.getUrl());
        // The quick message format takes name and phone twice each, in the order name, phone,
        // name, phone.
        smsMsg = context.getString(R.string.share_card_sms_msg, AESUtil.decryptString(businessCard.getName()),
                phone, AESUtil.decryptString(businessCard.getName()), phone);
    }

    /**
     * 绑定监听事件
     */
    private void bindListeners() {
        findViewById(R.id.iv_share_wechat).setOnClickListener(this);
        findViewById(R.id.iv_share_qq).setOnClickListener(this);
        findViewById(R.id.iv_share_msg).setOnClickListener(this);
        findViewById(R.id.iv_share_quick_msg).setOnClickListener(this);
        findViewById(R.id.tv_cancel_share).setOnClickListener(this);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_share_wechat:
                //分享微信好友渠道
                WXUtil.shareWebpage(context, businessCard.getUrl(), title, content, 0);
                break;
            case R.id.iv_share_qq:
                //分享到QQ好友渠道
                QQUtil.shareLinkToQQ((Activity) context, businessCard.getUrl(), title, content, null);
                break;
            case R.id.iv_share_msg:
                //分享发送短信内容到RN
                launchRnPage(smsContent, "sendMsg");
                break;
            case R.id.iv_share_quick_msg:
                //分享超级快信内容到RN
                launchRnPage(smsMsg, "sendSimMsg");
                break;
            // The cancel button has no case of its own and only reaches dismiss.
            default:
                break;
        }
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_business_share);
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full screen width, bottom gravity and the bottom animation style together present
            // the dialog as a bottom sheet.
            lp.width = dm.widthPixels;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.DialogBottomAnim);
        }
        setCanceledOnTouchOutside(true);
        // The texts are built before the listeners are bound, so no click can find the fields
        // still null.
        initShareTexts();
        bindListeners();
    }

    /**
     * RN跳转
     */
    private void launchRnPage(String msg, String pageName) {
        // pageName picks the request bean: "sendMsg" wraps msg in RNNormalBean, "sendSimMsg" wraps
        // it in RNSimBean, and any other name sends nothing. Both beans carry the page name and
        // are serialized to JSON for OriginLoginActivity. Exceptions are printed and swallowed, so
        // the calling click still dismisses the dialog.
        try {
            if (TextUtils.equals("sendMsg", pageName)) {
                //发送短信
                RNNormalBean rnNormalBean = new RNNormalBean();
                RNNormalBean.SimMessageBean simMessageBean = new RNNormalBean.SimMessageBean(msg);
                rnNormalBean.setSimMessage(simMessageBean);
                rnNormalBean.setPageName(pageName);
                OriginLoginActivity.launch((Activity) context, GsonUtil.toJson(rnNormalBean));
            } else if (TextUtils.equals("sendSimMsg", pageName)) {
                //超快信
                RNSimBean rnSimBean = new RNSimBean();
                RNSimBean.SimMessageBean simBeanMessageBean = new RNSimBean.SimMessageBean(msg);
                rnSimBean.setSimMessage(simBeanMessageBean);
                rnSimBean.setPageName(pageName);
                OriginLoginActivity.launch((Activity) context, GsonUtil.toJson(rnSimBean));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
