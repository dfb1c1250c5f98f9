package com.meituan.android.library;

public final class BuildConfig {
}
