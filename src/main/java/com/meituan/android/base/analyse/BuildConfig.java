package com.meituan.android.base.analyse;

public final class BuildConfig {

}
