package com.meituan.mark.ability.map_meituan;

public final class BuildConfig {
}
