// Stand-in for PictureSelector 2.x (com.luck.picture.lib): one picked media file with its cropped and
// compressed copies.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;
    private String cutPath;
    private String compressPath;
    private boolean compressed;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getRealPath() {
        return path.startsWith("file://") ? path.substring("file://".length()) : path;
    }

    /**
     * Derived from cutPath here; the library keeps a separate flag set through setCut.
     */
    public boolean isCut() {
        return cutPath != null;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
        this.compressed = compressPath != null;
    }

    public boolean isCompressed() {
        return compressed;
    }
}
