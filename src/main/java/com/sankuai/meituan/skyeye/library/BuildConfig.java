package com.sankuai.meituan.skyeye.library;

public final class BuildConfig {
}
