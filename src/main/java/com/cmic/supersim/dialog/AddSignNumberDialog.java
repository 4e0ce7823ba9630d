/*
 * Collects a number and a name in a dialog with one confirm button and returns both to a
 * caller-supplied listener. initViews runs from onCreate when the dialog is first shown; it
 * inflates the layout, wires the button and sets the window to 80% of screen width. No dismiss
 * call appears here, so the listener decides what follows a confirm.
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

import com.cmic.supersim.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

public class AddSignNumberDialog extends Dialog {

    /**
     * Must be set before sure is tapped, since onConfirm is called without a null check.
     */
    private ClickListenerInterface listener;
    private TextView sureView;
    private EditText blackNumberInput;
    private EditText blackNameInput;

    public AddSignNumberDialog(Context context) {

        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {

        // 获取Dialog布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_black_sign, null);
        setContentView(view);

        blackNumberInput = view.findViewById(R.id.black_number);
        blackNameInput = view.findViewById(R.id.black_name);

        sureView = view.findViewById(R.id.sure);

        sureView.setOnClickListener(new CustomDialogClickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics(); // 获取屏幕尺寸

        // A 1080 px screen gives an 864 px wide dialog.
        layoutParams.width = (int) (displayMetrics.widthPixels * 0.8);

        dialogWindow.setAttributes(layoutParams);
    }

    public void setClickListener(ClickListenerInterface listener) {

        this.listener = listener;
    }

    public interface ClickListenerInterface {

        void onConfirm(String blackNumber, String blackName);
    }

    @NBSInstrumented
    private class CustomDialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Only the sure button has this listener, but the id check still limits the callback
            // to it.
            if (view.getId() == R.id.sure) {

                // Both fields are read as typed, without trimming: surrounding spaces are kept,
                // and an empty field arrives as an empty string.
                String blackNumber = blackNumberInput.getText().toString();
                String blackName = blackNameInput.getText().toString();

                listener.onConfirm(blackNumber, blackName);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
