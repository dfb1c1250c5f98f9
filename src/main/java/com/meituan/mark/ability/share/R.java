package com.meituan.mark.ability.share;

public final class R {
}
