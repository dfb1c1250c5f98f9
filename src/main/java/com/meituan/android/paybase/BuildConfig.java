package com.meituan.android.paybase;

public final class BuildConfig {
}
