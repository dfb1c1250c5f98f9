package com.meituan.metrics.traffic.okhttp;

public final class BuildConfig {
}
