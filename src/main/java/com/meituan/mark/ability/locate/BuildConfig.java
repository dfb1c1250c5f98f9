package com.meituan.mark.ability.locate;

public final class BuildConfig {
}
