package com.meituan.android.yoda;

public final class BuildConfig {
}
