/*
 * Holds one public int, remainingCount, which is 0 until it is assigned.
 */
package com.meituan.longcat.android.net.models.conversation;

public class RemainingCountResp {
    public int remainingCount;
}
