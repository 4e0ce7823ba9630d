/*
 * Starts a three-second countdown as soon as its view is built. While counting, a label replaces
 * the confirm button, and when the count ends the listener's onConfirm is called. Tapping the
 * confirm button asks ToolsUtil.isCmccAppInstalled whether that app is present. If it is,
 * onConfirm runs at once; if not, the countdown runs again and again ends in onConfirm. Because
 * the first countdown starts inside onCreate, the listener must be set before show.
 */
package com.cmic.supersim.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;
import com.cmic.supersim.util.ToolsUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

public class CardComponentDownDialog extends Dialog {
    private ClickListenerInterface clickListener;
    /**
     * Kept only to pass to the install check in the click handler.
     */
    private Context context;
    private TextView confirmButton;
    private TextView countdownButton;

    public CardComponentDownDialog(@NonNull Context context) {
        super(context, R.style.PrivateDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_card_down, null);
        setContentView(view);
        confirmButton = view.findViewById(R.id.buttonText);
        countdownButton = view.findViewById(R.id.buttonDownText);
        confirmButton.setOnClickListener(new CustomDialogClickListener());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.82);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(layoutParams);
        // Runs last in initView because it toggles visibility of both buttons, which must already
        // be bound.
        startCountDown();
    }

    public void setClickListener(ClickListenerInterface listener) {
        clickListener = listener;
    }

    /**
     * 开始倒计时
     */
    void startCountDown() {
        // While the countdown runs, the confirm button is gone and cannot be tapped. This means
        // the click path cannot start a second timer until the current one finishes.
        confirmButton.setVisibility(View.GONE);
        countdownButton.setVisibility(View.VISIBLE);
        // Ticks about once a second over 3000 ms. Each tick writes the remaining seconds with
        // integer division, so a tick at 2999 ms remaining shows 2s.
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millis) {
                countdownButton.setClickable(false);
                countdownButton.setText("重新检测 (" + millis / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                // The label and button swap back, and the label is made clickable again, before
                // onConfirm fires. The confirm button is therefore visible for another tap once
                // the listener has run.
                countdownButton.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
                countdownButton.setClickable(true);
                clickListener.onConfirm();
            }
        }.start();

    }

    @NBSInstrumented
    private class CustomDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int id = v.getId();
            if (id == R.id.buttonText) {
                // A true result confirms immediately. A false result restarts the three-second
                // countdown instead of confirming.
                boolean hasInstalled = ToolsUtil.isCmccAppInstalled(context);
                if (hasInstalled) {
                    clickListener.onConfirm();
                } else {
                    startCountDown();
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    public interface ClickListenerInterface {
        void onConfirm();
    }
}
