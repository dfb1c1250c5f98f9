/*
 * Declares an empty class with no fields or methods.
 */
package com.meituan.android.edfu.cardscanner;

public class ApplicationContextHolder {
}
