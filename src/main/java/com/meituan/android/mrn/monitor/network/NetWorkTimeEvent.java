/*
 * Declares an empty type with no fields or methods.
 */
package com.meituan.android.mrn.monitor.network;

public class NetWorkTimeEvent {
}
