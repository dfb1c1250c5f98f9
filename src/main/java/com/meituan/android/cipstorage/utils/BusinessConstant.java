/*
 * Declares an empty public interface with no constants or methods.
 */
package com.meituan.android.cipstorage.utils;

public interface BusinessConstant {
}
