package com.meituan.msi.pike;

public final class BuildConfig {
}
