/*
 * Shows an informational layout that closes only through its close icon, because back presses and
 * outside taps are both disabled. It uses the default dialog theme and builds its content in the
 * constructor, so the views exist as soon as the object is created. The window background is made
 * transparent and the background dim is set to half strength.
 */
package com.cmic.supersim.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SimDescDialog extends Dialog {
    public SimDescDialog(@NonNull Context context) {
        super(context);

        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_sim_desc);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window mWindow = getWindow();
        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
        mLayoutParams.dimAmount = 0.5f; //调节灰色背景透明度[0-1]
        mWindow.setAttributes(mLayoutParams);

        // A transparent window background lets the layout's own shape show instead of the theme's
        // frame.
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);

        // 设置Title分割线颜色为透明
        int titleDividerId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        // getIdentifier yields 0 when no such id exists; the null check covers a lookup that finds
        // nothing.
        View titleDivider = findViewById(titleDividerId);
        if(titleDivider != null) {
            titleDivider.setBackgroundColor(Color.TRANSPARENT);
        }

        // This is the only way to close the dialog, since both cancel paths are turned off above.
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
