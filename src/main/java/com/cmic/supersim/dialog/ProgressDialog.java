/*
 * Modal waiting indicator: an image that rotates without end, with a caption under it. The
 * constructors only store their arguments. onCreate calls initView, which chooses the caption,
 * starts the rotation and sizes the centred window from the screen width times scale. onStart
 * restarts the animation if it is not running and onStop cancels it, so it spins only while the
 * dialog is shown.
 */
package com.cmic.supersim.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;

public class ProgressDialog extends Dialog {

    private ImageView progressBg;
    private TextView progressTitle;
    private String message;  //从外界传进来的字符
    final String infoType = "info";

    /**
     * Fraction of the screen width used for the dialog. initView treats null or 0 as 0.45067.
     */
    private Float scale ;
    private ObjectAnimator mRotationAnim;
    public ProgressDialog(@NonNull Context context) {
        super(context, R.style.ProgressDialogStyle);
    }

    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_progress,null);
        progressBg = view.findViewById(R.id.progress_bg);
        progressTitle = view.findViewById(R.id.progress_title);

        // A null message and an empty message both get the same default caption. Only a non-empty
        // string replaces it.
        if (message!=null){
            if (message.length()>0){
                progressTitle.setText(message);
            }else {
                progressTitle.setText("请稍等");
            }
        }else {
            progressTitle.setText("请稍等");
        }


        // Rotates the image from 0 to 359 degrees every 1000 ms. The rotation restarts from 0 and
        // repeats indefinitely.
        mRotationAnim = ObjectAnimator.ofFloat(progressBg, "rotation", 0f, 359f);
        mRotationAnim.setDuration(1000);
        mRotationAnim.setRepeatMode(ObjectAnimator.RESTART);
        mRotationAnim.setRepeatCount(ObjectAnimator.INFINITE);
        mRotationAnim.start();


        setContentView(view);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;

        // Checking for null first matters: comparing a Float with 0 unboxes it, which would throw
        // on null. Example: the default 0.45067 on a 1080-pixel screen gives (int) 486.72 = 486.
        if (scale==null || scale==0){
            scale=0.45067f;
        }

        lp.width = (int) (width*scale);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first show, initView has already started the animator, so isStarted skips a
        // second start. After onStop has cancelled it, the next show starts it again.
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
     * message and scale are only read in initView, which runs once when the dialog is first
     * created.
     */
    public ProgressDialog(@NonNull Context context,String message,Float scale) {
        super(context,R.style.ProgressDialogStyle);

        this.message = message;
        this.scale = scale;
    }
}
