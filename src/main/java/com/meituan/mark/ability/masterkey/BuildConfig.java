package com.meituan.mark.ability.masterkey;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
