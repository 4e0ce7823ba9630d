/*
 * Dialog that lets the user choose how to create a business card: fill it in by hand or scan one
 * with the camera. Each option starts a different screen from the stored context. Every click,
 * including the close icon, dismisses the dialog afterwards. The layout must be inflated in
 * onCreate before bindListeners runs, because the listeners are attached to views found in that
 * layout.
 */
package com.cmic.supersim.ui.vphone.card.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;
import com.cmic.supersim.camera.ScanMainActivity;
import com.cmic.supersim.ui.vphone.card.business.EditBusinessActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * @desc 选择创建名片方式弹窗
 */
@NBSInstrumented
public class BusCreateChooseDialog extends Dialog implements View.OnClickListener {

    private final Context context;

    public BusCreateChooseDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    /**
     * 绑定监听事件
     */
    private void bindListeners() {
        findViewById(R.id.tv_add_manually).setOnClickListener(this);
        findViewById(R.id.tv_add_photograph).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_add_manually:
                Intent intent = new Intent(context, EditBusinessActivity.class);
                // The extra carries "1", the same code BusAddConfirmDialog uses for adding a card.
                intent.putExtra("type", "1");
                context.startActivity(intent);
                break;
            case R.id.tv_add_photograph:
                ScanMainActivity.launch(context, 2, true);
                break;
            // Close does nothing by itself; leaving the switch still reaches dismiss.
            case R.id.iv_close:
                break;
        }
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bus_create_choose);
        if (getWindow() != null) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            getWindow().setGravity(Gravity.CENTER);
            // Width is 70% of the screen, cut to an int: a 1440 px wide screen gives 1008 px.
            params.width = (int) (displayMetrics.widthPixels * 0.7);
            getWindow().setAttributes(params);
        }
        // Touching outside the dialog also closes it without starting any screen.
        setCanceledOnTouchOutside(true);
        bindListeners();
    }

}
