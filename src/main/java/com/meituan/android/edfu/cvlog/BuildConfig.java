package com.meituan.android.edfu.cvlog;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
