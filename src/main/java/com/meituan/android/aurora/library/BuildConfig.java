package com.meituan.android.aurora.library;

public final class BuildConfig {
}
