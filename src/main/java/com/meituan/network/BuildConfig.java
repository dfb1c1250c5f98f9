package com.meituan.network;

public final class BuildConfig {
}
