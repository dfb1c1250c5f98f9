package com.meituan.mark.ability.ddd;

public final class BuildConfig {}
