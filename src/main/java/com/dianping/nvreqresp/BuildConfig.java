package com.dianping.nvreqresp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
