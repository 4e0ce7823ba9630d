/*
 * A bottom sheet dialog offering share targets for a link card. showShareCard displays it and
 * stores the URL, title, content and host activity. The click listener reads those fields when a
 * row is tapped. WXUtil and QQUtil receive the stored values for the first two rows, and each of
 * the four rows reports its position to the static shareCallback as an "index" from 0 to 3. Any
 * click the listener receives, cancel included, then dismisses the dialog.
 */
package com.cmic.supersim.dialog;

import android.app.Activity;
import android.app.Dialog;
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
import com.cmic.supersim.util.WXUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 分享名片
 */
public class ShareCardDialog extends Dialog {

    private LinearLayout weChatLayout;
    private LinearLayout qqLayout;
    private LinearLayout smsLayout;
    private LinearLayout kxSmsLayout;
    private TextView titleView;
    private TextView cancelView;

    /**
     * Because it is static, it is shared by every instance and outlives any one dialog. Whoever
     * assigns it receives the chosen row as a map. While it is null, the share rows still share
     * and dismiss but report nothing.
     */
    public static Callback shareCallback;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    /**
     * Kept only because QQUtil.shareLinkToQQ is given an Activity rather than the dialog's own
     * context.
     */
    private Activity hostActivity;

    public ShareCardDialog(@NonNull Context context) {
        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs during the first show(), so the views and listeners exist only after
        // showShareCard has called show().
        setupViews();
        setCanceledOnTouchOutside(true);
    }

    private void setupViews() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share_card, null);

        titleView = contentView.findViewById(R.id.share_title);
        weChatLayout = contentView.findViewById(R.id.share_we_chat);
        qqLayout = contentView.findViewById(R.id.share_qq);
        smsLayout = contentView.findViewById(R.id.sms);
        kxSmsLayout = contentView.findViewById(R.id.kx_sms);
        cancelView = contentView.findViewById(R.id.tvCancel);

        setContentView(contentView);

        // A new listener per view is enough because the listener keeps no state of its own and
        // branches only on the clicked view's id.
        weChatLayout.setOnClickListener(new CustomDialogClickListener());
        qqLayout.setOnClickListener(new CustomDialogClickListener());
        smsLayout.setOnClickListener(new CustomDialogClickListener());
        kxSmsLayout.setOnClickListener(new CustomDialogClickListener());
        cancelView.setOnClickListener(new CustomDialogClickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        // Full screen width plus bottom gravity makes the dialog span the bottom edge of the
        // screen; the height is left at the window's current value.
        lp.width = (int) (d.widthPixels);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.DialogBottomAnim);

    }

    /**
     * show() runs first so onCreate has built the views; the fields are filled before any click
     * can read them, since clicks arrive later on the same main thread.
     */
    public void showShareCard(Activity activity, String shareUrl, String shareTitle,String shareContent) {
        super.show();
        this.hostActivity = activity;
        // A null or empty title falls back to a fixed default string; the URL and content are
        // stored exactly as given, null included.
        if (TextUtils.isEmpty(shareTitle)) {
            this.shareTitle = "超级号";
        } else {
            this.shareTitle = shareTitle;
        }
        this.shareUrl = shareUrl;
        this.shareContent = shareContent;
    }

    //CustomDialogClickListener为私有内部类
    @NBSInstrumented
    private class CustomDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // An id not matched below, as with the cancel view, skips every callback and goes
            // straight to dismiss.
            switch (view.getId()) {
                case R.id.share_we_chat:
                    WXUtil.shareWebpage(getContext(), shareUrl, shareTitle, shareContent, 0);
                    if (shareCallback != null) {
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putInt("index", 0);
                        shareCallback.invoke(writableMap);
                    }
                    break;
                case R.id.share_qq:
                    QQUtil.shareLinkToQQ(hostActivity, shareUrl, shareTitle, shareContent, null);
                    if (shareCallback != null) {
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putInt("index", 1);
                        shareCallback.invoke(writableMap);
                    }
                    break;
                // The two SMS rows call no share helper here; they only report index 2 or 3
                // through the callback.
                case R.id.sms:
                    if (shareCallback != null) {
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putInt("index", 2);
                        shareCallback.invoke(writableMap);
                    }
                    break;
                case R.id.kx_sms:
                    if (shareCallback != null) {
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putInt("index", 3);
                        shareCallback.invoke(writableMap);
                    }
                    break;
            }
            dismiss();
            NBSActionInstrumentation.onClickEventExit();
        }

    }
}
