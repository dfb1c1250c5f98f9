package com.meituan.longcat.android.utils;

/**
 * IM消息转换工具
 *
 */
public class ImMessageUtils {

}
