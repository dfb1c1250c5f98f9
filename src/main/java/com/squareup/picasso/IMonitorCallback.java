/*
 * Single callback that receives a MonitorData object to report.
 */
package com.squareup.picasso;

public interface IMonitorCallback {
    public void reportMonitorData(MonitorData monitorData);
}
