/*
 * Sends each non-null PhoenixRecord first to a DefaultMonitor built from the context, then to
 * added monitors in insertion order.
 */
package com.meituan.phoenix.monitor;

import android.content.Context;

import java.util.ArrayList;

public class MonitorDispatcher implements IMonitorDispatcher {

  public DefaultMonitor defaultMonitor;
  public ArrayList<IPhoenixMonitor> monitors;

  public MonitorDispatcher(Context context) {
    defaultMonitor = new DefaultMonitor(context);
  }

  @Override
  public final void addMonitor(IPhoenixMonitor monitor) {
    // The list is created before the null check, so even addMonitor(null) allocates it; a monitor
    // equal to one already present is not added twice.
    if (monitors == null) {
      monitors = new ArrayList<>();
    }
    if (monitor == null) {
      return;
    }

    if (!monitors.contains(monitor)) {
      monitors.add(monitor);
    }
  }

  @Override
  public final void dispatch(PhoenixRecord record) {

    if (record == null) {
      return;
    }

    defaultMonitor.onMonitor(record);
    if (monitors != null) {
      for (IPhoenixMonitor monitor : monitors) {
        // An exception from an added monitor is swallowed so the rest still run, but one from the
        // default monitor propagates.
        try {
          monitor.onMonitor(record);
        } catch (Exception e) {
          //ignore
        }

      }
    }

  }
}
