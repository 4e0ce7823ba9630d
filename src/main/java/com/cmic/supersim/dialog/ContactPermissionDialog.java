/*
 * Shows a two-button prompt with cancel and allow, in a centered window 80% of the screen width.
 * One click handler class serves both buttons and dispatches on the view id to the matching
 * listener method. Neither path dismisses the dialog, so what happens next is left to the listener
 * from setClickListener. The view is built in onCreate on first show.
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

public class ContactPermissionDialog extends Dialog {
    private ClickListenerInterface clickListener;
    private TextView cancelButton;
    private TextView allowButton;

    public ContactPermissionDialog(@NonNull Context context) {
        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_contact_permission, null);
        setContentView(view);
        cancelButton = view.findViewById(R.id.cancel);
        allowButton = view.findViewById(R.id.allow);
        // Each button gets its own handler instance. Both route by view id, so the result does not
        // depend on which instance a view holds.
        allowButton.setOnClickListener(new CustomDialogClickListener());
        cancelButton.setOnClickListener(new CustomDialogClickListener());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // On a 1080-pixel-wide screen, 1080 × 0.8 = 864 pixels.
        layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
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
            // The allow id goes to onAllow and the cancel id goes to cancel; any other id is
            // ignored. There is no null check, so the listener must be set before a tap.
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
     * Both methods are called only from the click handler on the main thread, and only one of them
     * fires per tap.
     */
    public interface ClickListenerInterface {
        void cancel();

        void onAllow();
    }
}
