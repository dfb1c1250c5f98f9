package com.meituan.mark.ability.codelog;

public final class R {}
