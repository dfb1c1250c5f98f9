/*
 * Static helpers for traffic tracing: per-trace boolean flags kept in the
 * "new_metrics_trace_config" CIP storage, byte-count formatting, URI building with a
 * percent-encoding retry, saving every trace in a map, and clamped subtraction. The flag getter
 * and setter open the same storage name and mode, so a flag set by one is what the other reads.
 */
package com.meituan.metrics.traffic;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.trace.TrafficTrace;

import java.net.URI;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

public class TrafficTraceUtil {

  public static boolean getTraceConfigBoolean(String traceId, String cipKey) {
    CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(Metrics.getInstance().context,
            "new_metrics_trace_config", 2);
    // An absent flag reads as false.
    return (Boolean) TrafficCipUtilInstance.TrafficCipUtilInstanceHolder.instance.getValue(cipStorageCenter, cipKey, traceId, Boolean.FALSE);
  }

  public static String formatBytes(long size) {
    StringBuilder sb = new StringBuilder();
    // Integer division truncates, so 1536 gives "1 KB" and 1048575 gives "1023 KB"; negative sizes
    // land in this branch, e.g. "-5 B".
    if (size < 1024L) {
      sb.append(size);
      sb.append(" B");
    } else if (size < 1048576L) {
      sb.append(size / 1024L);
      sb.append(" KB");
    } else if (size < 1073741824L) {
      sb.append(size / 1048576L);
      sb.append(" MB");
    } else {
      sb.append(size / 1073741824L);
      sb.append(" GB");
    }
    return sb.toString();
  }

  public static URI createURI(String url, String traceId) {
    URI uri = null;
    try {
      // The single-argument constructor rejects illegal characters such as spaces.
      uri = new URI(url);
    } catch (Throwable e) {
      try {
        URL urlTemp = new URL(url);
        uri = new URI(urlTemp.getProtocol(), urlTemp.getAuthority(), urlTemp.getPath(), urlTemp.getQuery(), urlTemp.getRef());
      } catch (Throwable retryError) {
        XLog.h("TrafficTraceUtil", traceId, "createURI 对URL中的参数进行百分比编码后，构造URI仍然出错:", retryError.getLocalizedMessage(), "。原始URL:", url);
      }
    }
    // Null when both attempts fail, so callers must check.
    return uri;
  }


  public static void setTraceConfigBoolean(String traceId, String cipKey) {
    CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(Metrics.getInstance().context,
            "new_metrics_trace_config", 2);
    TrafficCipUtilInstance.TrafficCipUtilInstanceHolder.instance.putValue(cipStorageCenter, cipKey, traceId, Boolean.TRUE);
  }

  /**
   * 保存所有的trace记录
   */
  public static void saveAllTraces(ConcurrentHashMap<String, TrafficTrace> traceMap) {
    // Each failure is logged and the loop continues, so one broken trace does not stop the rest
    // being saved.
    for (TrafficTrace trace : traceMap.values()) {
      try {
        trace.saveTraceToStorage();
      } catch (Throwable e) {
        XLog.h("TrafficTraceUtil", "saveTrace 出错，trace:", trace.name, "，错误信息:", e.getLocalizedMessage());
      }
    }
  }

  /**
   * 计算相减后的正值
   */
  public static long positiveDifference(long minuend, long subtrahend) {
    // Zero unless both inputs are positive: (100, 30) gives 70, (30, 100) gives 0, (100, 0) gives
    // 0.
    return minuend > 0 && subtrahend > 0 ? Math.max(minuend - subtrahend, 0) : 0;
  }

}
