/*
 * Shows a static layout as a dialog with no buttons or listeners handled here, sized to 62% of
 * screen width when it is created on first show.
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

public class ApplySimDefendSuccessDialog extends Dialog {

    public ApplySimDefendSuccessDialog(Context context) {

        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {

        // 获取Dialog布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_apply_simdefend_success, null);
        setContentView(view);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics(); // 获取屏幕尺寸

        // For a 1080 px screen, 1080 × 0.62 = 669.6, which the cast truncates to 669 px.
        layoutParams.width = (int) (displayMetrics.widthPixels * 0.62);
        dialogWindow.setAttributes(layoutParams);
    }
}
