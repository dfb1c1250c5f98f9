package com.meituan.mark.ability.push_vivo;

public final class R {
}
