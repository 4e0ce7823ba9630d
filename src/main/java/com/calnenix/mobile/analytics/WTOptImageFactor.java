package com.calnenix.mobile.analytics;

import java.net.URL;
import java.util.HashMap;

/**
 * Represents an image variation for an element which has been targeted. This class provides utility methods
 * for downloading data (image), managing the cache life cycle, and generating bitmap instances from on disk
 * caches.
 */
public class WTOptImageFactor extends WTOptFactor {

    /**
     * Constructs a concrete instance of the WTOptImageFactor class.
     * On construction of the object, the specified value is stored as a string (URL value), and the image is fetched
     * automatically and stored on disk.
     * @param value Specifies the URL where the image is located
     * @param factorIdentifier Unique factor identifier
     * @param wtIdentifier Unique identifier for UI
     */
    protected WTOptImageFactor(String value, String factorIdentifier, String wtIdentifier) {
        super();
        this.rawValue = value;
        this.factorIdentifier = factorIdentifier;
        this.wtIdentifier = wtIdentifier;
        // cacheKey must be set before prefetchImage(), which uses it to choose the cache map and
        // file name.
        this.cacheKey = "current";
        
        this.prefetchImage();
    }
    
    /**
     * Constructs a concrete instance of the WTOptImageFactor class.
     * On construction of the object, the specified value is stored as a string (URL value), and the image is fetched
     * automatically and stored on disk.
     * @param value Specifies the URL where the image is located
     * @param factorIdentifier Unique factor identifier
     * @param timestamp Timestamp stored with the factor
     * @param wtIdentifier Unique identifier for UI
     */
    protected WTOptImageFactor(String value, String factorIdentifier, long timestamp, String wtIdentifier) {        
        super();
        this.rawValue = value;
        this.factorIdentifier = factorIdentifier;
        this.timestamp = timestamp;
        this.wtIdentifier = wtIdentifier;
        this.cacheKey = "current";
        
        this.prefetchImage();
    }

    WTOptImageFactor(String value, String factorIdentifier, long timestamp, String wtIdentifier, String cacheMode) {        
        super();
        this.rawValue = value;
        this.factorIdentifier = factorIdentifier;
        this.timestamp = timestamp;
        this.wtIdentifier = wtIdentifier;
        this.cacheKey = cacheMode;
        this.prefetchImage();
    }
    
    WTOptImageFactor(String value, String factorIdentifier, String wtIdentifier, String cacheMode) {        
        super();
        this.rawValue = value;
        this.factorIdentifier = factorIdentifier;
        this.wtIdentifier = wtIdentifier;
        this.cacheKey = cacheMode;
        this.prefetchImage();
    }

    /**
     * @see WTOptFactor#isCached()
     */
    @Override
    protected boolean isCached() {
        // cacheKey is null after the empty base constructor, and calling equals on it then throws.
        if (cacheKey.equals("temp"))
            return WTOptImageCache.isTempCached(this.getRemoteUrl());
        else
            return WTOptImageCache.isCurrentCached(this.getRemoteUrl());
    }

    /**
     * Helper function to extract the remote URL from the raw bitmap value.
     * @return The URL reference to the bitmap
     */
    protected URL getRemoteUrl() {
        if (!(this.rawValue instanceof String)) {
            return null;
        }

        URL url = null;
        try {
            String val = (String) this.rawValue;
            url = new URL(val);
        } catch (Exception e) {
            WTCoreLog.logError("remoteURL exception:" + e.getMessage());
        }
        return url;
    }

    /**
     * Registers the image URL in the store's cached files and downloads it unless already registered.
     */
    protected void prefetchImage() {
    	// getRemoteUrl() returns null for a malformed URL, in which case nothing is prefetched.
    	URL remoteUrl = this.getRemoteUrl();
    	if (remoteUrl == null) {
    	    return;
    	}
    	String val = remoteUrl.toString();
        
        WTOptimizeManager optm = WTOptimizeManager.getInstance();
        WTOptStore store = optm.getStore();
        
        HashMap<String, String> cache = (HashMap<String, String>) store.getCachedFiles().get(cacheKey);
        if (null == cache) {
        	cache = new HashMap<String, String>();
        	// The URL is registered with an empty path before the download, so a URL is downloaded
        	// at most once per cache mode, even if that download fails.
        	cache.put(val, "");
            store.getCachedFiles().put(cacheKey, cache);
        }
        else {
            if (cache.get(val) != null) {
                return;
            }
            ((HashMap<String, String>) store.getCachedFiles().get(cacheKey)).put(val, "");
        }
        
        // No callback is passed, so completion of a prefetch is only visible through the store.
        WTOptImageCache.downloadImageToCache(this.getRemoteUrl(), cacheKey, null);    	
    }
}
