/*
 * Speed monitoring contract that starts and sends named events, adds entries with int or long
 * values, and exposes a JSON config.
 */
package com.dianping.monitor;

import org.json.JSONObject;

public interface SpeedMonitorService {
  void addEvent(String str, int i);

  void addEvent(String str, int i, int i2);

  void addEvent(String str, int i, long j);

  JSONObject getSpeedMonitorConfig();

  void sendEvent(String str);

  void startEvent(String str);

  void startEvent(String str, long j);
}
