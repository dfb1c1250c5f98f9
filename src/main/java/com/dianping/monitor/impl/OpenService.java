/*
 * Get and set access to a monitor URL.
 */
package com.dianping.monitor.impl;

public interface OpenService {
    String getMonitorUrl();

    void setMonitorUrl(String url);
}
