package com.meituan.android.common.utils;

public final class BuildConfig {
}
