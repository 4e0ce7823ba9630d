/*
 * Shows one popup ad as a full-window dialog. onCreate sizes the window, inflates the layout,
 * wires the close and image views to onClick, then loads the ad's image URL into the image view. A
 * tap on the image hands the bean to the PopupADHelper so its link is opened, and any tap then
 * dismisses the dialog.
 */
package com.cmic.supersim.ui.ads.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cmic.supersim.R;
import com.cmic.supersim.greendaobean.ads.DBPopupADBean;
import com.cmic.supersim.ui.ads.helper.PopupADHelper;
import com.cmic.supersim.util.GlideUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ADPopupDialog extends Dialog implements View.OnClickListener {

    /**
     * Context passed to handleAdClick when the image is tapped.
     */
    private final Context context;
    private final DBPopupADBean adBean;
    private ImageView adImage;
    private final PopupADHelper popupHelper;

    public ADPopupDialog(Context context, PopupADHelper popupHelper, DBPopupADBean bean) {
        super(context);
        this.context = context;
        this.popupHelper = popupHelper;
        this.adBean = bean;
    }

    /**
     * Needs adImage to be set, so it runs only after initViews in onCreate.
     */
    private void loadImage() {
        GlideUtil.loadUrl(adImage, adBean.getImage());
    }

    private void initViews() {
        findViewById(R.id.ivClose).setOnClickListener(this);
        adImage = findViewById(R.id.ivShow);
        adImage.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // 点击图片时打开广告，任何点击都会关闭弹窗
        if (id == R.id.ivShow) {
            // Goes through ADBaseHelper.handleAdClick, which reads the bean's name and link and
            // passes them to ADOpenHelper. This call finishes before dismiss runs.
            popupHelper.handleAdClick(context, adBean);
        }
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With both turned off, back presses and outside taps cannot close the dialog. Only
        // ivClose or ivShow can close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // An empty ColorDrawable has color 0, so the window behind the layout is transparent.
        window.setBackgroundDrawable(new ColorDrawable());
        // Zero decor padding, together with MATCH_PARENT in both directions, lets the layout fill
        // the whole window.
        window.getDecorView().setPadding(0, 0, 0, 0);
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        // getIdentifier returns 0 when no such id exists, so findViewById may find nothing. The
        // null check covers that case.
        int dividerId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_popup_ad2, null));

        initViews();
        loadImage();
    }

}
