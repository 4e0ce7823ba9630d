/*
 * Builds a full-width bottom sheet dialog from any layout resource id. The window and content are
 * set up in the constructor rather than in onCreate, so the dialog is ready before show().
 */
package com.cmic.supersim.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;

public class BottomDialog extends Dialog {

    public BottomDialog(@NonNull Context context, int resLayout) {

        super(context, R.style.bottom_dialog);
        initView(resLayout);
    }


    /**
     * Public, so calling it again re-applies the window settings and replaces the content with
     * another layout.
     */
    public void initView(int resLayout) {

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable());       //去除Dialog默认的最小边距
        // Clearing the decor padding lets the inflated layout reach the screen edges that the
        // MATCH_PARENT width gives the window.
        window.getDecorView().setPadding(0, 0, 0, 0);
        params.gravity = Gravity.BOTTOM;             //设置对话框从底部显示
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;   //自适应高度
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;  //占据整个屏幕宽度
        window.setAttributes(params);
        this.setCanceledOnTouchOutside(true); //点击Dialog之外的区域退出

        //加载要弹出的布局
        this.setContentView(LayoutInflater.from(getContext()).inflate(resLayout, null));
    }
}
