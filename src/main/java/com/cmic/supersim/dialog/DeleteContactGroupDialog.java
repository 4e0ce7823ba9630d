/*
 * Shows a two-button prompt with cancel and allow, in a centered window 76% of the screen width.
 * Both buttons share one handler class that dispatches on the view id to onAllow or cancel of the
 * listener from setClickListener. The layout is built in onCreate on first show, and no click path
 * here closes the dialog.
 */
package com.cmic.supersim.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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

public class DeleteContactGroupDialog extends Dialog {
    private ClickListenerInterface clickListener;
    private TextView cancelButton;
    private TextView allowButton;

    public DeleteContactGroupDialog(@NonNull Context context) {
        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_delete_contact_group, null);
        setContentView(view);
        cancelButton = view.findViewById(R.id.cancel);
        allowButton = view.findViewById(R.id.allow);
        // Each button gets its own handler instance. Both route by view id, so attaching the same
        // instance to both buttons would behave the same.
        allowButton.setOnClickListener(new CustomDialogClickListener());
        cancelButton.setOnClickListener(new CustomDialogClickListener());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // On a 1080-pixel-wide screen, 1080 × 0.76 = 820.8, which is truncated to 820 pixels.
        layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.76);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(layoutParams);
    }

    public void setClickListener(ClickListenerInterface listener) {
        clickListener = listener;
    }

    @NBSInstrumented
    private class CustomDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int id = v.getId();
            // The allow id goes to onAllow and the cancel id goes to cancel; other ids are
            // ignored. The listener is used without a null check, so setClickListener must run
            // before a tap.
            switch (id) {
                case R.id.allow:
                    clickListener.onAllow();
                    break;
                case R.id.cancel:
                    clickListener.cancel();
                    break;
                default:
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Only one of the two callbacks fires per tap, on the main thread.
     */
    public interface ClickListenerInterface {
        void onAllow();

        void cancel();
    }
}
