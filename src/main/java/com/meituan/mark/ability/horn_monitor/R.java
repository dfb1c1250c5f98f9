package com.meituan.mark.ability.horn_monitor;

public final class R {
}
