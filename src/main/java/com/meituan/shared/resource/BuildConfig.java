package com.meituan.shared.resource;

public final class BuildConfig {
}
