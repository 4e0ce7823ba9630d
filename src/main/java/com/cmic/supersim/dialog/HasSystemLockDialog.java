/*
 * A two-button dialog with cancel and go-to-settings buttons. Both taps go to a listener the
 * caller supplies, which decides whether to close the dialog. onCreate, run on the first show,
 * inflates the layout, attaches the inner listener to both buttons and sizes the window, so
 * setClickListener belongs before show.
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

public class HasSystemLockDialog extends Dialog {

    private TextView cancelView;  //取消
    private TextView jumpSetView;  //去设置

    private ClickListenerInterface clickListener;

    public HasSystemLockDialog(@NonNull Context context) {
        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Called once from onCreate, and the button fields are null until then.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_has_system_lock, null);
        setContentView(view);

        cancelView = view.findViewById(R.id.cancel);
        jumpSetView = view.findViewById(R.id.jump_set);

        cancelView.setOnClickListener(new CustomDialogClickListener());
        jumpSetView.setOnClickListener(new CustomDialogClickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // Width = 0.8 × screen width, cast to int: a 720 px screen gives 576 px.
        lp.width = (int) (d.widthPixels * 0.8); //宽度已经适配
        dialogWindow.setAttributes(lp);

    }

    /**
     * The listener is read on every tap without a null check, so set it before the dialog can be
     * tapped.
     */
    public void setClickListener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    @NBSInstrumented
    private class CustomDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // cancel maps to cancel() and jump_set maps to onJumpSet(). No other id is handled.
            switch (v.getId()) {
                case R.id.cancel:
                    clickListener.cancel();
                    break;
                case R.id.jump_set:
                    clickListener.onJumpSet();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    public interface ClickListenerInterface {
        //取消
        public void cancel();

        //去设置
        public void onJumpSet();

    }

}
