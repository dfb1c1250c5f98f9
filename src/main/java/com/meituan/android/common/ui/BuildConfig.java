package com.meituan.android.common.ui;

public final class BuildConfig {}
