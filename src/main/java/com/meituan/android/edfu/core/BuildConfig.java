package com.meituan.android.edfu.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
