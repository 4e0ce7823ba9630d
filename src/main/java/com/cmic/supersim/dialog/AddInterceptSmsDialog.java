/*
 * Asks for text in a dialog and hands it to a caller-supplied ClickListenerInterface. initViews
 * runs from onCreate on first show; it inflates the layout, wires both buttons to
 * CustomDialogClickListener and sets the window to 82% of screen width. The allow button reads the
 * field at tap time, trims it and passes it to onAllow, while not now calls cancel.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 添加拦截短信
 */
public class AddInterceptSmsDialog extends Dialog {

    /**
     * Must be set through setClickListener before the dialog is tapped, since both cases call it
     * without a null check.
     */
    private ClickListenerInterface listener;
    private TextView allowView;
    private TextView cancelView;
    /**
     * Read only when allow is tapped, so the value reflects the text at that moment.
     */
    EditText interceptSmsInput;

    public AddInterceptSmsDialog(@NonNull Context context) {

        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {

        // 获取Dialog布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_intercept_sms, null);
        setContentView(view);

        cancelView = view.findViewById(R.id.notNow);
        allowView = view.findViewById(R.id.allow);
        interceptSmsInput = view.findViewById(R.id.intercept_sms);

        cancelView.setOnClickListener(new CustomDialogClickListener());
        allowView.setOnClickListener(new CustomDialogClickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics(); // 获取屏幕尺寸

        // For a 1080 px screen, 1080 × 0.82 = 885.6, which the cast truncates to 885 px.
        layoutParams.width = (int) (displayMetrics.widthPixels * 0.82);

        dialogWindow.setAttributes(layoutParams);
    }

    public void setClickListener(AddInterceptSmsDialog.ClickListenerInterface listener) {

        this.listener = listener;
    }

    public interface ClickListenerInterface {

        void cancel();

        void onAllow(String inputNumber);
    }

    @NBSInstrumented
    private class CustomDialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            NBSActionInstrumentation.onClickEventEnter(view, this);
            switch (view.getId()) {

            case R.id.notNow:

                listener.cancel();
                break;

            case R.id.allow:

                // trim removes surrounding whitespace, so "  abc " becomes "abc", and a blank
                // field reaches onAllow as an empty string, not null.
                String interceptContent = interceptSmsInput.getText().toString().trim();

                listener.onAllow(interceptContent);
                break;

            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
