package com.dianping.nvtlstunnel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
