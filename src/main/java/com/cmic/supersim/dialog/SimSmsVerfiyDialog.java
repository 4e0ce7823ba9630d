/*
 * Shows a dialog that displays a phone number, takes a typed SMS code and runs a 60-second
 * countdown before it offers a resend. onCreate builds the view, sizes the window and starts the
 * first countdown. Each countdown hides the resend button until it ends. Button presses go through
 * one shared click handler to the ClickListenerInterface given to setClickListener. That listener
 * must be set before any button is pressed, because every case calls it with no check.
 */
package com.cmic.supersim.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 验证码弹框
 */
public class SimSmsVerfiyDialog extends Dialog {
    private TextView sureButton;
    private TextView countdownView;
    private TextView resendButton;
    private TextView notNowButton;
    private ClickListenerInterface clickListener;
    private EditText smsNumberInput;
    private String phoneNumber;
    private TextView userNumberView;

    /**
     * The number is only stored here and is shown once onCreate builds the view.
     */
    public SimSmsVerfiyDialog(@NonNull Context context, String phoneNumber) {
        super(context, R.style.PrivateDialogStyle);
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    private void initView() {
        // 获取View
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sim_sms_verify, null);
        userNumberView = view.findViewById(R.id.userNumber);
        smsNumberInput = view.findViewById(R.id.edit_sms_number);
        countdownView = view.findViewById(R.id.second);
        notNowButton = view.findViewById(R.id.notNow);
        sureButton = view.findViewById(R.id.sure);
        resendButton = view.findViewById(R.id.againGetSms);

        countdownView.setVisibility(View.VISIBLE);
        resendButton.setVisibility(View.GONE);

        userNumberView.setText(phoneNumber);
        // 将布局设置给Dialog
        setContentView(view);
        notNowButton.setOnClickListener(new CustomDialogClickListener());
        sureButton.setOnClickListener(new CustomDialogClickListener());
        resendButton.setOnClickListener(new CustomDialogClickListener());

        Window dialogWindow = getWindow();
        // 获取窗口属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 获取屏幕宽高
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // 宽度设置为屏幕宽度的0.8
        lp.width = (int) (d.widthPixels * 0.8);
        // Width is 80% of the screen's pixel width, cut to an int, so a 1080 px screen gives 864
        // px. The changed attributes must be set back on the window to take effect.
        dialogWindow.setAttributes(lp);
        // The first countdown starts when the dialog is created; later ones come only from the
        // resend button.
        startCountDown();
    }


    /**
     * 倒计时
     */
    void startCountDown() {
        countdownView.setVisibility(View.VISIBLE);
        resendButton.setVisibility(View.GONE);
        // Counts down 60 000 ms in 1000 ms ticks. Each tick shows the whole seconds left by
        // integer division, so 59 400 ms shows as "59s".
        CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                resendButton.setVisibility(View.GONE);
                countdownView.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // When time runs out the countdown text is hidden and the resend button takes its
                // place.
                countdownView.setVisibility(View.GONE);
                resendButton.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
    }

    public void setClickListener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }


    @NBSInstrumented
    private class CustomDialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int id = v.getId();
            switch (id) {
                case R.id.againGetSms:
                    // Restarting the countdown before onResend hides the resend button at once, so
                    // it cannot be pressed again until the new 60 s have passed.
                    startCountDown();
                    // 重新发送
                    clickListener.onResend();
                    break;
                case R.id.notNow:
                    // The dialog closes first, and only then is the listener told of the cancel.
                    dismiss();
                    // 取消
                    clickListener.onCancel();
                    break;
                case R.id.sure:
                    // The code is passed exactly as typed, possibly empty, and the dialog stays
                    // open, so the listener decides whether to dismiss it.
                    String text =  smsNumberInput.getText().toString();
                    // 获取短信验证码进行校验
                    clickListener.onConfirm(text);
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    public interface ClickListenerInterface {

        void onCancel();

        void onConfirm(String code);

        void onResend();
    }
}
