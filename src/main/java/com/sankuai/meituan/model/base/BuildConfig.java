package com.sankuai.meituan.model.base;

public final class BuildConfig {
}
