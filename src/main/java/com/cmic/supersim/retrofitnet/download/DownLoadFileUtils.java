package com.cmic.supersim.retrofitnet.download;

import com.cmic.supersim.util.ConstantModel;

import java.io.File;
import java.io.IOException;

/**
 * File helpers of the document download. DownloadUtil creates the target file before the
 * download and takes an existing file as finished.
 */
public class DownLoadFileUtils {

    public static boolean createOrExistsDir(String dirPath) {
        File dir = new File(dirPath);
        // An existing plain file at the path gives false. mkdirs also creates any missing parent
        // folders.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean createFile(File file) {
        try {
            // Returns false both when the file already exists and when creation fails, such as
            // when the parent folder is missing.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Drops an empty file left by a download that never wrote, so the next download fetches it
     * again instead of opening nothing. Returns whether a usable file is there.
     */
    public static boolean checkFile(String fileName) {
        File file = new File(ConstantModel.DOCLOCALFILES + fileName);
        if (file.exists() && file.length() == 0) {
            file.delete();
        }
        return file.exists();
    }
}
