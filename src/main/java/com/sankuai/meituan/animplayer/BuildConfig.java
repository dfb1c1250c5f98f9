package com.sankuai.meituan.animplayer;

public final class BuildConfig {
}
