/*
 * Contract for setting a duration and uploading a DNS entry with a string list.
 */
package com.dianping.monitor;

import java.util.List;

public interface DNSMonitor {
  void setDuration(int i);

  void uploadDNS(String str, List<String> list);
}
