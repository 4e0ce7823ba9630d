/*
 * Shows a two-button prompt with not-now and allow, in a centered window 78% of the screen width.
 * Both buttons share one handler class that dispatches on the view id to onNotNow or onAllow of
 * the listener from setClickListener. The view is built in onCreate on first show, and no click
 * path closes the dialog.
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

public class DefendApplyPermissionDialog extends Dialog {
    private ClickListenerInterface clickListener;
    private TextView notNowButton;
    private TextView allowButton;

    public DefendApplyPermissionDialog(@NonNull Context context) {
        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_defend_apply, null);
        // Views are found on the inflated layout before setContentView. This works because the
        // lookup uses that view directly, not the dialog.
        notNowButton = view.findViewById(R.id.notNow);
        allowButton = view.findViewById(R.id.allow);
        setContentView(view);
        notNowButton.setOnClickListener(new CustomDialogClickListener());
        allowButton.setOnClickListener(new CustomDialogClickListener());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // On a 1080-pixel-wide screen, 1080 × 0.78 = 842.4, which is truncated to 842 pixels.
        layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.78);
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
            // The allow id goes to onAllow and the notNow id goes to onNotNow; any other id is
            // ignored. There is no null check, so the listener must be set before a tap.
            switch (id) {
                case R.id.allow:
                    clickListener.onAllow();
                    break;
                case R.id.notNow:
                    clickListener.onNotNow();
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
        void onNotNow();

        void onAllow();
    }
}
