/*
 * Mode numbers: combined, QR scanning only, or photo capture only.
 */
package com.cmic.supersim.camera;

public class ScanType {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_SCAN = 1;
    public static final int TYPE_CAMERA = 2;
}
