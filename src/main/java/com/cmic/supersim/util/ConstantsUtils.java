/*
 * Constants for certificate files and a PDF storage folder.
 */
package com.cmic.supersim.util;

import android.os.Environment;

import java.io.File;

public class ConstantsUtils {
    public static final String  separator = "|";
    public static final String  certPrefix = "CFCA_";

    public static final String pdfFolderName = "PDFDemo";
    /**
     * Built at class load from the external storage root and File.separator, not the "|" separator
     * constant.
     */
    public static final String storageRoot = Environment.getExternalStorageDirectory() + File.separator + pdfFolderName;

    public static final String certExtension = ".cer";

    public static final int keyLength = 29;

    public static final String certChainName = "certChain";

}
