package com.meituan.android.payguard;

public final class BuildConfig {
}
