package com.meituan.android.degrade.interfaces;

public final class BuildConfig {
}
