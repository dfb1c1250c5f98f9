package com.meituan.android.common.fingerprint.utils;

public class ImageHashUtils {
}
