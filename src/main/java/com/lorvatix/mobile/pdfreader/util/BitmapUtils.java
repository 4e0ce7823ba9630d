/*
 * Measures, decodes, downsamples, scales and PNG-encodes bitmaps, routing every decode through an
 * instrumentation wrapper class instead of calling BitmapFactory directly. decodeScaledBitmap
 * calls decodeSampledBitmap, which reads the image bounds first, asks calculateInSampleSize for a
 * power-of-two divisor and then decodes the reduced image. decodeScaledBitmap then scales that
 * result to the exact requested size.
 */
package com.lorvatix.mobile.pdfreader.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

@NBSInstrumented
public final class BitmapUtils {

    /**
     * KitKat and later report the allocated size, which may exceed the pixel data for a reused
     * bitmap. Honeycomb MR1 and later report the byte count. Older versions compute row bytes
     * times height.
     */
    public static int getBitmapSize(Bitmap bmp) {
        if (CommonUtils.isKitKatOrLater()) {
            return bmp.getAllocationByteCount();
        }
        if (CommonUtils.isHoneycombMr1OrLater()) {
            return bmp.getByteCount();
        }
        return bmp.getRowBytes() * bmp.getHeight();
    }

    /**
     * inSampleSize决定了会把原图缩小到它的几分之一,是2的幂
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原图的高宽
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a 3000x4000 source at 1000x1000 requested gives halves 1500 and 2000; the first
        // loop doubles to 2 and stops, since 2000/2 is not above 1000. Then 12,000,000/4 =
        // 3,000,000 pixels exceeds the 2,000,000 cap, so the second loop yields 4.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // 求原图缩小到2的幂这样的分母后仍然满足大于reqHeight和reqWidth的最大分母,这样的结果就是inSampleSize
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }

            // 存在另一种问题,如果一张特别宽而特别矮的图高很小但宽很大,上面规则计算出的inSampleSize
            // 虽然高已经足够小但是宽仍然很大.此时需要加入总像素值的比较
            // 计算按照上面inSampleSize进行等比例缩小后的总像素
            long totalPixels = width * height / (inSampleSize * inSampleSize);

            // 如果按照上面方法除完后缩小的像素值仍然超过reqHeight * reqWidth的2倍,则继续除
            final long totalReqPixelsCap = reqWidth * reqHeight * 2;

            // 总像素大于目标像素的2倍时,每次总像素减为四分之一,inSampleSize加倍
            while (totalPixels > totalReqPixelsCap) {
                totalPixels /= 4;
                inSampleSize *= 2;
            }

        }
        // Stays 1 when the source already fits within the requested size.
        return inSampleSize;
    }

    public static Bitmap decodeStream(InputStream is) {
        return NBSBitmapFactoryInstrumentation.decodeStream(is);
    }

    public static Bitmap decodeScaledBitmap(byte[] data, int reqWidth, int reqHeight) {
        // Sampling only divides by powers of two, so the decoded size rarely matches exactly; the
        // scale step corrects it.
        Bitmap bmp = decodeSampledBitmap(data, reqWidth, reqHeight);
        if (bmp.getWidth() != reqWidth || bmp.getHeight() != reqHeight) {
            Bitmap newBmp = Bitmap.createScaledBitmap(bmp, reqWidth, reqHeight, false);
            // The original is recycled only when scaling produced a different object, so a
            // returned bitmap is never recycled.
            if (newBmp != bmp) {
                bmp.recycle();
            }
            return newBmp;
        }
        return bmp;
    }

    public static Bitmap decodeSampledBitmap(byte[] data, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass fills outWidth and outHeight without allocating pixels; inJustDecodeBounds
        // must be cleared before the second pass, or no bitmap would be returned.
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length, options);
    }

    public static byte[] compressToPng(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }
}
