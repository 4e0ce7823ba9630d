package com.dalvavex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * What the camera fragment drives: it shows the presenter's preview view, hands it each preview
 * frame and tells it when the camera opens and closes.
 */
public interface IPresenter {

    /**
     * @return the preview view; the camera fragment shows frames on it when it is a TextureView
     */
    View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle);

    /**
     * Called once before the camera opens.
     */
    void init(Context context);

    void updatePreview(Bitmap bmp);

    /**
     * Called once when the camera fragment is destroyed.
     */
    void release();

    void onCameraOpened();

    void onCameraClosed();
}
