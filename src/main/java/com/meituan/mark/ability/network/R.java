package com.meituan.mark.ability.network;

public final class R {}
