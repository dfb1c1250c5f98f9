package com.meituan.android.neohybrid.kernel.recce;

public final class BuildConfig {
}
