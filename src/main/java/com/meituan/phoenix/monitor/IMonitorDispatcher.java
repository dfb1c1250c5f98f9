/*
 * Declares how monitors are registered and a PhoenixRecord is delivered.
 */
package com.meituan.phoenix.monitor;

public interface IMonitorDispatcher {

  void addMonitor(IPhoenixMonitor monitor);

  void dispatch(PhoenixRecord record);
}
