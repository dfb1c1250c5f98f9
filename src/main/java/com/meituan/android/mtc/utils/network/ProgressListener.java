/*
 * Holds the elapsedRealtime millisecond time of the last progress update, shared across reads.
 */
package com.meituan.android.mtc.utils.network;

public class ProgressListener {
    public long lastUpdateTime;
}
