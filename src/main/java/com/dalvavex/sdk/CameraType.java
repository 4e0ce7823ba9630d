package com.dalvavex.sdk;

/**
 * Which camera the live check uses: FONT is the front (selfie) camera.
 */
public enum CameraType {
    FONT, BACK
}
