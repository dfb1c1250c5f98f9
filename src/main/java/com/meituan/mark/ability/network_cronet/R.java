package com.meituan.mark.ability.network_cronet;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {


}
