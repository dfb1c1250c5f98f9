package com.meituan.android.mtv8.v8_release;

public final class BuildConfig {}
