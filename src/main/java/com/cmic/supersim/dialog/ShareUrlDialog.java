/*
 * Presents a bottom sheet that shares an invitation link to WeChat chat or moments or to QQ, or
 * copies the link to the clipboard. showShare opens the dialog and stores the activity and URL
 * that the buttons use. Each button logs a UMUtil event naming its target, then calls the matching
 * helper with fixed title and description text. Every click, cancel included, dismisses the sheet.
 */
package com.cmic.supersim.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;
import com.cmic.supersim.util.QQUtil;
import com.cmic.supersim.util.ToastUtil;
import com.cmic.supersim.util.UMUtil;
import com.cmic.supersim.util.WXUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.Map;

public class ShareUrlDialog extends Dialog {
    private LinearLayout weChatButton;
    private LinearLayout weChatGroupButton;
    private LinearLayout copyUrlButton;
    private LinearLayout qqButton;
    private TextView titleView;
    private TextView cancelView;
    /**
     * Set in showShare and used for events, QQ sharing and the clipboard, so the sheet must be
     * opened through showShare rather than a plain show().
     */
    private Activity activity;
    private String shareUrl;
    private String shareName;
    private String shareDescription;
    /**
     * Reused across clicks and cleared before each put.
     */
    private Map<String, String> params;


    public ShareUrlDialog(@NonNull Context context) {
        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        params = new HashMap<>();
        View dialog_view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share_url, null);
        titleView = dialog_view.findViewById(R.id.share_title);
        weChatButton = dialog_view.findViewById(R.id.share_we_chat);
        weChatGroupButton = dialog_view.findViewById(R.id.share_we_chat_group);
        copyUrlButton = dialog_view.findViewById(R.id.copy_url);
        qqButton = dialog_view.findViewById(R.id.share_qq);
        cancelView = dialog_view.findViewById(R.id.tvCancel);

        setContentView(dialog_view);

        CustomDialogClickListener listener = new CustomDialogClickListener();
        weChatButton.setOnClickListener(listener);
        weChatGroupButton.setOnClickListener(listener);
        qqButton.setOnClickListener(listener);
        cancelView.setOnClickListener(listener);
        copyUrlButton.setOnClickListener(listener);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // Full width with bottom gravity and the bottom animation makes the window appear as a
        // sheet along the lower edge.
        lp.width = d.widthPixels;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.DialogBottomAnim);
    }

    /**
     * super.show() runs first, so the first call builds the views in onCreate. The fields are
     * assigned afterwards, which works because they are read only when a button is tapped.
     */
    public void showShare(Activity activity, String url, String userName,String content) {
        super.show();
        this.activity = activity;
        // TextUtils.isEmpty treats null and the empty string alike, so both get the default name.
        if (TextUtils.isEmpty(userName)) {
            shareName = "超级号";
        } else {
            shareName = userName;
        }
        shareDescription = "拨打电话同时推送名片；合同线上快速签；发送霸屏短信强提醒";
        shareUrl = url;

    }

    @NBSInstrumented
    private class CustomDialogClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Each branch clears params, logs one click_invitation_link event whose value names
            // the target, then shares. The 0 and 1 passed to shareWebpage match the chat and group
            // buttons.
            switch (v.getId()) {
                case R.id.share_we_chat:
                    params.clear();
                    params.put("click_invitation_link_num", "wechat");
                    UMUtil.onEventObject(activity,"click_invitation_link",params);
                    WXUtil.shareWebpage(getContext(), shareUrl, "您的好友向您推荐了超级号APP", "拨打电话同时推送名片；合同线上快速签；发送霸屏短信强提醒", 0);
                    break;
                case R.id.share_we_chat_group:
                    params.clear();
                    params.put("click_invitation_link_num", "moments");
                    UMUtil.onEventObject(activity,"click_invitation_link",params);
                    WXUtil.shareWebpage(getContext(), shareUrl, "您的好友向您推荐了超级号APP", "拨打电话同时推送名片；合同线上快速签；发送霸屏短信强提醒", 1);
                    break;
                case R.id.copy_url:
                    params.clear();
                    params.put("click_invitation_link_num", "llink");
                    UMUtil.onEventObject(activity,"click_invitation_link",params);
                    copyToClipboard(activity, shareUrl);
                    break;
                case R.id.share_qq:
                    params.clear();
                    params.put("click_invitation_link_num", "QQ");
                    UMUtil.onEventObject(activity,"click_invitation_link",params);
                    QQUtil.shareLinkToQQ(activity, shareUrl, "您的好友向您推荐了超级号APP", "拨打电话同时推送名片；合同线上快速签；发送霸屏短信强提醒", null);
                    break;
                default:
                    break;
            }
            // Runs after every branch, so copying or sharing always closes the sheet, and cancel
            // needs no case of its own.
            dismiss();
            NBSActionInstrumentation.onClickEventExit();
        }


    }


    /**
     * Places the text on the system clipboard as a plain-text clip. The success toast is shown
     * before the clip is set.
     */
    private void copyToClipboard(Context context,String text) {
        ToastUtil.show(context, "复制链接成功");
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", text);
        cmb.setPrimaryClip(clipData);
    }

}
