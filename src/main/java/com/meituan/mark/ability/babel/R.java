package com.meituan.mark.ability.babel;

public final class R {}
