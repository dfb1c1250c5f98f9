package com.meituan.android.mrn.component.pullrefresh;

public final class BuildConfig {
}
