package com.dianping.mapi.msi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
