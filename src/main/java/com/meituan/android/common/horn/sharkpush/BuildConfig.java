package com.meituan.android.common.horn.sharkpush;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
