package com.meituan.mark.ability.pay;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {


}
