/*
 * Shows a bottom-anchored dialog with three actions and forwards each tap to a caller-supplied
 * ClickListenerInterface. initViews runs from onCreate, so the views are created when the dialog
 * is first shown. It wires every button to CustomDialogClickListener and widens the window to 95%
 * of the screen. The click listener maps each view id to one interface method.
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

public class AddWhiteListNumberDialog extends Dialog {

    /**
     * Set through setClickListener before any tap, since each case calls it without a null check.
     */
    private ClickListenerInterface listener;
    private TextView addContractLogoView;
    private TextView addSignNumberView;
    private TextView cancelView;

    public AddWhiteListNumberDialog(@NonNull Context context) {

        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {

        // 获取Dialog布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_addwhite, null);
        setContentView(view);

        cancelView = view.findViewById(R.id.cancel);
        addContractLogoView = view.findViewById(R.id.addContractLogoData);
        addSignNumberView = view.findViewById(R.id.addSignNumber);

        cancelView.setOnClickListener(new CustomDialogClickListener());
        // The three listeners are separate instances, yet each dispatches only by view id through
        // the shared listener field.
        addContractLogoView.setOnClickListener(new CustomDialogClickListener());
        addSignNumberView.setOnClickListener(new CustomDialogClickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics(); // 获取屏幕尺寸

        // The cast truncates: a 1170 px screen gives 1111.5, so the dialog is 1111 px wide.
        layoutParams.width = (int) (displayMetrics.widthPixels * 0.95);

        // Anchors the window to the bottom of the screen; setAttributes then applies the width set
        // above.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(layoutParams);
    }

    public void setClickListener(ClickListenerInterface listener) {

        this.listener = listener;
    }

    public interface ClickListenerInterface {

        void cancel();

        void onAddContractLogo();

        void onAddSignNumber();
    }

    @NBSInstrumented
    private class CustomDialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            NBSActionInstrumentation.onClickEventEnter(view, this);
            // A tap on any view other than these three ids calls nothing, and the exit call still
            // runs.
            switch (view.getId()) {

                case R.id.cancel:

                    listener.cancel();
                    break;
                case R.id.addContractLogoData:

                    listener.onAddContractLogo();
                    break;
                case R.id.addSignNumber:

                    listener.onAddSignNumber();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
