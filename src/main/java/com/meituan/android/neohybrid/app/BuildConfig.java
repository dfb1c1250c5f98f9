package com.meituan.android.neohybrid.app;

public final class BuildConfig {
}
