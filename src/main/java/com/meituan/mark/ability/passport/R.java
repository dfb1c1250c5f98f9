package com.meituan.mark.ability.passport;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {


}
