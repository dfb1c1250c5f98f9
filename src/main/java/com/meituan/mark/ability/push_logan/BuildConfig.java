package com.meituan.mark.ability.push_logan;

public final class BuildConfig {}
