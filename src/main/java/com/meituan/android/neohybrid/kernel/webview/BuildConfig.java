package com.meituan.android.neohybrid.kernel.webview;

public final class BuildConfig {
}
