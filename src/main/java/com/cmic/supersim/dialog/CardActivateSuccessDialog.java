/*
 * Shows a fixed layout with one card_go_sign button, in a centered window sized to 78% of the
 * screen width and 65% of the screen height. The view is built in onCreate on first show. A tap on
 * the button is forwarded to the listener from setClickListener, and no path here dismisses the
 * dialog.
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

public class CardActivateSuccessDialog extends Dialog {
    private ClickListenerInterface clickListener;
    private TextView goSignView;

    public CardActivateSuccessDialog(@NonNull Context context) {
        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_activate_success, null);
        // The view is found on the inflated layout before setContentView. This works because the
        // lookup goes through the inflated view itself, not through the dialog.
        goSignView = view.findViewById(R.id.card_go_sign);
        setContentView(view);
        goSignView.setOnClickListener(new CustomDialogClickListener());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics(); // 获取屏幕宽高
        // Both sizes are truncated to ints, so a 1080 × 1920 screen gives 842 × 1248 pixels.
        layoutParams.width = (int) (d.widthPixels * 0.78); // 宽度
        layoutParams.height = (int) (d.heightPixels * 0.65); // 高度
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setGravity(Gravity.CENTER);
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
            // Only the card_go_sign id reaches the listener. The listener is used without a null
            // check, so setClickListener must be called before a tap.
            if (id == R.id.card_go_sign) {
                clickListener.onConfirm();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Single callback for the button tap. Click handlers run on the main thread, so the callback
     * does too.
     */
    public interface ClickListenerInterface {
        void onConfirm();
    }


}
