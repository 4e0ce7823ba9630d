/*
 * Spinning loader similar to ProgressDialog, but with its own layout, a longer default caption and
 * caller-chosen cancelability. initView sets the caption, starts an endless rotation of the image
 * and centres the window without changing its width. onCreate then applies the cancel flag.
 * onStart and onStop restart and cancel the animation so it runs only while the dialog is visible.
 */
package com.cmic.supersim.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;

public class RNProgressDialog extends Dialog {

    private ImageView progressBg;
    /**
     * Declared protected, so subclasses and classes in the same package can reach the caption
     * view.
     */
    protected TextView progressMsg;
    private String message;  //从外界传进来的字符
    /**
     * onCreate applies this to both back-key cancel and touch-outside cancel. The one-argument
     * constructor leaves it false, which makes the dialog non-cancellable.
     */
    private boolean cancelable;

    private Float scale ;
    private ObjectAnimator mRotationAnim;
    public RNProgressDialog(@NonNull Context context) {
        super(context, R.style.ProgressDialogStyle);
    }

    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_rn,null);
        progressBg = view.findViewById(R.id.progress_bg);
        progressMsg = view.findViewById(R.id.progress_msg);

        // A null message and an empty message both fall back to the same default loading caption.
        if (message!=null){
            if (message.length()>0){
                progressMsg.setText(message);
            }else {
                progressMsg.setText("正在为您加载请稍等");
            }
        }else {
            progressMsg.setText("正在为您加载请稍等");
        }


        mRotationAnim = ObjectAnimator.ofFloat(progressBg, "rotation", 0f, 359f);
        mRotationAnim.setDuration(1000);
        mRotationAnim.setRepeatMode(ObjectAnimator.RESTART);
        mRotationAnim.setRepeatCount(ObjectAnimator.INFINITE);
        mRotationAnim.start();


        setContentView(view);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        getContext().getResources().getDisplayMetrics();

        // Only the gravity is changed here. The layout params are written back with their size
        // unchanged.
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Runs after initView, so these flags are in place before the dialog is first drawn.
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mRotationAnim != null && !mRotationAnim.isStarted()) {
            mRotationAnim.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mRotationAnim != null) {
            mRotationAnim.cancel();
        }
    }

    /**
     * message and cancelable are read only in onCreate, when the dialog is first created.
     */
    public RNProgressDialog(@NonNull Context context, String message, boolean cancelable) {
        super(context,R.style.ProgressDialogStyle);


        this.message = message;
        this.cancelable = cancelable;
    }
}
