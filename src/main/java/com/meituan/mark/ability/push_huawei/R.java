package com.meituan.mark.ability.push_huawei;

public final class R {}
