package com.meituan.mark.ability.horn_sharkpush;

public final class BuildConfig {
}
