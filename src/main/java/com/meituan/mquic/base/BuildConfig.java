package com.meituan.mquic.base;

public final class BuildConfig {
}
