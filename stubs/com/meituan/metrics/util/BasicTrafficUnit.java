// Stand-in for the Metrics SDK's traffic byte counters (received/sent, mobile/wifi, foreground/background).
package com.meituan.metrics.util;

public class BasicTrafficUnit {
    public long rxBytes;
    public long txBytes;
    public long rxBgMobileBytes;
    public long txBgMobileBytes;
    public long total;
    public long mobileBytes;
    public long wifiBytes;
    public long foregroundBytes;
    public long backgroundBytes;
}
