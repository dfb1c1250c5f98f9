package com.meituan.android.techstack;

public final class BuildConfig {
}
