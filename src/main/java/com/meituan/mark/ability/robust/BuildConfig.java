package com.meituan.mark.ability.robust;

public final class BuildConfig {
}
