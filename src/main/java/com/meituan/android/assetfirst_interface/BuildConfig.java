package com.meituan.android.assetfirst_interface;

public final class BuildConfig {
}
