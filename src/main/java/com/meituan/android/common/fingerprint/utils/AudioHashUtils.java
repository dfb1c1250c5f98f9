/*
 * An empty public class with no fields or methods declared.
 */
package com.meituan.android.common.fingerprint.utils;

public class AudioHashUtils {
}
