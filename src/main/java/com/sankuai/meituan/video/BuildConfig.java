package com.sankuai.meituan.video;

public final class BuildConfig {
}
