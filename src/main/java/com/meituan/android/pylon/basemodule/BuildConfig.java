package com.meituan.android.pylon.basemodule;

public final class BuildConfig {
}
