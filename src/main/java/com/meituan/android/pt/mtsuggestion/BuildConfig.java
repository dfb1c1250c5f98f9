package com.meituan.android.pt.mtsuggestion;

public final class BuildConfig {
}
