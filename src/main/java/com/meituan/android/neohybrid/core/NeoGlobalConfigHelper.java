/*
 * Empty public class with no fields or methods.
 */
package com.meituan.android.neohybrid.core;

public class NeoGlobalConfigHelper {
}
