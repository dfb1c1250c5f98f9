package com.meituan.android.sakbus;

public final class BuildConfig {
}
