package com.meituan.mark.ability.ffp2;

public final class BuildConfig {
}
