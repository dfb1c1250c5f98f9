package com.meituan.metrics.traffic;

public final class BuildConfig {
}
