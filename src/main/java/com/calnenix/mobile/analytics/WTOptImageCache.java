package com.calnenix.mobile.analytics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helper class which handles caching images to disk.
 */
@NBSInstrumented
class WTOptImageCache {

    /**
     * Interface which is invoked once an image has downloaded.
     */
    protected interface ICompletionCallback {
        void onBitmapLoaded(final Bitmap image);
    }

    /**
     * Gets the root location for the image cache.
     * @return The root directory where the cache data is stored
     */ 
    protected static String getCacheDirectory() {
        // Use the application's cache directory provided by the Android operating system.
        return WTOptimizeManager.getContext().getCacheDir().getAbsolutePath();
    }

    /**
     * Generates a hash based on the specified URL. This method is used to generate cache file names.
     * @param url The URL to hash
     * @return The hashed URL (hex string)
     */
    protected static String hashUrl(URL url) {
        String key = null;
        // A null URL yields a null key, and getCachePath() then produces the path
        // "<cacheDir>/null".
        if  (url == null) {
            return key;
        }
        byte raw[] = url.toString().getBytes();
        
        try {
            MessageDigest encoder = MessageDigest.getInstance("MD5");
            encoder.update(raw);
            byte[] digest = encoder.digest();

            // Convert the bytes to their hex string form.
            if (digest.length == 0) {
                return key;
            }
            StringBuilder builder = new StringBuilder();
            for (byte b: digest) {
                // toHexString does not zero-pad, so byte 0x0A becomes "a" rather than "0a". Names
                // can therefore vary in length, and two different digests can produce the same
                // string.
                builder.append(Integer.toHexString(0xFF & b));
            }

            key = builder.toString();

        } catch (NoSuchAlgorithmException e) {
            WTCoreLog.logError("hashForURL exception:" + e.getMessage());
        } catch (NullPointerException e) {
            WTCoreLog.logError("hashForURL exception:" + e.getMessage());
        }

        return key;
    }

    /**
     * Gets the Android bitmap instance for the specified URL if it has been cached.
     * @param url The URL being requested
     * @return Returns the bitmap instance for the specified URL if it has been cached
     */
    protected static Bitmap getCachedBitmap(URL url) {
        return decodeCachedBitmap(url);
    }

    /**
     * Return the path to the cached bitmap.
     * @param imageUrl The URL to get a path for
     * @return The file system path to the cached bitmap
     */
    protected static String getCachePath(URL imageUrl) {
        final String hash = hashUrl(imageUrl);
        return getCacheDirectory() + "/" + hash;
    }

    protected abstract class IDownloadCompletionCallback {
        protected Object state;
        protected IDownloadCompletionCallback(Object state) {
            super();
            this.state = state;
        }

        public abstract void onResult(boolean success);
    }

    /**
     * Downloads the specified image from a remote location to local cache.
     * @param remote The remote source of the image being downloaded
     * @param callback Callback invoked as soon as the image has downloaded
     */
    protected static void downloadImage(URL remote, final IDownloadCompletionCallback callback) {
        // Downloads from this entry point are always stored under the "temp" file name.
        WTOptImageCache.downloadImageToCache(remote, "temp", callback);
    }
    
