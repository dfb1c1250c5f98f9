package com.meituan.mark.ability.msi_map;

public final class R {}
