/*
 * Three-option picker: paizhao calls onTakePhotoClick, select_picture calls onSelectPictureClick,
 * and cancel calls the listener's cancel. The constructor enables closing the dialog by touching
 * outside it. onCreate inflates the layout, wires the buttons and sets the width to 78% of the
 * screen. The listener must be set before any tap, and it decides whether the dialog closes after
 * a choice.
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

public class SelectPictureDialog extends Dialog {
    private ClickListenerInterface listener;
    private TextView takePhotoView;
    private TextView selectPictureView;
    private TextView cancelView;

    /**
     * The listener's cancel() is separate from Dialog.cancel(). A tap on the cancel view reaches
     * only the listener.
     */
    public interface ClickListenerInterface {
        void onTakePhotoClick();
        void onSelectPictureClick();
        void cancel();
    }

    public SelectPictureDialog(@NonNull Context context) {
        super(context,R.style.PrivateDialogStyle);
        // Set in the constructor, so touching outside can close the dialog from its first show.
        // Closing this way does not call the listener.
        setCanceledOnTouchOutside(true);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView(){

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_picture,null);
        // Set before the lookups below, which search the inflated view directly.
        setContentView(view);
        takePhotoView = view.findViewById(R.id.paizhao);
        selectPictureView = view.findViewById(R.id.select_picture);
        cancelView = view.findViewById(R.id.cancel);

        takePhotoView.setOnClickListener(new CustomDialogClickListener());
        selectPictureView.setOnClickListener(new CustomDialogClickListener());
        cancelView.setOnClickListener(new CustomDialogClickListener());

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // On a 1080-pixel-wide screen, 1080 * 0.78 = 842.4, which gives 842.
        lp.width = (int) (width*0.78);
        window.setAttributes(lp);
    }

    public void setClickListener(ClickListenerInterface clickListenerInterface){
        this.listener = clickListenerInterface;
    }

    /**
     * One class routes all three views by id. An id outside the cases does nothing.
     */
    @NBSInstrumented
    private class CustomDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()){
                case R.id.paizhao:
                    listener.onTakePhotoClick();
                    break;
                case R.id.select_picture:

                    listener.onSelectPictureClick();
                    break;
                case R.id.cancel:
                    listener.cancel();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

}
