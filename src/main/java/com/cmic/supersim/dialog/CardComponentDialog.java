/*
 * Fills a one-button card with a title, body text and button label from the constructor, and shows
 * it in a centered window 82% of the screen width. The three strings are final and are written to
 * their views once, when onCreate builds the layout on first show. A tap on the button calls
 * onConfirm on the listener set with setClickListener, and the dialog does not dismiss itself.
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

public class CardComponentDialog extends Dialog {
    private final String title;
    private final String contentText;
    private final String buttonText;
    private ClickListenerInterface clickListener;

    public CardComponentDialog(@NonNull Context context, String title, String contentText, String buttonText) {
        super(context, R.style.PrivateDialogStyle);
        this.title = title;
        this.contentText = contentText;
        this.buttonText = buttonText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Views are looked up after setContentView, and each string goes straight into its view. A
     * null string shows as empty text.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_card_one, null);
        setContentView(view);
        TextView titleView = view.findViewById(R.id.card_title);
        TextView contentView = view.findViewById(R.id.card_content);
        TextView clickButton = view.findViewById(R.id.tv_click);
        titleView.setText(title);
        contentView.setText(contentText);
        clickButton.setText(buttonText);
        clickButton.setOnClickListener(new CustomDialogClickListener());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // On a 1080-pixel-wide screen, 1080 × 0.82 = 885.6, which is truncated to 885 pixels.
        layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.82);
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
            // The listener has no null check, so setClickListener must have been called before the
            // button can be tapped.
            if (id == R.id.tv_click) {
                clickListener.onConfirm();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    public interface ClickListenerInterface {
        void onConfirm();
    }
}
