/*
 * Declares the callback interface used to visit name and value pairs.
 */
package com.meituan.android.paykeqing.utils;

public final class UriUtils {

    public interface UriQueryIterator {
        public void onIterateQuery(String name, String value);
    }
}
