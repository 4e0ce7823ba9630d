/*
 * Fills a card layout with a title, two lines of text and a button label, all from the
 * constructor, and shows it in a centered window 82% of the screen width. The strings are written
 * to their views once, when onCreate builds the layout on first show. Changing the fields later
 * does not update what is displayed. A tap on the button calls onConfirm on the listener from
 * setClickListener.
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

public class CardComponentHintDialog extends Dialog {
    private ClickListenerInterface clickListener;
    private String title;
    private String textOne;
    private String textTwo;
    private String buttonText;
    private TextView titleView;
    private TextView textOneView;
    private TextView textTwoView;
    private TextView buttonView;

    public CardComponentHintDialog(@NonNull Context context, String title, String textOne, String textTwo, String buttonText) {
        super(context, R.style.PrivateDialogStyle);
        this.title = title;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.buttonText = buttonText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Binding happens after setContentView, and each of the four strings goes straight into its
     * view. A null string shows as empty text.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_card_two, null);
        setContentView(view);
        titleView = view.findViewById(R.id.card_title);
        textOneView = view.findViewById(R.id.card_text_one);
        textTwoView = view.findViewById(R.id.card_text_two);
        buttonView = view.findViewById(R.id.buttonText);
        titleView.setText(title);
        textOneView.setText(textOne);
        textTwoView.setText(textTwo);
        buttonView.setText(buttonText);
        buttonView.setOnClickListener(new CustomDialogClickListener());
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
            // The listener is called without a null check, so setClickListener must run before a
            // tap can arrive.
            if (id == R.id.buttonText) {
                clickListener.onConfirm();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Single callback for the button tap. It is delivered on the main thread like any click.
     */
    public interface ClickListenerInterface {
        void onConfirm();
    }
}
