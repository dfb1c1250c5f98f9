package com.meituan.mark.ability.msi;

public final class BuildConfig {}
