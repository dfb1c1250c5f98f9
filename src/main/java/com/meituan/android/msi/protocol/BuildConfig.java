package com.meituan.android.msi.protocol;

public final class BuildConfig {
}
