package com.meituan.android.picassohelper;

public final class BuildConfig {

}
