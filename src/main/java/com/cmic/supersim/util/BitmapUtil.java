/*
 * Rotates a bitmap by drawing it through a rotation matrix into a new bitmap with filtering on; 90
 * degrees swaps width and height.
 */
package com.cmic.supersim.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtil {

    /**
     * 按角度旋转图片，返回新图
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
