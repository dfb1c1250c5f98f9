package com.meituan.mark.ability.mrn;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
