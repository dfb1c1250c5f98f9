/*
 * Task that starts a speed monitor, records named steps and reports.
 */
package com.dianping.monitor;

public interface SailfishMonitorTask {
  void recordStep(String str);

  void report();

  void startSpeedMonitor(String str);
}
