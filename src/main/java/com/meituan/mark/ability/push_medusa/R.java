package com.meituan.mark.ability.push_medusa;

public final class R {}
