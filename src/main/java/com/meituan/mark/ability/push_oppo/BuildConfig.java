package com.meituan.mark.ability.push_oppo;

public final class BuildConfig {}
