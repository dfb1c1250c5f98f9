package com.sankuai.xm.imui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
