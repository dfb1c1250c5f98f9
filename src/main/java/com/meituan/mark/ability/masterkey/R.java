package com.meituan.mark.ability.masterkey;

public final class R {

}
