/*
 * Loading dialog centred at 60% of screen width that a touch outside cannot close; setTip changes
 * its message once the dialog has been created.
 */
package com.cmic.supersim.ui.vphone.card.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;

/**
 * @desc 加载中弹窗
 */
public class CardLoadingDialog extends Dialog {

    private final Context context;
    private TextView tipsView;

    public CardLoadingDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    /**
     * Takes a string resource id. tipsView is only assigned in onCreate, which runs when the
     * dialog is first shown, so this must be called after that.
     */
    public void setTip(int tip) {
        tipsView.setText(context.getString(tip));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_card_loading);
        if (getWindow() != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            getWindow().setGravity(Gravity.CENTER);
            // 60% of a 1080 px wide screen gives 648 px.
            params.width = (int) (dm.widthPixels * 0.6);
            getWindow().setAttributes(params);
        }
        // Touches outside do not close it, so it stays up until the caller dismisses it.
        setCanceledOnTouchOutside(false);
        tipsView = findViewById(R.id.tv_load_tips);
    }

}
