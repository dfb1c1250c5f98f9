/*
 * Checked exception with only the default constructor; toString returns the same fixed text for
 * every instance.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

public class MTMapException extends Exception {

    @Override
    public final String toString() {
        return "MTMapException{errorMsg='null', errorCode=0}";
    }
}
