package com.meituan.mark.ability.codelog;

public final class BuildConfig {}
