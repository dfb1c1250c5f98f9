package com.meituan.mark.ability.push;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
