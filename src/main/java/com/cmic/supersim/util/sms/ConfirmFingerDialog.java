/*
 * Dialog with the PrivateDialogStyle theme, built in onCreate from the dialog_open_fingerprint
 * layout and sized to 80% of screen width. Its only wired control is the cancel view, whose click
 * goes to the listener set through setClickListener; the dialog does not dismiss itself.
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

public class ConfirmFingerDialog extends Dialog {
    private TextView cancelView;
    private ClickListenerInterface clickListener;

    public ConfirmFingerDialog(@NonNull Context context) {
        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_open_fingerprint, null);
        cancelView = view.findViewById(R.id.OpenFingerCancel);
        setContentView(view);
        // setClickListener must be called before the cancel view is clicked, because onClick calls
        // the listener without a null check.
        cancelView.setOnClickListener(new CustomDialogClickListener());
        //获得dialog的window窗口
        Window window = getWindow();
        //宽度设为屏幕宽度的80%
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: a 1080 px wide screen gives 864 px. The window height keeps whatever the
        // attributes already held.
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(params);
    }

    @NBSInstrumented
    private class CustomDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The instrumentation enter and exit calls bracket the handler and must stay paired
            // around any added logic.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (v.getId() == R.id.OpenFingerCancel) {
                clickListener.onCancelClick();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * 设置dialog的点击事件
     *
     * @param clickListener
     */
    public void setClickListener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 点击监听器
     */
    public interface ClickListenerInterface {
        public void onCancelClick();
    }
}
