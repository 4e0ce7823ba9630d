/*
 * Lets the user pick between a SIM verification option and a face query option, or close the
 * dialog. Each of the two choices first records an event through UMUtil.onEventWithLabel, with its
 * own name and label, and then calls the matching listener method. The close icon only calls
 * onCloseClick. Views are inflated and wired in onCreate, and the width is set to 80% of the
 * screen.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;
import com.cmic.supersim.util.UMUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

public class SelectVerifyDialog extends Dialog {
    private ClickListenerInterface listener;
    private ImageView closeView;
    /**
     * The two choices are whole RelativeLayout rows that act as buttons, not separate button
     * widgets.
     */
    private RelativeLayout simVerifyView;
    private RelativeLayout faceQueryView;


    public interface ClickListenerInterface {
        void onCloseClick();
        void onFaceQueryClick();
        void onSimVerifyClick();

    }

    public SelectVerifyDialog(@NonNull Context context) {
        super(context, R.style.PrivateDialogStyle);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView(){

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_verify,null);
        // The lookups search the inflated view itself, which is why they can run before
        // setContentView.
        closeView = view.findViewById(R.id.deleteDialog);
        simVerifyView = view.findViewById(R.id.sim_verify);
        faceQueryView = view.findViewById(R.id.face_query);
        setContentView(view);

        simVerifyView.setOnClickListener(new CustomDialogClickListener());
        faceQueryView.setOnClickListener(new CustomDialogClickListener());
        closeView.setOnClickListener(new CustomDialogClickListener());

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // On a 1080-pixel-wide screen, 1080 * 0.8 = 864 pixels.
        lp.width = (int) (width*0.8);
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
            // The deleteDialog id belongs to the close icon. That branch records no event.
            switch (v.getId()){
                case R.id.sim_verify:
                    // The event is recorded before the listener runs, so it is logged whatever the
                    // listener then does.
                    UMUtil.onEventWithLabel(getContext(), "click_SIMshield_sign", "click_SIMshield_sign_num");
                    listener.onSimVerifyClick();
                    break;
                case R.id.deleteDialog:
                    listener.onCloseClick();
                    break;
                case R.id.face_query:

                    // Same order as the SIM branch: record the event, then call the listener.
                    UMUtil.onEventWithLabel(getContext(), "click_face_sign", "click_face_sign_num");
                    listener.onFaceQueryClick();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

}
