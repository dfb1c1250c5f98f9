package com.meituan.mark.ability.push_honor;

public final class R {}
