/*
 * Shows a centered prompt that outside touches cannot cancel. When its modify button is pressed,
 * it passes the held card back through OnModifySignatureListener. The caller supplies the card at
 * construction or later through setCard, and must register the listener before the modify button
 * can be pressed.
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

import androidx.annotation.NonNull;

import com.cmic.supersim.R;
import com.cmic.supersim.greendaobean.card.DBVCard;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 签名校验失败弹窗
 */
@NBSInstrumented
public class SignatureFailDialog extends Dialog implements View.OnClickListener{

    private final Context context;
    /**
     * Null until setListener runs; onClick calls it without a check.
     */
    private OnModifySignatureListener listener;
    private DBVCard card;

    public SignatureFailDialog(@NonNull Context context, DBVCard card) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.card = card;
    }

    /**
     * Lets one dialog instance be reused for another card; onClick reports whichever card is set
     * when the button is pressed.
     */
    public void setCard(DBVCard card) {
        this.card = card;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.tv_modify_signature) {
            listener.onModify(card);
        }
        // Both buttons close the dialog; cancel does nothing else.
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_signature_fail);
        if (null != getWindow()) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            getWindow().setGravity(Gravity.CENTER);
            // The window spans 75% of the screen width, e.g. 810 px on a 1080 px display.
            params.width = (int) (dm.widthPixels * 0.75);
            getWindow().setAttributes(params);
        }
        setCanceledOnTouchOutside(false);
        initViews();
    }

    public void setListener(OnModifySignatureListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        findViewById(R.id.tv_signature_cancel).setOnClickListener(this);
        findViewById(R.id.tv_modify_signature).setOnClickListener(this);
    }

    public interface OnModifySignatureListener{
        void onModify(DBVCard card);
    }
}
