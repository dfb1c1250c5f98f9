package com.meituan.longcat.android.utils;

/**
 * @功能：对象工具类
 */
public class ObjectUtils {

}
