/*
 * Bottom-anchored, nearly full-width dialog offering four choices, each passed to a
 * caller-supplied ClickListenerInterface. The view ids map as follows: jieshou to onReceiveClick,
 * lanjie to onBlockClick, smart_intercept to onSmartInterceptClick, cancel to the listener's
 * cancel. Views are inflated and wired in onCreate. Nothing in the class dismisses the dialog, so
 * closing it is up to the listener.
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

import androidx.annotation.NonNull;

import com.cmic.supersim.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

public class RulesInterceptSmsDialog extends Dialog {
    private ClickListenerInterface listener;
    /**
     * Kept as plain View because only click listeners are attached to them.
     */
    private View smartInterceptView;
    private View blockView;
    private View receiveView;
    private View cancelView;

    /**
     * The cancel() here belongs to the listener and is separate from Dialog.cancel(). A tap on the
     * cancel view reaches only the listener.
     */
    public interface ClickListenerInterface {
        void onReceiveClick();
        void onBlockClick();
        void onSmartInterceptClick();
        void cancel();
    }

    public RulesInterceptSmsDialog(@NonNull Context context) {
        super(context,R.style.PrivateDialogStyle);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_intercept_rules,null);
        // Set before the lookups below. They search the inflated view directly, so the order does
        // not affect them.
        setContentView(view);
        smartInterceptView = view.findViewById(R.id.smart_intercept);
        blockView = view.findViewById(R.id.lanjie);
        receiveView = view.findViewById(R.id.jieshou);
        cancelView = view.findViewById(R.id.cancel);

        blockView.setOnClickListener(new CustomDialogClickListener());
        receiveView.setOnClickListener(new CustomDialogClickListener());
        smartInterceptView.setOnClickListener(new CustomDialogClickListener());
        cancelView.setOnClickListener(new CustomDialogClickListener());

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // On a 1080-pixel-wide screen, 1080 * 0.95 = 1026 pixels.
        lp.width = (int) (width*0.95);
        // Gravity.BOTTOM anchors the window to the bottom edge instead of the style's default
        // position.
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
    }

    public void setClickListener(ClickListenerInterface clickListenerInterface){
        this.listener = clickListenerInterface;
    }

    /**
     * All four views share this routing by id. An id outside the cases does nothing.
     */
    @NBSInstrumented
    private class CustomDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()){
                case R.id.jieshou:
                    listener.onReceiveClick();
                    break;
                case R.id.cancel:
                    listener.cancel();
                    break;
                case R.id.lanjie:
                    listener.onBlockClick();
                    break;
                case R.id.smart_intercept:
                    listener.onSmartInterceptClick();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

}
