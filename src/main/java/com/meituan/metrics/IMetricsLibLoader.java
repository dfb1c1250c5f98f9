/*
 * Custom native-library loader that reports whether libName was loaded.
 */
package com.meituan.metrics;

/**
 * 自定义动态库加载器
 */
public interface IMetricsLibLoader {
    boolean loadLibrary(String libName);
}
