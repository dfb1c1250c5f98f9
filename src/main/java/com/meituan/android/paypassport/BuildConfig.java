package com.meituan.android.paypassport;

public final class BuildConfig {
}
