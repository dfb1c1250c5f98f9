package com.dianping.nvnetworkcore;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
