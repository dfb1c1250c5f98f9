package com.meituan.android.mrn.component;

public final class BuildConfig {
}
