package com.meituan.mark.ability.router;

public final class BuildConfig {
}
