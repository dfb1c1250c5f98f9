package com.sankuai.meituan.util;

public final class BuildConfig {
}
