/*
 * Quality levels with numeric report codes. Their severity ranking lives separately in
 * NetDataCalculator.statusOrder.
 */
package com.dianping.nvnetwork.shark.monitor;

public enum NetMonitorStatus {
    OFFLINE(0),
    BAD(1),
    GOOD(2),
    MODERATE(3),
    UNKNOWN(-1);

    public int value;

    NetMonitorStatus(int value) {
        this.value = value;
    }
}
