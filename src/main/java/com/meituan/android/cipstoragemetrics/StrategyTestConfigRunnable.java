/*
 * Reads the metrics map and the app storage stats, converts dataBytes to megabytes and logs the
 * total. It depends on the stats already being cached, because no Context is passed.
 */
package com.meituan.android.cipstoragemetrics;

import com.meituan.android.cipstorage.utils.Logger;

import java.util.HashMap;

final class StrategyTestConfigRunnable implements Runnable {
  @Override
  public final void run() {
    HashMap allCipsMetrics = FileMetrics.metricsMap;
    FileMetricsUtil.AppStorageStats appStat = FileMetricsUtil.getAppStorageStats(null,true);
    double totalSize = 1.0d * appStat.dataBytes / (1024.0d * 1024.0d);
    Logger.getInstance().d("FileMetricsConfig", "setStrategyTestConfig totalSize:" , totalSize);
  }
}
