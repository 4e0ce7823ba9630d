/*
 * Shows a fixed success layout in a dialog that uses the app's private dialog style. The window is
 * sized to 55 percent of the screen width when the dialog is first shown. No buttons are wired in
 * code, so the dialog closes by the default cancel behaviour or by the code that showed it.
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

import com.cmic.supersim.R;

public class SignFileSuccessDialog extends Dialog {
    public SignFileSuccessDialog(Context context) {
        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View dialog_view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sign_file_success, null);
        setContentView(dialog_view);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // A 1080-pixel-wide display gives about 594 pixels; the cast drops the fraction.
        lp.width = (int) (d.widthPixels * 0.55);
        dialogWindow.setAttributes(lp);
    }
}
