package com.meituan.mark.ability.mtguard;

public final class R {}
