package com.sankuai.waimai.irmo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
