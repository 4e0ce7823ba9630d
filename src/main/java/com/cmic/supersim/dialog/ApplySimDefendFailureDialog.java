/*
 * Shows a two-button dialog and forwards the choice to a caller-supplied ClickListenerInterface:
 * notNow calls cancel and again calls onAgain. initViews runs from onCreate on first show; it
 * inflates the layout, wires both buttons to CustomDialogClickListener and sets the window to 78%
 * of screen width. No dismiss call appears here, so the listener handles closing.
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

public class ApplySimDefendFailureDialog extends Dialog {

    /**
     * Must be set before a button is tapped, since it is called without a null check.
     */
    private ClickListenerInterface listener;
    private TextView notNowView;
    private TextView againView;

    public ApplySimDefendFailureDialog(@NonNull Context context) {

        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {

        // 获取Dialog布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_apply_failed, null);
        setContentView(view);

        notNowView = view.findViewById(R.id.notNow);
        againView = view.findViewById(R.id.again);

        notNowView.setOnClickListener(new CustomDialogClickListener());
        againView.setOnClickListener(new CustomDialogClickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics(); // 获取屏幕尺寸

        // 1080 px × 0.78 = 842.4, which the cast truncates to 842 px.
        layoutParams.width = (int) (displayMetrics.widthPixels * 0.78);

        // setAttributes applies the edited width; changing layoutParams alone does not resize the
        // window.
        dialogWindow.setAttributes(layoutParams);
    }

    public void setClickListener(ApplySimDefendFailureDialog.ClickListenerInterface listener) {

        this.listener = listener;
    }

    public interface ClickListenerInterface {

        void cancel();

        void onAgain();
    }

    @NBSInstrumented
    private class CustomDialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Dispatch is by view id only, so any other id does nothing and the exit call still
            // runs.
            switch (view.getId()) {

                case R.id.notNow:

                    listener.cancel();
                    break;
                case R.id.again:

                    listener.onAgain();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
