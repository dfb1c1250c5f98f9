package com.meituan.mark.ability.pike;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
