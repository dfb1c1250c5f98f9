/*
 * Mutable static settings shared process-wide; baseName starts null, unlike the other two.
 */
package com.meituan.android.base;

public class BaseConfig {

    public static String baseName;

    public static String groupKey = "group";

    public static String extraParam = "";
}
