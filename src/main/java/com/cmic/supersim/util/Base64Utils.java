/*
 * Converts a bitmap, compressed to JPEG through ImageUtils, or a file, read through
 * ToolsUtil.fileToBase64, into a Base64 string.
 */
package com.cmic.supersim.util;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 图片转 Base64（JPEG，不换行），供名片识别上传。
 */
public class Base64Utils {

    public static String bitmapToBase64(Bitmap bitmap) {
        return ImageUtils.encodeBase64(ImageUtils.bitmapToJpegBytes(bitmap));
    }

    public static String fileToBase64(File file) {
        return ToolsUtil.fileToBase64(file.getAbsolutePath(), false);
    }
}
