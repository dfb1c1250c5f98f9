package com.sankuai.meituan.abtestv2;

public final class BuildConfig {
}
