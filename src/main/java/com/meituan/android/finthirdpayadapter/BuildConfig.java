package com.meituan.android.finthirdpayadapter;

public final class BuildConfig {
}
