package com.meituan.android.cfca;

public final class BuildConfig {
}
