package com.meituan.android.risk.mtretrofit;

public final class BuildConfig {
}
