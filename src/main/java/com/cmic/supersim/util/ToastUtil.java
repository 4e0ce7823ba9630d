/*
 * Shows short toasts through one shared Toast object. Each new message cancels the previous toast
 * before building its own, then tries to recolor the toast view's background and text, ignoring
 * any failure so the plain toast still appears.
 */
package com.cmic.supersim.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;

import com.cmic.supersim.R;

public class ToastUtil {

    private static Toast toast;

    /**
     * The application context is used so the static toast holds no activity. If getView returns
     * null or the layout lacks the message view, the catch leaves an unstyled toast.
     */
    private static void buildToast(Context context, String tip) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(context.getApplicationContext(), tip, Toast.LENGTH_SHORT);
        try {
            View view = toast.getView();
            Drawable background = view.getBackground();
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setColor(Color.parseColor("#aa000000"));
            } else {
                DrawableCompat.setTint(background, Color.parseColor("#aa000000"));
            }
            view.setBackground(background);
            TextView textView = view.findViewById(android.R.id.message);
            textView.setTextColor(Color.WHITE);
        } catch (Exception e) {

        }
    }

    /**
     * Any failure, including a null context, is swallowed and nothing is shown.
     */
    public static void show(Context context, String tip) {
        try {
            buildToast(context, tip);
            toast.show();
        } catch (Exception e) {

        }
    }

    public static void showResource(Context context, int tip) {
        show(context, context.getString(tip));
    }

    public static void showPermissionTip(Context context) {
        showResource(context, R.string.permissionTip);
    }
}
