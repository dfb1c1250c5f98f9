/*
 * Holds one shared instance, created when the nested Holder class is first initialized by the Java
 * class loader.
 */
package com.meituan.android.recce.dev;

public class RecceDevHolder {
    public static class Holder {
        public static RecceDevHolder instance = new RecceDevHolder();
    }
}
