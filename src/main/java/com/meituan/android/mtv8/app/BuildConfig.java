package com.meituan.android.mtv8.app;

public final class BuildConfig {}
