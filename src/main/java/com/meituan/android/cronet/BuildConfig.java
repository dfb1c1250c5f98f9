package com.meituan.android.cronet;

public final class BuildConfig {
}
