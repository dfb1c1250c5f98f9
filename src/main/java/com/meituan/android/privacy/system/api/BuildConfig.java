package com.meituan.android.privacy.system.api;

public final class BuildConfig {
}
