package com.meituan.android.mrn.imageloader;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
