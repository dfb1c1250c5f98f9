package com.meituan.android.common.locate.impl;

public final class BuildConfig {
}
