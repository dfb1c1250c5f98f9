package com.meituan.mark.ability.knb_old;

public final class R {
}
