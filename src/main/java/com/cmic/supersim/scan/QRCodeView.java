/*
 * Abstract scanner frame: subclasses open the camera and start recognition, then report through
 * the delegate set with setDelegate.
 */
package com.cmic.supersim.scan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 扫码控件基类：打开/关闭相机、开始识别，识别结果交给 Delegate
 */
public abstract class QRCodeView extends FrameLayout {
    protected Delegate delegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public abstract void startCamera();

    public abstract void stopCamera();

    /**
     * 显示扫描框并开始识别
     */
    public abstract void startSpotAndShowRect();

    public void onDestroy() {
        stopCamera();
        // Cleared after stopCamera so that later results find no delegate; setDelegate must be
        // called again to reuse the view.
        delegate = null;
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
