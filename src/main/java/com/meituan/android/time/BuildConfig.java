package com.meituan.android.time;

public final class BuildConfig {
}
