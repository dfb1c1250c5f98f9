package com.meituan.mark.ability.msi_pike;

public final class R {}
