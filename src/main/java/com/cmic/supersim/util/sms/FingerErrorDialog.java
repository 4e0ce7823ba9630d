/*
 * Shows a dialog built from the dialog_fingerprint layout with a message line and two buttons,
 * cancel and switch to password, and passes taps on to a caller-supplied ClickListenerInterface. A
 * constructor stores the message, and onCreate builds the views, fills in the text, gives both
 * buttons one shared click handler and widens the window to 80% of the screen. The handler calls
 * the listener directly, so setClick must be called before any button can be tapped.
 */
package com.cmic.supersim.util.sms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

public class FingerErrorDialog extends Dialog {


    /**
     * Stays null when the one-argument constructor is used; it is read only once, when the views
     * are built.
     */
    private String message;
    private TextView cancelButton;
    private FingerErrorDialog.ClickListenerInterface listener;

    private TextView tryNumberText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private TextView passwordButton;

    public FingerErrorDialog(@NonNull Context context) {
        super(context, R.style.PrivateDialogStyle);
    }

    public FingerErrorDialog(@NonNull Context context, String message) {
        super(context, R.style.PrivateDialogStyle);
        this.message = message;
    }

    /**
     * Runs from onCreate, so these views exist only after the dialog is first created, and a
     * message change made after that is not shown.
     */
    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fingerprint, null);
        setContentView(view);
        cancelButton = view.findViewById(R.id.cancelFinger);
        passwordButton = view.findViewById(R.id.jump_password);
        tryNumberText = view.findViewById(R.id.againTryNumber);
        tryNumberText.setText(message);
        cancelButton.setOnClickListener(new FingerErrorDialog.CustomDialogClickListener());
        passwordButton.setOnClickListener(new FingerErrorDialog.CustomDialogClickListener());

        Window dialogWindow = this.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // On a screen 1080 px wide, the dialog gets (int)(1080 * 0.8) = 864 px.
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        lp.width = (int) (width * 0.8);
        dialogWindow.setAttributes(lp);
    }

    /**
     * 对话框监听
     * */
    @NBSInstrumented
    private class CustomDialogClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Only the two button ids are handled, and a tap on any other view does nothing.
            int id = view.getId();
            switch (id){
                case R.id.cancelFinger:
                {
                    listener.cancel();
                    break;
                }
                case R.id.jump_password:
                {
                    listener.onJumpPassword();
                    break;
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * 提供给外部的监听
     * */
    public void setClick(FingerErrorDialog.ClickListenerInterface listener){
        // Replaces any listener set earlier; the last one set gets every later tap.
        this.listener = listener;
    }

    /**
     * 定义个监听的回调接口
     * */
    public interface ClickListenerInterface{
        void cancel();
        void onJumpPassword();
    }
}
