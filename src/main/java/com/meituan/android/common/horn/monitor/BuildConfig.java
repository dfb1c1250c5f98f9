package com.meituan.android.common.horn.monitor;

public final class BuildConfig {
}
