/*
 * Shows a bottom-anchored dialog with four actions and forwards each tap to a caller-supplied
 * ClickListenerInterface. initViews runs from onCreate, so the views exist only once the dialog is
 * first shown. It also sizes the window and reports an event through SafeEventUtil. One
 * CustomDialogClickListener class handles all four buttons by switching on the tapped view's id.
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
import com.cmic.supersim.util.SafeEventUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

public class AddBlackListNumberDialog extends Dialog {

    /**
     * Must be set through setClickListener before any button is tapped, since onClick calls it
     * without a null check and an unset listener throws NullPointerException.
     */
    private ClickListenerInterface listener;
    private TextView addContractLogoView;
    private TextView addSignNumberView;
    private TextView cancelView;
    private TextView addContractView;

    public AddBlackListNumberDialog(@NonNull Context context) {

        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {

        // 获取Dialog布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_addblack, null);
        setContentView(view);

        cancelView = view.findViewById(R.id.cancel);
        addContractView = view.findViewById(R.id.addContractData);
        addContractLogoView = view.findViewById(R.id.addContractLogoData);
        addSignNumberView = view.findViewById(R.id.addSignNumber);


        // Each button gets its own listener instance, but all of them read the shared listener
        // field, so a later setClickListener call changes what every button calls.
        cancelView.setOnClickListener(new CustomDialogClickListener());
        addContractView.setOnClickListener(new CustomDialogClickListener());
        addContractLogoView.setOnClickListener(new CustomDialogClickListener());
        addSignNumberView.setOnClickListener(new CustomDialogClickListener());

        Window dialogWindow = getWindow();
        // The attributes object is edited and then handed back with setAttributes, which is the
        // step that applies the new width.
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics(); // 获取屏幕尺寸

        // The cast truncates: a 1170 px wide screen gives 1111.5, so the dialog is 1111 px wide.
        layoutParams.width = (int) (displayMetrics.widthPixels * 0.95);

        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(layoutParams);

        // Runs once per onCreate, when the dialog is created, not on every tap.
        SafeEventUtil.getInstance().eventAddBlackOnClick(getContext());
    }

    public void setClickListener(ClickListenerInterface listener) {

        this.listener = listener;
    }

    public interface ClickListenerInterface {

        void cancel();

        void onAddContract();

        void onAddContractLogo();

        void onAddSignNumber();
    }

    @NBSInstrumented
    private class CustomDialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Ids not listed here are ignored, and the exit call below still runs.
            switch (view.getId()) {

                case R.id.cancel:

                    listener.cancel();
                    break;
                case R.id.addContractData:

                    listener.onAddContract();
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
