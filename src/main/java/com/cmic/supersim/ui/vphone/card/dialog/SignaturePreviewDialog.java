/*
 * Displays a given signature text in a centered dialog three quarters of the screen wide, closed
 * by its close button, since outside touches do not cancel it.
 */
package com.cmic.supersim.ui.vphone.card.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;

public class SignaturePreviewDialog extends Dialog {
    private final Context context;
    private final String signature;

    public SignaturePreviewDialog(@NonNull Context context, String signature) {
        super(context, R.style.DialogStyle);
        this.context = context;
        // The text is only held here; it reaches the view in initViews, which onCreate calls after
        // the layout is set.
        this.signature = signature;
    }

    private void initViews() {
        ((TextView)findViewById(R.id.tv_sign_preview)).setText(signature);
        // Cancelable is not turned off, so the system back key can still close the dialog as well.
        findViewById(R.id.tv_sign_close).setOnClickListener(v -> dismiss());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_signature_preview);
        if (null != getWindow()) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            getWindow().setGravity(Gravity.CENTER);
            params.width = (int) (dm.widthPixels * 0.75);
            getWindow().setAttributes(params);
        }
        setCanceledOnTouchOutside(false);
        initViews();
    }
}
