package com.meituan.mark.ability.network_tracker;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {


}
