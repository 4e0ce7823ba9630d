/*
 * Shows a message passed to the constructor above a single confirm button, in a centered window
 * 80% of the screen width. The text reaches its view only when onCreate builds the layout on first
 * show, so it has to be given before the dialog is shown. A tap on the button is passed to the
 * listener from setClickListener. Nothing in this class dismisses the dialog.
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

public class CallLogsCardShowContentDialog extends Dialog {
    private ClickListenerInterface clickListener;
    private TextView sureButton;
    private TextView titleView;
    private TextView contentText;
    /**
     * Text for the card_content view. It stays null when the one-argument constructor is used, and
     * TextView then shows empty text.
     */
    private String content;

    public CallLogsCardShowContentDialog(@NonNull Context context) {
        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public CallLogsCardShowContentDialog(@NonNull Context context, String content) {
        super(context, R.style.PrivateDialogStyle);
        this.content = content;
    }

    /**
     * Runs once per instance from onCreate. It sets the content view first so that the ids below
     * are looked up in the inflated layout, then binds text and click handling, then sizes the
     * window.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_show_card_content, null);
        setContentView(view);
        sureButton = view.findViewById(R.id.sure);
        contentText = view.findViewById(R.id.card_content);
        contentText.setText(content);
        sureButton.setOnClickListener(new CustomDialogClickListener());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The width is truncated to an int, so a 1080-pixel-wide screen gives 1080 × 0.8 = 864
        // pixels. The height stays as the style sets it.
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
            // The listener is called with no null check, so setClickListener must run before the
            // user can tap the button.
            if (id == R.id.sure) {
                clickListener.onConfirm();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    public interface ClickListenerInterface {
        void onConfirm();
    }
}
