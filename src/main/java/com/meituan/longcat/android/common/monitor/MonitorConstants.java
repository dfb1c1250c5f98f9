/*
 * Declares an empty final class with no fields or methods.
 */
package com.meituan.longcat.android.common.monitor;

public final class MonitorConstants {
}
