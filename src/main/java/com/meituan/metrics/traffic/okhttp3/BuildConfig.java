package com.meituan.metrics.traffic.okhttp3;

public final class BuildConfig {
}
