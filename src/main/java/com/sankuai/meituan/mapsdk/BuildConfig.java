package com.sankuai.meituan.mapsdk;

public final class BuildConfig {
}
