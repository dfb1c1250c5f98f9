package com.meituan.android.risk.mapi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
