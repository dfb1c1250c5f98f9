package com.meituan.android.mss;

public final class BuildConfig {
}
