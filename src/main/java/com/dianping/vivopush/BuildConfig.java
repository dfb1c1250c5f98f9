package com.dianping.vivopush;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
