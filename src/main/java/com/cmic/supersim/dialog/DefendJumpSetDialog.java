/*
 * Shows a two-button prompt with cancel and sure, in a centered window about 78% of the screen
 * width. Both buttons share one handler class that dispatches on the view id to cancel or onSure
 * of the listener from setClickListener. The layout is built in onCreate on first show, and
 * neither button dismisses the dialog here.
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

public class DefendJumpSetDialog extends Dialog {
    private ClickListenerInterface clickListener;
    private TextView cancelButton;
    private TextView sureButton;

    public DefendJumpSetDialog(@NonNull Context context) {
        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_defend_jump_set, null);
        // Both views are found on the inflated layout before setContentView. This works because
        // the lookup goes through that view, not the dialog.
        cancelButton = view.findViewById(R.id.cancel);
        sureButton = view.findViewById(R.id.sure);
        setContentView(view);
        cancelButton.setOnClickListener(new CustomDialogClickListener());
        sureButton.setOnClickListener(new CustomDialogClickListener());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // On a 1080-pixel-wide screen, 1080 × 0.78133 = 843.8, which is truncated to 843 pixels.
        layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.78133);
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
            // The cancel id goes to cancel and the sure id goes to onSure; other ids are ignored.
            // The listener is called without a null check, so setClickListener must run first.
            switch (id) {
                case R.id.cancel:
                    clickListener.cancel();
                    break;
                case R.id.sure:
                    clickListener.onSure();
                    break;
                default:
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Only one callback fires per tap, delivered on the main thread.
     */
    public interface ClickListenerInterface {
        void cancel();

        void onSure();
    }
}
