package com.meituan.msi.metrics;

public final class BuildConfig {}
