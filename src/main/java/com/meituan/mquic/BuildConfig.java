package com.meituan.mquic;

public final class BuildConfig {
}
