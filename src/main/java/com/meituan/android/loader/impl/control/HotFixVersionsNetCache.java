package com.meituan.android.loader.impl.control;

import com.meituan.met.mercury.load.core.DDResource;

import java.util.List;

/**
 * 热修复支持的版本缓存
 * 用于存储热修复的网络缓存数据
 */
public class HotFixVersionsNetCache {

    //用于判断热修复是否已经网络请求过
    public static boolean versionsFetched = false;
    //用于储存网络请求回来的版本缓存
    public static List<DDResource> netVersions = null;
}
