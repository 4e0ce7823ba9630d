/*
 * Receives decoded QR text and saved-photo results from the camera view.
 */
package com.cmic.supersim.camera;

import java.io.File;

public interface CameraCallbackListener {

    void onQrCodeScanned(String code);

    void onPhotoSaved(File photo,String msg);
}
