package com.meituan.android.mrn.video;

public final class BuildConfig {
}
