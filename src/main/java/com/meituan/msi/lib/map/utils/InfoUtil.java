/*
 * Declares an empty public class with no fields or methods.
 */
package com.meituan.msi.lib.map.utils;

public class InfoUtil {
    
}
