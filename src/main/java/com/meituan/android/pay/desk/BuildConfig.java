package com.meituan.android.pay.desk;

public final class BuildConfig {
}
