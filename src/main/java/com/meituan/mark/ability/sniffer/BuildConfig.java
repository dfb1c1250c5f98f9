package com.meituan.mark.ability.sniffer;

public final class BuildConfig {
}
