package com.meituan.android.common.horn.core;

public final class BuildConfig {}
