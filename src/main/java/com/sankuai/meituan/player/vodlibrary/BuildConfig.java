package com.sankuai.meituan.player.vodlibrary;

public final class BuildConfig {
}
