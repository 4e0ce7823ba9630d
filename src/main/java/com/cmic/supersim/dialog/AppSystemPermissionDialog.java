/*
 * Displays a fixed permission layout as a bottom-anchored dialog with no buttons wired, sized to
 * 946/1000 of the screen width when it is created on first show.
 */
package com.cmic.supersim.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;

public class AppSystemPermissionDialog extends Dialog {

    private TextView textContentView;

    public AppSystemPermissionDialog(@NonNull Context context) {

        super(context, R.style.PrivateDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {

        // 获取Dialog布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.app_system_permission, null);
        setContentView(view);

        textContentView = view.findViewById(R.id.text_content);

        // The width multiplies before dividing because both operands are int, and 946 / 1000 alone
        // would be 0. A 1080 px screen gives 1080 × 946 = 1021680, and dividing by 1000 gives 1021
        // px.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics(); // 获取屏幕尺寸

        // Width is 946/1000 of the screen width in pixels.
        layoutParams.width = (displayMetrics.widthPixels) * 946 / 1000;

        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(layoutParams);
    }
}
