/*
 * Builds a prompt dialog from a fixed layout. The constructors only store the texts and icon.
 * onCreate fills the views and hides any whose value is empty. A tap on either button dismisses
 * the dialog and then reports which button was pressed. setListener may be called any time before
 * the tap; with no listener set, a tap only dismisses. The three-argument constructor gives a
 * one-button notice because its null cancel text hides the cancel button.
 */
package com.cmic.supersim.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;

/**
 * Prompt with an optional icon and title, a message and one or two buttons. An empty title,
 * cancel text or an icon of -1 hides that part. A tap on either button dismisses the dialog and
 * tells the listener true for confirm, false for cancel.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

    private final String title;
    private final String message;
    private final String cancelText;
    private final String confirmText;
    /**
     * Drawable resource for the icon; any value of 0 or below, such as the -1 the shorter
     * constructors pass, hides the icon instead of loading a resource.
     */
    private final int iconRes;
    private OnDialogListener listener;

    public interface OnDialogListener {
        void onConfirm(boolean confirm);
    }

    public CustomDialog(@NonNull Context context, String title, String message, String cancelText,
                        String confirmText, int iconRes) {
        super(context, R.style.PrivateDialogStyle);
        this.title = title;
        this.message = message;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.iconRes = iconRes;
    }

    public CustomDialog(@NonNull Context context, String title, String message, String cancelText,
                        String confirmText) {
        this(context, title, message, cancelText, confirmText, -1);
    }

    /**
     * A notice with the single button "确定".
     */
    public CustomDialog(@NonNull Context context, String title, String message) {
        this(context, title, message, null, context.getString(R.string.confirm), -1);
    }

    public void setListener(OnDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_custom_dialog);
        ImageView iconView = findViewById(R.id.widget_dialog_icon);
        if (iconRes > 0) {
            iconView.setImageResource(iconRes);
        } else {
            iconView.setVisibility(View.GONE);
        }
        showText(R.id.widget_dialog_title, title);
        showText(R.id.widget_dialog_message, message);
        showText(R.id.widget_dialog_cancel, cancelText).setOnClickListener(this);
        showText(R.id.widget_dialog_confirm, confirmText).setOnClickListener(this);
    }

    private TextView showText(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the view.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback means the dialog is already closing if the listener opens
        // another screen or dialog.
        dismiss();
        if (listener != null) {
            // Any clicked view other than the confirm button, which here can only be cancel,
            // reports false.
            listener.onConfirm(v.getId() == R.id.widget_dialog_confirm);
        }
    }
}
