/*
 * Bottom-anchored dialog, 80% of the screen width, with three options: send_kuaixian_sms calls
 * onQuickSendSmsClick, send_sms calls onSendSmsClick, and cancel calls the listener's cancel.
 * onCreate builds the views and then enables closing by touching outside. No option dismisses the
 * dialog by itself, so the listener decides what happens next.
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

public class SendSmsDialog extends Dialog {
    private ClickListenerInterface listener;
    private TextView quickSmsView;
    private TextView sendSmsView;
    private TextView cancelView;

    /**
     * The listener's cancel() is separate from Dialog.cancel(). A tap on the cancel view does not
     * close the dialog.
     */
    public interface ClickListenerInterface {
        void onSendSmsClick();
        void onQuickSendSmsClick();
        void cancel();
    }

    public SendSmsDialog(@NonNull Context context) {
        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Enabled after initView, once the dialog is first created. Closing by touching outside
        // does not call the listener.
        setCanceledOnTouchOutside(true);

    }

    private void initView(){

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_contract_sendsms,null);
        setContentView(view);
        quickSmsView = view.findViewById(R.id.send_kuaixian_sms);
        sendSmsView = view.findViewById(R.id.send_sms);
        cancelView = view.findViewById(R.id.cancel);
        quickSmsView.setOnClickListener(new CustomDialogClickListener());
        sendSmsView.setOnClickListener(new CustomDialogClickListener());
        cancelView.setOnClickListener(new CustomDialogClickListener());

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // On a 1080-pixel-wide screen, 1080 * 0.8 = 864 pixels.
        lp.width = (int) (width*0.8);
        // Anchors the window to the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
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
            // Routes the three views by id. An id outside the cases does nothing.
            switch (v.getId()){
                case R.id.send_kuaixian_sms:
                    listener.onQuickSendSmsClick();
                    break;
                case R.id.send_sms:
                    listener.onSendSmsClick();
                    break;
                case R.id.cancel:
                    listener.cancel();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

}
