/*
 * Static Android helpers that read the clipboard, open share choosers, and write bitmaps or byte
 * data into an epaper folder at the external storage root. Both save methods check that storage is
 * mounted, get the folder from getEpaperDir, name the file from the current second, and write it.
 * The image path then registers the JPEG with MediaStore and broadcasts its Uri. The text path
 * turns the file into a shareable Uri through getShareUri. Failures are logged under logTag and
 * returned as false or null, not thrown.
 */
package com.cmic.supersim.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.cmic.supersim.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GestureTools {
    static String logTag = "info";
    private static final String epaperDirName = "epaper";

    /**
     * A private constructor means the class is used only through its static methods.
     */
    private GestureTools() {

    }

    /**
     * 从剪切板获取文本，如果非纯文本，则返回 null
     *
     * @param context Context
     * @return 剪切板的文本
     */

    public static String getClipboardText(Context context) {
        // getSystemService can return null, and then no clipboard text is reported.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return null;
        }

        // 只返回剪切板的第一条文字
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null) {
            return null;
        }
        // Only item 0 is read and any other items are ignored; an item that holds no text, such as
        // a Uri or intent, gives null.
        ClipData.Item item = clip.getItemAt(0);
        CharSequence text = item.getText();
        return text == null ? null : text.toString();
    }

    public static void shareFile(Context context, Uri uri) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("*/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_file)));
    }

    /**
     * 分享文本
     *
     * @param context 上下文
     * @param text    文本
     */
    public static void shareText(Context context, String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)));
    }

    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper, so this is true only on the main
        // thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap) {
        // Nothing is written unless external storage reports MEDIA_MOUNTED.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.i(logTag, "Sdcard is not mounted");
            return false;
        }
        File epaperDir = getEpaperDir();
        if (epaperDir == null) {
            // Mkdir failed
            return false;
        }

        // Names have one-second resolution, in the form epaper-yyyyMMdd-HHmmss.jpg, so two saves
        // in the same second map to the same file and FileOutputStream replaces its contents.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
        String filename = "epaper-" + time + ".jpg";

        File file = new File(epaperDir, filename);

        try {
            compressBitmapToFile(bitmap, file);

            ContentValues values = new ContentValues();
            // The row points MediaStore at the file already written, by absolute path in the _data
            // column and JPEG mime type; insert returns null when the provider rejects it.
            values.put("_data", file.getAbsolutePath());
            values.put("mime_type", "image/jpeg");
            Uri newUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (newUri == null) {
                Log.i(logTag, "Media insert failed");
                return false;
            }
            // The broadcast is sent only after the insert gives a Uri, and it carries that content
            // Uri rather than the file path.
            broadcastNewPicture(context, newUri);
            return true;
        } catch (IOException e) {
            Log.i(logTag, "SaveBitmapToFile failed");
            return false;
        }
    }

    /**
     * 把文本保存到根目录 epaper
     *
     * @param context 上下文
     * @param data    数据
     * @return Uri
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static Uri saveTextToEpaperDir(Context context, byte[] data) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.i(logTag, "Sdcard is not mounted");
            return null;
        }

        File epaperDir = getEpaperDir();
        if (epaperDir == null) {
            // Mkdir failed
            return null;
        }

        // This uses the same one-second naming as saveBitmapToGallery but with a .txt suffix.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
        String filename = "epaper-" + time + ".txt";
        File file = new File(epaperDir, filename);

        try {
            writeBytesToFile(data, file);
            // The caller gets a Uri for the new file that is ready for shareFile.
            return getShareUri(context, file);
        } catch (IOException e) {
            Log.i(logTag, "saveToEpaperDir failed");
            return null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static void writeBytesToFile(byte[] data, File file) throws IOException {
        // The in-memory input needs no closing; only the file stream is in try-with-resources, so
        // it is closed even when a write throws.
        InputStream inputStream = new ByteArrayInputStream(data);
        try (OutputStream outputStream = new FileOutputStream(file)) {
            copyStream(inputStream, outputStream);
        }
    }

    private static File getEpaperDir() {
        // The folder sits directly under the external storage root. mkdirs creates any missing
        // parents, and null is returned only when creation fails.
        File dir = new File(Environment.getExternalStorageDirectory(), epaperDirName);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Log.i(logTag, "Mkdir %s failed" + dir.getAbsolutePath());
                return null;
            }
        }
        return dir;
    }

    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        // This copies through a 4096-byte buffer until read returns -1, writing only the len bytes
        // actually read each pass.
        byte[] b = new byte[1024 * 4];
        int len;// 返回读取到的有效字节数
        while ((len = input.read(b)) != -1) {
            // 注意，读取多少就写入多少
            output.write(b, 0, len);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static void compressBitmapToFile(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream os = new FileOutputStream(file)) {
            // The JPEG is written at quality 100 and flushed before try-with-resources closes the
            // stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
        }
    }

    private static void broadcastNewPicture(Context context, Uri uri) {
        // Two broadcasts go out, the framework's Camera.ACTION_NEW_PICTURE and the literal action
        // string, both carrying the same media Uri.
        context.sendBroadcast(new Intent(Camera.ACTION_NEW_PICTURE, uri));

        context.sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", uri));
    }

    public static Uri getShareUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getString(R.string.providerAuthorities), file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * 复制图片，设置背景颜色
     *
     * @param source  被复制的图片
     * @param color   设置背景色
     * @param recycle 是否回收原始图片
     * @return 新图片
     */
    public static Bitmap copyWithBackgroundColor(Bitmap source, int color, boolean recycle) {
        // The copy matches the source's size and config, and eraseColor fills it with the color
        // first, so transparent source pixels show the background after drawing. Equal source and
        // destination rects mean no scaling. The source is recycled only after drawing, and only
        // on request.
        Bitmap copy = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        Rect rect = new Rect(0, 0, copy.getWidth(), copy.getHeight());
        copy.eraseColor(color);
        Canvas canvas = new Canvas(copy);
        canvas.drawBitmap(source, rect, rect, null);
        if (recycle) {
            source.recycle();
        }
        return copy;
    }
}
