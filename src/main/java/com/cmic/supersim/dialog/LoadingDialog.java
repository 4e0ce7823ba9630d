/*
 * A loading dialog that shows either a fixed text or a caller's message, and whose dismiss does
 * nothing when the dialog is hidden.
 */
package com.cmic.supersim.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 加载提示框
 */
public class LoadingDialog extends RNProgressDialog {

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    public void showWithMessage(String msg) {
        // Calls super.show(), not show(), so the default text is not set first.
        super.show();
        progressMsg.setText(msg);
    }

    @Override
    public void dismiss() {
        try {
            if(isShowing()){
                super.dismiss();
            }
        }catch(Exception e){

        }

    }

    @Override
    public void show() {
        super.show();
        progressMsg.setText("加载中，请稍候");
    }
}
