package com.meituan.android.privacy.system.impl;

public final class BuildConfig {
}
