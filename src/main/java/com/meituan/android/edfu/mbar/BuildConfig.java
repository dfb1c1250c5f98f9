package com.meituan.android.edfu.mbar;

public final class BuildConfig {
}
