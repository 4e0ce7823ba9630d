/*
 * Offers a cancel choice and a confirm choice in a dialog and passes the user's tap to a callback
 * supplied by the caller. onCreate inflates the layout and wires both buttons to one shared inner
 * listener, which dispatches by view id. It also sizes the window to 78 percent of the screen
 * width. setClickListener has to be called before either button can be tapped. Neither button
 * dismisses the dialog itself, so closing it is left to the callback.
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

public class SetSystemSmsDialog extends Dialog {

    private TextView cancelView;
    private TextView setSysView;
    /**
     * Set only through setClickListener and null until then; the click listener calls it directly.
     */
    private SetSystemSmsDialog.ClickListenerInterface clickListener;

    public SetSystemSmsDialog(@NonNull Context context) {
        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View dialog_view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_setsystemsmsinfo, null);
        setContentView(dialog_view);

        cancelView = dialog_view.findViewById(R.id.cancel);
        setSysView = dialog_view.findViewById(R.id.set_sys);

        // A single listener instance serves both buttons and chooses the action from the id of the
        // clicked view.
        CustomDialogClickListener listener = new SetSystemSmsDialog.CustomDialogClickListener();
        cancelView.setOnClickListener(listener);
        setSysView.setOnClickListener(listener);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // A 1080-pixel-wide display gives about 842 pixels; the cast truncates the fraction.
        lp.width = (int) (d.widthPixels * 0.78);
        dialogWindow.setAttributes(lp);
    }

    public interface ClickListenerInterface {
        void cancel();

        void onConfirm();
    }

    public void setClickListener(SetSystemSmsDialog.ClickListenerInterface listener) {
        clickListener = listener;
    }

    @NBSInstrumented
    private class CustomDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Ids other than the two buttons fall through to default and do nothing.
            switch (v.getId()) {
                case R.id.cancel:
                    clickListener.cancel();
                    break;
                case R.id.set_sys:
                    clickListener.onConfirm();
                    break;
                default:
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
