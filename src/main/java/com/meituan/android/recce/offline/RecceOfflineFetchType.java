/*
 * Distinguishes prefetching from real-time fetching; each constant's value holds its lowercase
 * label.
 */
package com.meituan.android.recce.offline;

public enum RecceOfflineFetchType {

    /**
     * 预取
     */
    Prefetch("prefetch"),

    /**
     * 实时获取
     */
    Realtime("realtime");

    public final String value;

    RecceOfflineFetchType(String value) {
        this.value = value;
    }
}
