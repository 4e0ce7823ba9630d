/*
 * A two-button dialog, with one button for SMS verification and one to try again, that passes each
 * tap to a listener the caller supplies and does not close itself. Set the listener before showing
 * it. onCreate inflates the layout, binds both buttons and sets the window width.
 */
package com.cmic.supersim.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

public class FaceCheckFailureDialog extends Dialog {

    private TextView sendSmsView;  //去短信验证
    private TextView againView;  //再试一次

    private ClickListenerInterface clickListener;

    public FaceCheckFailureDialog(@NonNull Context context) {
        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Called only from onCreate, so the views exist only after the first show.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_face_check_failed, null);
        setContentView(view);

        sendSmsView = view.findViewById(R.id.sendSmsVerifyCode);
        againView = view.findViewById(R.id.again);

        sendSmsView.setOnClickListener(new CustomDialogClickListener());
        againView.setOnClickListener(new CustomDialogClickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // The width is 71.002% of the screen width, truncated: 1080 px gives 766.8216, stored as
        // 766 px. No gravity is set, so placement comes from the window's defaults.
        lp.width = (int) (d.widthPixels * 0.71002); //宽度已经适配
        dialogWindow.setAttributes(lp);

    }

    /**
     * Must be set before either button is tapped, because onClick calls the listener directly.
     */
    public void setClickListener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    @NBSInstrumented
    private class CustomDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Routes by view id: the SMS button calls onSendSms and the retry button calls
            // onAgain. Any other id does nothing.
            switch (v.getId()) {
                case R.id.sendSmsVerifyCode:
                    clickListener.onSendSms();
                    break;
                case R.id.again:
                    clickListener.onAgain();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    public interface ClickListenerInterface {
        //再试一次
        public void onAgain();

        //去短信验证
        public void onSendSms();

    }

}
