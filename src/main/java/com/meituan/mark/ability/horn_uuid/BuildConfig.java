package com.meituan.mark.ability.horn_uuid;

public final class BuildConfig {
}
