/*
 * Shows a centered dialog that displays a phone number and has two buttons, forwarding taps to a
 * caller-supplied ClickListenerInterface. The number comes from the two-argument constructor and
 * is written into card_content inside initViews, which runs from onCreate when the dialog is first
 * shown. The width is 80% of the screen; sure maps to onSure and add maps to onAdd.
 */
package com.cmic.supersim.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 添加联系人dialog
 */
public class CallLogsCardAddContactDialog extends Dialog {

    /**
     * Must be set before either button is tapped, since both cases call it without a null check.
     */
    private ClickListenerInterface listener;
    private TextView sureView, addView;
    private TextView cardContentView;
    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and the content view shows empty text.
     */
    private String number;

    public CallLogsCardAddContactDialog(@NonNull Context context) {

        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initViews();
    }

    public CallLogsCardAddContactDialog(@NonNull Context context, String number) {

        super(context, R.style.PrivateDialogStyle);
        this.number = number;
    }

    private void initViews() {

        // 获取Dialog布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_contact_call_cards_add, null);
        setContentView(view);

        sureView = view.findViewById(R.id.sure);
        addView = view.findViewById(R.id.add);
        cardContentView = view.findViewById(R.id.card_content);
        // Runs at creation time, so the number must be passed to the constructor; there is no
        // setter to change it afterwards.
        cardContentView.setText(number);

        sureView.setOnClickListener(new CustomDialogClickListener());
        addView.setOnClickListener(new CustomDialogClickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics(); // 获取屏幕尺寸

        // A 1080 px screen gives 864 px, and the cast drops any fraction.
        layoutParams.width = (int) (displayMetrics.widthPixels * 0.8);

        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(layoutParams);
    }

    public void setClickListener(CallLogsCardAddContactDialog.ClickListenerInterface listener) {

        this.listener = listener;
    }

    public interface ClickListenerInterface {

        void onSure();

        void onAdd();
    }

    @NBSInstrumented
    private class CustomDialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Other ids do nothing, and the exit call after the switch runs either way.
            switch (view.getId()) {

            case R.id.sure:
                listener.onSure();
                break;
            case R.id.add:
                listener.onAdd();
                break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
