package com.meituan.android.neohybrid.protocol;

public final class BuildConfig {

}
