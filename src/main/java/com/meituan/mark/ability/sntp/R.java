package com.meituan.mark.ability.sntp;

public final class R {
}
