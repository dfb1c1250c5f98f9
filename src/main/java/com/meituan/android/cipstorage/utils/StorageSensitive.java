/*
 * Declares an empty public class with no fields or methods.
 */
package com.meituan.android.cipstorage.utils;

public class StorageSensitive {
}
