package com.meituan.android.aurora.core;

public final class BuildConfig {
}
