package com.meituan.mark.ability.push_meizu;

public final class R {}
