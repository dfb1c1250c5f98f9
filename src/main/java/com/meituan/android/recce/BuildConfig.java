package com.meituan.android.recce;

public final class BuildConfig {
}
