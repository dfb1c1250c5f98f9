package com.meituan.android.recce.common.bridge;

public final class BuildConfig {
}
