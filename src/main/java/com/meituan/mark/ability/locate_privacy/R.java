package com.meituan.mark.ability.locate_privacy;

public final class R {
}
