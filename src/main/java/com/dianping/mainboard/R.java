package com.dianping.mainboard;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
}
