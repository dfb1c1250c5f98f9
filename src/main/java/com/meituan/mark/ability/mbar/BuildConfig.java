package com.meituan.mark.ability.mbar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
