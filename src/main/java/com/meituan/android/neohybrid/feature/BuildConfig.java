package com.meituan.android.neohybrid.feature;

public final class BuildConfig {
}
