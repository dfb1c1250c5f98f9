package com.meituan.mark.ability.mrn;

public final class R {

}
