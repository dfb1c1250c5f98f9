package com.meituan.mark.ability.pike;

public final class R {
}
