/*
 * Scanner view that embeds an MCameraView in scan mode and forwards the QR codes it reports to the
 * delegate. startCamera finds the hosting activity and opens the camera for it, or reports an open
 * error. startSpotAndShowRect turns forwarding on and stopCamera turns it off; codes that arrive
 * while forwarding is off are dropped.
 */
package com.cmic.supersim.scan;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatActivity;

import com.cmic.supersim.camera.CameraCallbackListener;
import com.cmic.supersim.camera.MCameraView;
import com.cmic.supersim.camera.ScanType;

import java.io.File;

/**
 * 二维码扫码控件：CameraX 预览（MCameraView 扫描模式），QRCodeAnalyzer 识别到的内容交给 Delegate
 */
public class NewZXingView extends QRCodeView implements CameraCallbackListener {
    private final MCameraView cameraView;
    /**
     * Gate for results; it stays false until startSpotAndShowRect, so a started camera alone
     * reports nothing.
     */
    private boolean spotting = false;

    public NewZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraView = new MCameraView(context, attrs);
        addView(cameraView);
    }

    @Override
    public void startCamera() {
        // The camera binds to the hosting activity's lifecycle.
        Context context = getContext();
        // Unwraps context wrappers until it reaches an AppCompatActivity or a Context that is not
        // a wrapper.
        while (!(context instanceof AppCompatActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof AppCompatActivity) {
            cameraView.startCamera((AppCompatActivity) context, ScanType.TYPE_SCAN, this);
        } else if (delegate != null) {
            delegate.onScanQRCodeOpenCameraError();
        }
    }

    @Override
    public void stopCamera() {
        // Only stops forwarding results; the camera itself is not told to stop here.
        spotting = false;
    }

    @Override
    public void startSpotAndShowRect() {
        spotting = true;
        cameraView.switchMode(ScanType.TYPE_SCAN);
    }

    @Override
    public void onQrCodeScanned(String code) {
        if (spotting && delegate != null) {
            delegate.onScanQRCodeSuccess(code);
        }
    }

    @Override
    public void onPhotoSaved(File photo, String msg) {
        // Scan mode takes no photos.
    }
}
