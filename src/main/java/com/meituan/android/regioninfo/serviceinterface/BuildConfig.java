package com.meituan.android.regioninfo.serviceinterface;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