    static void downloadImageToCache(final URL remote, final String imageMode, final IDownloadCompletionCallback callback) {
        // Create the cache directory, if it doesn't already exist.
        String cacheDir = getCacheDirectory();
        File dir = new File(cacheDir);
        String target = getCachePath(remote);

        if ("temp".equals(imageMode)) {
            // Temp files share the hash name and only add a "temp" suffix, so "current" and "temp"
            // copies of one URL live side by side.
            target += "temp";
        }

        File fTarget = new File(target);
        boolean download = false;
        if (dir.exists()) {
            if (fTarget.exists()==false) {
                download = true;
            }
            else {
                // File exist already.
                if (callback != null) {
                    // An existing file counts as success without any check that it decodes.
                    callback.onResult(true);
                }
            }
        }
        else {
            // Dir does not exist. Create it.
            dir.mkdir();
            download = true;
        }

        if (download) {
            ImageParams state = new ImageParams();
            // The state holds the path without the suffix, and the suffix is appended again in the
            // callback.
            state.path = getCachePath(remote);
            state.callback = callback;

            // Create the download image request.
            WTOptTaskDownloadImage task = new WTOptTaskDownloadImage();
            // Persist the image and notify the supplied callback once the image has actually been downloaded.
            WTOptTaskDownloadImage.ICompletionCallback cb = task.new ICompletionCallback(state) {
                @Override
                protected void onResult(Bitmap image) {

                    // Resolve the caller's callback from the state.
                    IDownloadCompletionCallback cb = null;
                    if (this.payload != null && ((ImageParams)this.payload).callback != null) {
                        cb = ((ImageParams)this.payload).callback;
                    }

                    // Check for a null image.
                    if (image == null) {
                        if (cb != null) {
                            cb.onResult(false);
                        }
                        return;
                    }

                    // Get the file path to persist the image to disk.
                    String path = ((ImageParams)this.payload).path;
                    FileOutputStream fos = null;

                    // Attempt to write the image to disk.
                    try {
                        if ("temp".equals(imageMode)) {
                            path += "temp";
                        }
                        fos = new FileOutputStream(path);
                        // PNG is lossless, so the quality value of 100 has no effect.
                        image.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    } catch (Exception e) {
                        WTCoreLog.logError("downloadImageWithURL exception:" + e.getMessage());
                    } finally {
                        try {
                            // Record the cached file in the store.
                            WTOptimizeManager optm = WTOptimizeManager.getInstance();
                            WTOptStore store = optm.getStore();
                            // The file is recorded in the store even when opening or writing it
                            // failed.
                            store.cacheFile(imageMode, remote.toString(), path);

                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            // Intentionally left blank.
                        }
                    }

                    if (cb != null) {
                        // image is known to be non-null here, so this always reports true, even
                        // after a write error.
                        cb.onResult(image != null);
                    }
                }
            };
            
            // Finally, initiate the download operation.
            WTOptimizeManager.getInstance().downloadImage(remote, cb);
        }
    }
    
    private final static class ImageParams {
        String path;
        WTOptImageCache.IDownloadCompletionCallback callback;
    }
    
    static boolean isTempCached(URL imageUrl) {
        return WTOptImageCache.isImageCached(imageUrl, "temp");
    }
    
    static boolean isImageCached(URL imageUrl, String imageMode) {
        String path = getCachePath(imageUrl);
        String target = path;

        if (imageMode.equals("temp")) {
            target += "temp";
        }

        File file = new File(target);
        // A directory at the cache path counts as not cached, and the file must also decode as a
        // bitmap.
        if (file.isDirectory()) {
            return false;
        }
        boolean exists = file.exists();

        BitmapFactory.Options options = new BitmapFactory.Options();
        return exists && NBSBitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath(), options) != null;
    }

    /**
     * Allows us to determine if a bitmap has been cached.
     * @param imageUrl The image URL
     * @return Boolean indicating whether the specified bitmap has been cached
     */
    protected static boolean isCurrentCached(URL imageUrl) {
        return WTOptImageCache.isImageCached(imageUrl, "current");
    }

    /**
     * Attempts to decode a bitmap for the specified image URL.
     * This method is both responsible for reading from the disk cache and loading Android bitmap instances.
     * @param imageUrl Specifies the URL used to retrieve the bitmap
     * @return The bitmap instance for the specified URL
     */
    private static Bitmap decodeCachedBitmap(URL imageUrl) {
        // Only reads the "current" path without a suffix, so images cached as "temp" are never
        // returned here.
        String path = getCachePath(imageUrl);
        File file = new File(path);

        // Validate that the path provided by the caller is valid. If it's not bail.
        if  (!file.exists()) {
            return null;
        }

        // Load the bitmap instance from the disk cache.
        BitmapFactory.Options options = new BitmapFactory.Options();
        return NBSBitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath(), options);
    }
}
