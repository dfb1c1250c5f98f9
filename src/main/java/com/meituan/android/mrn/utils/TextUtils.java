package com.meituan.android.mrn.utils;

/**
 * Declares an empty class with no members of its own.
 */
public final class TextUtils {
}
