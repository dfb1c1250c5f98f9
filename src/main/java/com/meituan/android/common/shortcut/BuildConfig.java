package com.meituan.android.common.shortcut;

public final class BuildConfig {
}
