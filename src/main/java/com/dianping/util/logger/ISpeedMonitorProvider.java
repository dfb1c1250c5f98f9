/*
 * Declares two ways to get an ISpeedMonitor: by factory id or with no arguments.
 */
package com.dianping.util.logger;

public interface ISpeedMonitorProvider {
    ISpeedMonitor obtainMonitor(String factoryId);

    ISpeedMonitor createMonitor();

}
