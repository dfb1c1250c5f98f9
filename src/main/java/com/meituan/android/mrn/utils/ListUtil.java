package com.meituan.android.mrn.utils;

/**
 *  List相关工具类
 */
public class ListUtil {

}
