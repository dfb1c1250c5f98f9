package com.meituan.android.finance.logger;

public final class BuildConfig {
}
