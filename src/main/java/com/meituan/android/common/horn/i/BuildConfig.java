package com.meituan.android.common.horn.i;

public final class BuildConfig {
}
