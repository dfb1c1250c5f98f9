/*
 * Dispatches traffic-record tasks that the ScheduleHandler base runs on the given executor,
 * sending each task's record by task type to TrafficInterceptedManager or ReportDetailManager.
 * Tasks are dropped while the Metrics context is unset.
 */
package com.meituan.metrics.traffic;

import android.content.Context;

import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.report.ReportDetailManager;
import com.meituan.metrics.util.ScheduleHandler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.ScheduledExecutorService;

public class TrafficRecordProcessHandler extends ScheduleHandler {

  /**
   * Source-only method marker: the compiler discards it, so it cannot be read at run time.
   */
  @Retention(RetentionPolicy.SOURCE)
  @Target(ElementType.METHOD)
  public @interface TrafficRecordProcessThread {
  }

  public TrafficRecordProcessHandler(ScheduledExecutorService executor) {
    super(executor);
  }

  @Override
  public final void handleTask(Task task) {
    Context context = Metrics.getInstance().context;
    if (context == null) {
      return;
    }
    // A data object of another type throws ClassCastException here, so callers must only post
    // TrafficRecord data.
    TrafficRecord record = (TrafficRecord) task.data;
    if (record == null) {
      return;
    }
    switch (task.type) {
      // Both types share one path; the type is passed on so the manager can tell them apart.
      case 1000:
      case 1001:
        TrafficInterceptedManager.instance.handleNewRecord(context, record, task.type);
        break;
      case 1002:
        // Records without detail are skipped.
        if (record.detail != null) {
          ReportDetailManager.getInstance().reportRecord(record);
        }
        break;
      default:
        break;
    }
  }
}
