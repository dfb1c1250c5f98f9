package com.sankuai.meituan.player.report.api;

public final class BuildConfig {
}
