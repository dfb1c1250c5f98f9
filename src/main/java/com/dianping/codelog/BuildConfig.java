package com.dianping.codelog;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
