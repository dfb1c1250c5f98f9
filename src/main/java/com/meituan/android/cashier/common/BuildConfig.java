package com.meituan.android.cashier.common;

public final class BuildConfig {

}
