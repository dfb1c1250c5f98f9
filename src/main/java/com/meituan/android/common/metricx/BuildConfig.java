package com.meituan.android.common.metricx;

public final class BuildConfig {
}
