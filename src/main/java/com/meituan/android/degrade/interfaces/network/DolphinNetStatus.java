/*
 * Lists the five network quality states reported by INetStatusProvider.
 */
package com.meituan.android.degrade.interfaces.network;

public enum DolphinNetStatus {
    OFFLINE, BAD, GOOD, MODERATE, UNKNOWN
}
