package com.meituan.mark.ability.msi_lx;

public final class BuildConfig {}
