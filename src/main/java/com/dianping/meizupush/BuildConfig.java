package com.dianping.meizupush;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
