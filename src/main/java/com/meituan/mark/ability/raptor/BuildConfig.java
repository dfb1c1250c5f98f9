package com.meituan.mark.ability.raptor;

public final class BuildConfig {
}
