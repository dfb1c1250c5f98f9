package com.meituan.phoenix;

public final class BuildConfig {
}
