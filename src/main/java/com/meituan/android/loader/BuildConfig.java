package com.meituan.android.loader;

public final class BuildConfig {
}
