package com.dianping.xiaomipush;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
