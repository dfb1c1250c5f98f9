package com.meituan.android.edfu.cardscanner;

public final class BuildConfig {
}
