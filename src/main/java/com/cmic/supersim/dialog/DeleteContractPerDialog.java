/*
 * A centered two-button dialog, with cancel and allow buttons, that passes each tap to a listener
 * the caller supplies and leaves closing itself to that listener. The caller creates it, calls
 * setClickListener and then shows it. The first show runs onCreate, which inflates the layout,
 * wires both buttons to the inner click listener and sizes the window.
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

public class DeleteContractPerDialog extends Dialog {

    private TextView cancelView;  //取消
    private TextView allowView;  //允许

    private ClickListenerInterface clickListener;

    public DeleteContractPerDialog(@NonNull Context context) {
        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Runs only from onCreate, so the button fields stay null until the dialog has been shown
        // once.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_delete_contract, null);
        setContentView(view);

        cancelView = view.findViewById(R.id.cancel);
        allowView = view.findViewById(R.id.allow);

        allowView.setOnClickListener(new CustomDialogClickListener());
        cancelView.setOnClickListener(new CustomDialogClickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // The width is 76% of the screen width, truncated: a 1080 px wide screen gives (int) 820.8
        // = 820 px.
        lp.width = (int) (d.widthPixels * 0.76); //宽度已经适配
        //居中显示
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

    }

    /**
     * Must be called before a button is tapped, since onClick calls the listener with no null
     * check.
     */
    public void setClickListener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    @NBSInstrumented
    private class CustomDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Dispatches by view id, and the dialog stays open after either callback.
            switch (v.getId()) {
                case R.id.cancel:
                    clickListener.cancel();
                    break;
                case R.id.allow:
                    clickListener.onAllow();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    public interface ClickListenerInterface {
        //取消
        public void cancel();

        //允许
        public void onAllow();

    }

}
