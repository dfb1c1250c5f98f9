package com.meituan.android.neohybrid.framework;

public final class BuildConfig {
}
