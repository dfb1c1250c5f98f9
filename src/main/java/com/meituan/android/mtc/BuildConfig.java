package com.meituan.android.mtc;

public final class BuildConfig {
}
