package com.meituan.android.httptdns;

public final class BuildConfig {
}
