/*
 * One stability window: its start and end times and the ratio measured in it.
 */
package com.meituan.android.common.weaver.impl.natives;

public class CLSCycle {

    public long startTime;

    public long endTime;

    public double ratio;
}
