package com.meituan.mark.ability.privacy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
