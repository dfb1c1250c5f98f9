package com.meituan.android.mtglib.interfeca;

public final class BuildConfig {}
