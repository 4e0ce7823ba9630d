/*
 * Manages one view shown as an overlay window through WindowManager. setContentView must come
 * before show, which adds the view using the stored or default layout params. dismiss removes the
 * view, and the showing flag makes a repeated show or dismiss do nothing. Params set while the
 * window is showing take effect only on the next show.
 */
package com.cmic.supersim.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * 来电时显示在其他应用上层的悬浮窗（需悬浮窗权限），默认宽度铺满、居中偏上、不抢焦点。
 */
public class FloatingWindow implements IFloatingWindow {
    private final Context context;
    private final WindowManager windowManager;
    private View contentView;
    private WindowManager.LayoutParams params;
    private boolean showing;

    public FloatingWindow(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void show() {
        if (showing || contentView == null) {
            return;
        }
        windowManager.addView(contentView, getLayoutParams());
        showing = true;
    }

    @Override
    public void dismiss() {
        if (!showing) {
            return;
        }
        windowManager.removeView(contentView);
        showing = false;
    }

    @Override
    public void setContentView(int layoutId) {
        // Inflated with a null parent, so layout params on the XML root are not applied by the
        // inflater; the window params size the view instead.
        setContentView(LayoutInflater.from(context).inflate(layoutId, null));
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public <T extends View> T findViewById(int viewId) {
        return contentView == null ? null : contentView.<T>findViewById(viewId);
    }

    @Override
    public void setParams(WindowManager.LayoutParams params) {
        this.params = params;
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        // The default params are created once and then kept, so changes made to the returned
        // object carry over into later shows.
        if (params == null) {
            params = getDefaultLayoutParams();
        }
        return params;
    }

    @Override
    public WindowManager.LayoutParams getDefaultLayoutParams() {
        // TYPE_APPLICATION_OVERLAY needs the overlay permission checked in WindowUtil.
        // FLAG_NOT_FOCUSABLE leaves keys and focus with the app underneath, and
        // FLAG_SHOW_WHEN_LOCKED lets the window appear over the lock screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // With TOP gravity, y is the offset from the top, so on a 2400 px tall screen the window
        // starts 600 px down.
        lp.y = context.getResources().getDisplayMetrics().heightPixels / 4;
        return lp;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }
}
