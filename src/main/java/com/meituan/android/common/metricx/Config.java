package com.meituan.android.common.metricx;

/**
 * This is an empty abstract base that declares no members.
 */
public abstract class Config {
}
