/*
 * Declares a callback that receives a PhoenixRecord.
 */
package com.meituan.phoenix.monitor;

public interface IPhoenixMonitor {

  void onMonitor(PhoenixRecord record);
}
