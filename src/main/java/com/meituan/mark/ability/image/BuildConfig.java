package com.meituan.mark.ability.image;

public final class BuildConfig {
}
