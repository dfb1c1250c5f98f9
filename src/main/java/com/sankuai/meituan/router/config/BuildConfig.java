package com.sankuai.meituan.router.config;

public final class BuildConfig {
}
