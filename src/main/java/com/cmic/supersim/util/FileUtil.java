package com.cmic.supersim.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.cmic.supersim.bean.LocalFile;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * 本地文件（合同 PDF、缓存图片）的查找、复制、删除与打开。
 */
public class FileUtil {

    /**
     * 目录（含子目录）下的 PDF 文件；目录不存在时为空表
     */
    public static Vector<LocalFile> getLocalFiles(String dirPath) {
        Vector<LocalFile> files = new Vector<>();
        collectPdf(new File(dirPath), files);
        return files;
    }

    private static void collectPdf(File dir, Vector<LocalFile> files) {
        // listFiles is null for a missing path, a non-directory or an unreadable one, and that
        // ends this branch.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Recurses into every subdirectory with no depth limit.
                collectPdf(child, files);
            } else if (isPdf(child)) {
                files.add(new LocalFile(child));
            }
        }
    }

    /**
     * 递归查找 PDF，每个文件一项：name、path、size、lastModified。result 为空时新建。
     */
    public static WritableArray findPdfFiles(String dirPath, WritableArray result) {
        if (result == null) {
            result = Arguments.createArray();
        }
        for (LocalFile localFile : getLocalFiles(dirPath)) {
            File file = localFile.getFile();
            WritableMap map = Arguments.createMap();
            map.putString("name", file.getName());
            map.putString("path", file.getAbsolutePath());
            // WritableMap has no long type, so size and time go as doubles. These are exact up to
            // 2^53.
            map.putDouble("size", file.length());
            map.putDouble("lastModified", file.lastModified());
            result.pushMap(map);
        }
        return result;
    }

    private static boolean isPdf(File file) {
        return file.isFile() && file.getName().toLowerCase().endsWith(".pdf");
    }

    /**
     * 把接口返回的 Base64 合同内容写入 PDF 缓存目录下的 fileName，返回文件路径；写入失败返回 null
     */
    public static String buildFilePath(String base64Data, String fileName) {
        // The directory is created first so FileOutputStream does not fail on a missing parent.
        // PDFCACHEFILES must end with a separator.
        makeDirs(ConstantModel.PDFCACHEFILES);
        String path = ConstantModel.PDFCACHEFILES + fileName;
        try (OutputStream out = new FileOutputStream(path)) {
            // Invalid Base64 throws IllegalArgumentException, which is caught below. An existing
            // file with the same name is overwritten.
            out.write(Base64.decode(base64Data, Base64.DEFAULT));
            return path;
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void makeDirs(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static boolean copyFile(String fromPath, String toPath) {
        File from = new File(fromPath);
        // Only a regular file is copied. A missing source or a directory returns false. An
        // existing target is overwritten.
        if (!from.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(toPath)) {
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除目录下的全部内容，目录本身保留
     */
    public static void clearDirectory(File dir) {
        // A null or non-directory argument returns without doing anything.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteFile(child);
        }
    }

    /**
     * 删除文件或整个目录
     */
    public static void deleteFile(File file) {
        if (file.isDirectory()) {
            // Contents go first because File.delete fails on a non-empty directory.
            clearDirectory(file);
        }
        // The result is ignored, so failures are silent.
        file.delete();
    }

    public static void openFile(Activity activity, String filePath) {
        openWithOtherApp(activity, filePath);
    }

    /**
     * 交给能打开该类型文件的其它应用
     */
    public static void openWithOtherApp(Activity activity, String filePath) {
        File file = new File(filePath);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(GestureTools.getShareUri(activity, file), mimeType == null ? "*/*" : mimeType);
        // Lets the chosen app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
