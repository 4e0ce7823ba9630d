/*
 * Confirmation dialog shown when adding or editing a business card is finished. It holds the card
 * and the CardRequest passed in by the caller. The default checkbox writes straight into that
 * shared card object, and the finish button then sends the same object through editBusCard with
 * the type string given at construction. onCreate must run first, because it inflates the layout
 * and sizes the window before the listeners are bound to views found in that layout.
 */
package com.cmic.supersim.ui.vphone.card.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;
import com.cmic.supersim.greendaobean.card.DBBusinessCard;
import com.cmic.supersim.ui.vphone.card.CardRequest;
import com.cmic.supersim.util.UMUtil;
import com.cmic.supersim.util.log.JLog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * @desc 新增/编辑名片完成确认弹窗
 */
@NBSInstrumented
public class BusAddConfirmDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String logTag = BusAddConfirmDialog.class.getName();
    private final Context context;
    private final CardRequest cardRequest;
    private final DBBusinessCard businessCard;
    /**
     * "1" means add and "2" means edit; any other value makes the finish button log an error and
     * send nothing.
     */
    private final String type;

    public BusAddConfirmDialog(@NonNull Context context, CardRequest cardRequest, DBBusinessCard businessCard, String type) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.cardRequest = cardRequest;
        this.businessCard = businessCard;
        this.type = type;
    }

    /**
     * 绑定监听事件
     */
    private void bindListeners() {
        ((CheckBox) findViewById(R.id.cb_add_default)).setOnCheckedChangeListener(this);
        findViewById(R.id.tv_add_finish).setOnClickListener(this);
    }

    /**
     * Changes the caller's card in place, so the flag is already set when the finish button later
     * submits it; each toggle also records an analytics event.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        UMUtil.onEvent(context, "s_bcard_def");
        if (b) {
            businessCard.setIsDefault("1");
        } else {
            businessCard.setIsDefault("0");
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // Every click dismisses the dialog, but only the finish button submits, and it passes the
        // type value on unchanged as the operation code.
        if (id == R.id.tv_add_finish) {
            if ("1".equals(type)) {
                JLog.debug("新增操作");
                cardRequest.editBusCard("1", businessCard, true);
            } else if ("2".equals(type)) {
                JLog.debug("编辑操作");
                cardRequest.editBusCard("2", businessCard, true);
            } else {
                JLog.error(logTag, "type类型不符合预期:" + type);
            }
        }
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bus_add_confirm);
        if (getWindow() != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            getWindow().setGravity(Gravity.CENTER);
            // The dialog is 70% of screen width, truncated to whole pixels: a 1080 px wide screen
            // gives 756 px.
            params.width = (int) (dm.widthPixels * 0.7);
            getWindow().setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        bindListeners();
    }

}
