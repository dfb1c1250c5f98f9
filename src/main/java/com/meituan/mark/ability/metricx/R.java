package com.meituan.mark.ability.metricx;

public final class R {

}
