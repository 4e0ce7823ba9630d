/*
 * Image helpers that downsample a file and re-encode it as JPEG base64, convert between base64,
 * bytes and bitmaps, scale bitmaps, and download a URL image into the external storage root. The
 * download keeps its inputs in static fields. saveImageFromUrl stores context, url and callback,
 * shows a ProgressDialog and starts downloadTask on a new thread. That task decodes and saves the
 * image, sets resultMessage and posts to handler. On the main looper, handler dismisses the
 * dialog, invokes the callback and shows a toast. Because these fields are shared, overlapping
 * downloads read whichever values were stored last.
 */
package com.cmic.supersim.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

@NBSInstrumented
public class ImageUtils {

    private static Context context;
    private static ProgressDialog progressDialog;
    private static String url;
    private static Bitmap bitmap;
    /**
     * This holds the default text until downloadTask overwrites it with the success or failure
     * message that handler reports.
     */
    private static String resultMessage = "失败";

    private static Callback callback;
    // 添加一个tag，方便我们用于LOG显示，这里定义一个动态下载保存图片的标记就是PictureActivity
    private static final String tag = "PictureActivity";

    public static String compressToBase64(String imgPath) {
        // The image is downsampled toward 480x800 and then encoded as JPEG at quality 40. If the
        // file cannot be decoded, bm is null and compress throws NullPointerException.
        Bitmap bm = decodeSampledBitmap(imgPath);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 40, stream);// (0 - 100)压缩文件
        byte[] bytes = stream.toByteArray();
        Log.i("info", "Bitmap.CompressFormat size=" + bytes.length);
        return encodeBase64(bytes);
    }

    /**
     * This runs on its own thread because opening the URL stream is network I/O.
     */
    private static Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            try {
                // If the stream is not an image, decodeStream gives null; saving it then throws,
                // which the Exception branch below turns into the failure message.
                InputStream input = new URL(url).openStream();
                // 将InputStream转换成Bitmap

                bitmap = NBSBitmapFactoryInstrumentation.decodeStream(input);
                input.close();

                ImageUtils.saveBitmapToPictures(context, bitmap);
                resultMessage = "图片保存成功！";
            } catch (IOException e) {
                resultMessage = "图片保存失败！";
                e.printStackTrace();
            } catch (Exception e) {
                resultMessage = "图片保存失败！";
                e.printStackTrace();
            }
            // A message is posted on success and on failure alike, so the dialog is dismissed and
            // the callback runs either way.
            handler.sendMessage(handler.obtainMessage());
        }
    };

    public static Bitmap decodeSampledBitmap(String imgPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 仅拿图片尺寸宽高，options.outWidth outHeight
        //设置 inJustDecodeBounds 为 true 后，decodeFile 并不分配空间。
        //即 decodeFile 解码出来的 bitmap 为 null，但可计算出原始图片的长度和宽度 i 即 options.
        //outWidth、options.outHeight
        options.inJustDecodeBounds = true;
        // This first pass only fills outWidth and outHeight and allocates no pixels.
        NBSBitmapFactoryInstrumentation.decodeFile(imgPath, options); // Get the dimensions of the bitmap

        // 计算压缩比例，如果不压缩则设置为1
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        // 真正解码
        options.inJustDecodeBounds = false;
        // This second pass decodes real pixels at the chosen inSampleSize; it gives null for an
        // unreadable path.
        return NBSBitmapFactoryInstrumentation.decodeFile(imgPath, options);
    }

    /**
     * decode Base64 iamge data to Bitmap
     *
     * @param imgBase64 Base64 data
     * @return Bitmap
     */
    public static Bitmap decodeBase64Bitmap(String imgBase64) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not an image.
        byte[] bytes = Base64.decode(imgBase64, Base64.DEFAULT);
        return NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length);
    }


    /**
     * Example: a 1080-wide, 1920-high image with a 480x800 target gives heightRatio round(2.4)=2
     * and widthRatio round(2.25)=2, so the sample size is 2 (540x960). A 3000x1000 image gives
     * ratios 1 and 6, and the smaller one, 1, is chosen. Images within the target stay at 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) { // 原图的大小
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) { // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth); // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 返回Base64编码过的字节数组字符串
     *
     * @param imgBytes byteArray
     * @return Base64String
     */
    public static String encodeBase64(byte[] imgBytes) {
        // NO_WRAP produces one line with no inserted newlines.
        return Base64.encodeToString(imgBytes, Base64.NO_WRAP);
    }

    /**
     * Bitmap to jpg bytes
     */
    public static byte[] bitmapToJpegBytes(Bitmap bmp) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The bitmap is encoded as JPEG at quality 80 into memory.
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        return stream.toByteArray();
    }

    /**
     * 对图片进行缩放
     *
     * @param bitmap 原图
     * @return 缩放后的图
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 设置想要的大小
        int newWidthTmp = newWidth;
        int newHeightTmp = newHeight;
        // 计算缩放比例
        float scaleWidth = ((float) newWidthTmp) / width;
        float scaleHeight = ((float) newHeightTmp) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 保存图片到本地相册，从网络地址URL获取图片
     *
     * @param context
     * @param url
     * @param callback
     */
    public static void saveImageFromUrl(Context context, String url, Callback callback) {
        ImageUtils.context = context;
        ImageUtils.url = url;
        ImageUtils.callback = callback;
        // An indeterminate dialog is shown, so context needs to be one that can host a dialog,
        // such as an Activity.
        progressDialog = ProgressDialog.show(ImageUtils.context, "保存图片", "图片正在保存中，请稍等...", true);
        // 开启一个新的线程下载图片
        new Thread(downloadTask).start();

    }

    /**
     * 把图片保存到外部存储根目录，并通知媒体扫描
     *
     * @param context
     * @param bitmap
     * @throws IOException
     */
    public static void saveBitmapToPictures(Context context, Bitmap bitmap) throws IOException {
        // 获取sd卡根目录
        // 创建文件路径
        File fileFolder = new File(Environment.getExternalStorageDirectory().getPath());
        // 判断文件夹是否存在,不存在则创建
        if (!fileFolder.exists()) {
            // mkdir creates only this one level.
            fileFolder.mkdir();
        }
        //在根目录下新建图片名称保存
        String fileName = UUID.randomUUID().toString() + ".jpg";
        File myCaptureFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
        // 通知相册更新
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(myCaptureFile);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }


    // 退出对话框，并显示一个消息
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            Log.d(tag, resultMessage);
            // A React Native Callback can be invoked only once, so each saveImageFromUrl needs a
            // fresh callback.
            callback.invoke(resultMessage);
            ToastUtil.show(context, resultMessage);
        }
    };
}
