// Stand-in for Mach's network-time clock interface (the host gives the current time in ms).
package com.sankuai.waimai.mach.component.interf;

public interface INtpClock {
    long getCurrentTimeMillis();
}
