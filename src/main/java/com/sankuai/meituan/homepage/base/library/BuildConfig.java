package com.sankuai.meituan.homepage.base.library;

public final class BuildConfig {
}
