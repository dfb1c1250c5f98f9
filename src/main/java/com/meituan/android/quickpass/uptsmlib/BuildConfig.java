package com.meituan.android.quickpass.uptsmlib;

public final class BuildConfig {
}
