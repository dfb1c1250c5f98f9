package com.meituan.android.common.horn.uuid;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
