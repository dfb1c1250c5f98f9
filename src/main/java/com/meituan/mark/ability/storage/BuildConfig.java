package com.meituan.mark.ability.storage;

public final class BuildConfig {
}
