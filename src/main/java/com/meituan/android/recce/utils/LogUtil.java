package com.meituan.android.recce.utils;

/**
 * LogUtil
 *
 */
public class LogUtil {
}
