/*
 * Deprecated contract for setting crash monitor times and uploading crash logs with three or four
 * strings.
 */
package com.dianping.monitor;

@Deprecated
public interface CrashMonitor {
  @Deprecated
  void setCrashMonitorTimes(int i);

  @Deprecated
  void uploadCrashLog(long j, String str, String str2, String str3);

  @Deprecated
  void uploadCrashLog(long j, String str, String str2, String str3, String str4);
}
