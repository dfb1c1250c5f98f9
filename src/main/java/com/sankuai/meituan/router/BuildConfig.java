package com.sankuai.meituan.router;

public final class BuildConfig {
}
