package com.meituan.android.pay.base;

public final class BuildConfig {}
