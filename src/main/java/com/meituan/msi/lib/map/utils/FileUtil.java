/*
 * Declares a shared static raw HashMap, a two-method callback for reporting a loaded image file
 * path or a failure, and three package-private Runnable classes whose run methods each read that
 * map reference.
 */
package com.meituan.msi.lib.map.utils;

import java.util.HashMap;
import java.util.regex.Pattern;

public class FileUtil {

    static {
        Pattern.compile("data:base64,([a-zA-Z0-9\\+/=]+)");
    }

    public static HashMap cache = new HashMap();

    /**
     * onLoaded receives the image file as a String; onFailed carries no detail.
     */
    public interface LoadCallback {

        void onLoaded(String imageFile);

        void onFailed();
    }

    static class CacheTask implements Runnable {

        @Override
        public final void run() {
            HashMap fileCache = FileUtil.cache;
            // 始终抛出 NullPointerException
            throw null;
        }
    }

    static class SecondCacheTask implements Runnable {

        @Override
        public final void run() {
            HashMap fileCache = FileUtil.cache;
            // 始终抛出 NullPointerException
            throw null;
        }
    }

    static class ThirdCacheTask implements Runnable {

        @Override
        public final void run() {
            HashMap fileCache = FileUtil.cache;
            // 始终抛出 NullPointerException
            throw null;
        }
    }
}
