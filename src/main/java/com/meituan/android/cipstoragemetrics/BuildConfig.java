package com.meituan.android.cipstoragemetrics;

public final class BuildConfig {
}
