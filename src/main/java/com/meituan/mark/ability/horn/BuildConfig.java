package com.meituan.mark.ability.horn;

public final class BuildConfig {
}
