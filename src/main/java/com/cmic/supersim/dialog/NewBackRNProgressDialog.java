/*
 * A modal spinner dialog: an image rotates once a second beneath a message, and a back press is
 * reported to the caller's listener. The three-argument constructor sets the message and whether
 * outside taps and back cancel the dialog. The one-argument constructor keeps cancelable true and
 * the default text. onCreate builds the view, starts the rotation and installs the key listener,
 * while onStart and onStop restart and cancel the rotation as the dialog shows and hides.
 */
package com.cmic.supersim.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;

/**
 * 加载提示框，按返回键时回调取消
 */
public class NewBackRNProgressDialog extends Dialog {

    /**
     * Read in onCreate, so changing it needs the three-argument constructor. It controls both
     * outside-touch and back cancellation.
     */
    private boolean cancelable = true;
    private ImageView progressBg;
    protected TextView progressMsg;
    private ObjectAnimator animator;


    public NewBackRNProgressDialog(@NonNull Context context) {
        super(context, R.style.ProgressDialogStyle);
    }

    private Float extraFloat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        //点击布局以外区域是否能取消
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first show already started the animator in onCreate, so the isStarted check skips a
        // second start. After onStop cancels it, the next show starts it again.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * 拦截点击Back键
     */
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the first back event counts. On its key-down the listener is called, which must
            // already be set, and returning false lets the dialog's own back handling run, which
            // cancels the dialog when it is cancelable. Every other key, and any repeated back
            // event, returns true and is consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    NewBackRNProgressDialog.this.clickListener.cancel();
                }
                return false;
            } else {
                return true;
            }
        }
    };

    private ClickListenerInterface clickListener;

    public void setClickListener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_rn, null);

        progressBg = view.findViewById(R.id.progress_bg);
        progressMsg = view.findViewById(R.id.progress_msg);
        // A null or empty message falls back to the default text.
        if(null != this.message){
            if (this.message.length() > 0) {
                progressMsg.setText(this.message);
            } else {
                progressMsg.setText("正在为您加载请稍等");
            }
        }else{
            progressMsg.setText("正在为您加载请稍等");
        }
        //图片自转
        animator = ObjectAnimator.ofFloat(progressBg, "rotation", 0f, 359f);
        animator.setDuration(1000);//转一圈的时间
        animator.setRepeatMode(ValueAnimator.RESTART);//重新从头开始转
        animator.setRepeatCount(ValueAnimator.INFINITE);//设置循环的次数(-1表示无限次)
        animator.start();
        setContentView(view);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        //居中显示
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

        setOnKeyListener(keyListener);

    }

    private String message;
    public NewBackRNProgressDialog(@NonNull Context context, String message, boolean cancelable) {
        super(context, R.style.ProgressDialogStyle);
        this.message = message;
        this.cancelable = cancelable;
    }

    public interface ClickListenerInterface {
        //取消，点击回退按钮
        public void cancel();


    }

}
