/*
 * A full-screen overlay that spins the progress_bg image without end while the dialog is showing.
 * The rotation animator is created and first started in onCreate. onStart starts it again only if
 * it is not already running, and onStop cancels it, so each new show after a hide resumes the
 * spin. There is no listener; callers decide when to show and dismiss.
 */
package com.cmic.supersim.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;

public class CardLoadingDialog extends Dialog {
    final String info = "info";
    private ImageView progressView;
    private ObjectAnimator anim;

    public CardLoadingDialog(@NonNull Context context) {
        super(context, R.style.PrivateDialogStyle);
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
        progressView = view.findViewById(R.id.progress_bg);
        setContentView(view);
        //设置动画
        anim = ObjectAnimator.ofFloat(progressView, "rotation", 0f, 359f);
        anim.setDuration(1000);
        anim.setRepeatMode(ValueAnimator.RESTART);
        anim.setRepeatCount(Animation.INFINITE);
        anim.start();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics(); // 获取屏幕宽高
        // A factor of 1 makes the window the full display size, for example 1080 × 1920 pixels on
        // such a screen.
        layoutParams.width = (int) (d.widthPixels * 1); // 宽度
        layoutParams.height = (int) (d.heightPixels * 1); // 高度
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On first show, onCreate has already started the animator, so isStarted is true and
        // nothing happens here. After onStop has cancelled it, the next show restarts it here.
        if (anim != null && !anim.isStarted()) {
            anim.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling stops the endless animation while the dialog is hidden. The same animator is
        // reused on the next onStart.
        if (anim != null) {
            anim.cancel();
        }
    }

}
