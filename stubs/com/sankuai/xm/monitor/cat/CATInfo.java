// Stands in for the IM SDK's request-timing record reported to the monitor.
package com.sankuai.xm.monitor.cat;

public class CATInfo {
    public String command;
    public int code;
    public long requestBytes;
    public long responseBytes;
    public long elapsedMillis;
}
