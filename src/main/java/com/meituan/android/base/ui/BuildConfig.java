package com.meituan.android.base.ui;

public final class BuildConfig {
}
