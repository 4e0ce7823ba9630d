/*
 * A two-button dialog, with one button for password verification and one for going to settings,
 * that passes each tap to the caller's listener and does not close itself. After setClickListener
 * and show, onCreate inflates the layout, binds both buttons and sets the width.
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

public class HasSystemFingerLockDialog extends Dialog {

    private TextView passwordCheckView;  //密码验证
    private TextView jumpSetView;  //去设置

    private ClickListenerInterface clickListener;

    public HasSystemFingerLockDialog(@NonNull Context context) {
        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView() {
        // Runs only from onCreate, so passwordCheckView and jumpSetView are null before the first
        // show.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_has_finger_lock, null);
        setContentView(view);

        passwordCheckView = view.findViewById(R.id.password_check);
        jumpSetView = view.findViewById(R.id.jump_set);

        passwordCheckView.setOnClickListener(new CustomDialogClickListener());
        jumpSetView.setOnClickListener(new CustomDialogClickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // 80% of the screen width, truncated to int: a 1080 px screen gives 864 px. Gravity is
        // left to the window's defaults.
        lp.width = (int) (d.widthPixels * 0.8); //宽度已经适配
        dialogWindow.setAttributes(lp);

    }

    /**
     * Set this before any tap, since onClick calls the listener without checking for null.
     */
    public void setClickListener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    @NBSInstrumented
    private class CustomDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Chooses the callback from the view id. Ids other than the two buttons are ignored.
            switch (v.getId()) {
                case R.id.password_check:
                    clickListener.onPasswordCheck();
                    break;
                case R.id.jump_set:
                    clickListener.onJumpSet();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    public interface ClickListenerInterface {
        //密码验证
        public void onPasswordCheck();

        //去设置
        public void onJumpSet();

    }

}
