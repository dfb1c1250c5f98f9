package com.meituan.mark.ability.metricx;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
