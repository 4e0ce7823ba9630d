/*
 * Shows a two-choice dialog whose buttons pass the tap to a caller-supplied
 * ClickListenerInterface. The pass_ver button calls onPassVerifyClick and the set button calls
 * onSetClick. The layout is inflated and wired in onCreate, so the buttons exist only once the
 * dialog is first shown. setClickListener has to be called before a button can be tapped, because
 * the click handler calls the stored listener directly.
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

public class NotSetFingerPasswordDialog extends Dialog {

    private ClickListenerInterface listener;
    private TextView passVerView;
    private TextView setView;

    /**
     * Callbacks the host implements. Nothing in this dialog calls dismiss, so each callback
     * decides whether the dialog closes.
     */
    public interface ClickListenerInterface {
        void onSetClick();
        void onPassVerifyClick();
    }
    public NotSetFingerPasswordDialog(@NonNull Context context) {
        super(context,R.style.PrivateDialogStyle);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView(){

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_not_setfrginger,null);
        setContentView(view);
        passVerView = view.findViewById(R.id.pass_ver);
        setView = view.findViewById(R.id.set);

        passVerView.setOnClickListener(new CustomDialogClickListener());
        setView.setOnClickListener(new CustomDialogClickListener());

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // The width is truncated to an int. On a 1080-pixel-wide screen, 1080 * 0.78 = 842.4,
        // which gives 842. The height keeps the window's existing value.
        lp.width = (int) (width*0.78);
        window.setAttributes(lp);
    }

    public void setClickListener(ClickListenerInterface clickListenerInterface){
        this.listener = clickListenerInterface;
    }

    @NBSInstrumented
    private class CustomDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()){
                case R.id.pass_ver:
                    listener.onPassVerifyClick();
                    break;
                case R.id.set:
                    listener.onSetClick();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

}
