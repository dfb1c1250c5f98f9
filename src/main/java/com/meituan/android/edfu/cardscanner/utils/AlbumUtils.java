package com.meituan.android.edfu.cardscanner.utils;

/**
 * This class declares no fields or methods.
 */
public class AlbumUtils {
}
