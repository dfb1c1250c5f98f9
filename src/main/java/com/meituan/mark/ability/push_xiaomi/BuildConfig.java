package com.meituan.mark.ability.push_xiaomi;

public final class BuildConfig {
}
