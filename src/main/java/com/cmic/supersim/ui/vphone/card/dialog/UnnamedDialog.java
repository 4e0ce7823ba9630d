/*
 * Offers a choice between closing and starting a real-name input flow. The verify button opens
 * OriginLoginActivity at the route meRealNameInput with fromPage set to vphoneDialPage, and both
 * buttons then close the dialog. The window is top-aligned, 75% of the screen wide and moved 120
 * dp down, and outside touches do not cancel it.
 */
package com.cmic.supersim.ui.vphone.card.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;
import com.cmic.supersim.activity.OriginLoginActivity;
import com.cmic.supersim.util.ScreenUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * 拨号未实名
 * */
@NBSInstrumented
public class UnnamedDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept as an Activity since it is passed to launchWithParams; it also supplies the display
     * metrics and the dp conversion.
     */
    private final Activity activity;

    public UnnamedDialog(@NonNull Activity activity) {
        super(activity, R.style.DialogStyle);
        this.activity = activity;
    }

    private void initViews() {
        findViewById(R.id.tv_unnamed_cancel).setOnClickListener(this);
        findViewById(R.id.tv_unnamed_verify).setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.tv_unnamed_verify) {
            Map<String, Object> params = new HashMap<>();
            // A fresh map is built on each verify click, carrying only the fromPage entry.
            params.put("fromPage","vphoneDialPage");
            OriginLoginActivity.launchWithParams(activity, "meRealNameInput",params);
        }
        // Runs for both buttons, and on verify it runs after the launch call.
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unnamed);
        if (null != getWindow()) {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            getWindow().setGravity(Gravity.TOP);
            params.width = (int) (dm.widthPixels * 0.75);
            params.y = ScreenUtils.dpToPx(activity, 120F);
            getWindow().setAttributes(params);
        }
        setCanceledOnTouchOutside(false);
        initViews();
    }
}
