/*
 * Declares a contract that reports the cache size and manifest cache size for a URL.
 */
package com.sankuai.meituan.player.vodlibrary.utils;

public class VideoCacheUtil {
    public interface IVideoCache {
        long getCacheSize(String url);

        long getManifestCacheSize(String url);
    }

}
