package com.meituan.android.common.metricx.nativetools;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
}
