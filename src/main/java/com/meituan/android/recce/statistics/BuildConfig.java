package com.meituan.android.recce.statistics;

public final class BuildConfig {
}
