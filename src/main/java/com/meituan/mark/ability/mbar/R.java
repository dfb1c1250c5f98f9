package com.meituan.mark.ability.mbar;

public final class R {

}
