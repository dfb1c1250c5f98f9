package com.meituan.android.pay.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
