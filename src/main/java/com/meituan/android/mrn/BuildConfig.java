package com.meituan.android.mrn;

public final class BuildConfig {
}
