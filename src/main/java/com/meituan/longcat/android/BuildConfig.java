package com.meituan.longcat.android;

public final class BuildConfig {
}
