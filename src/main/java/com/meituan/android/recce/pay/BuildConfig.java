package com.meituan.android.recce.pay;

public final class BuildConfig {
}
