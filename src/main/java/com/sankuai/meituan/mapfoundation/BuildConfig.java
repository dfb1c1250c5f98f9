package com.sankuai.meituan.mapfoundation;

public final class BuildConfig {
}
