/*
 * Shows a fixed confirmation layout in a dialog that uses the app's private dialog style. The
 * window is sized to 70 percent of the screen width. The content is built once, in onCreate, so
 * the sizing takes effect the first time the dialog is shown. No buttons are wired in code.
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

import androidx.annotation.NonNull;

import com.cmic.supersim.R;

public class SetPasswordSuccessDialog extends Dialog {

    public SetPasswordSuccessDialog(@NonNull Context context) {
        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View dialog_view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pass_set_success, null);
        setContentView(dialog_view);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // The width is a fraction of the display width and the cast drops any fraction of a pixel;
        // a 1080-pixel-wide display gives about 756 pixels.
        lp.width = (int) (d.widthPixels * 0.7);
        dialogWindow.setAttributes(lp);
    }
}
