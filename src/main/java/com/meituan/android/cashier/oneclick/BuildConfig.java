package com.meituan.android.cashier.oneclick;

public final class BuildConfig {
}
