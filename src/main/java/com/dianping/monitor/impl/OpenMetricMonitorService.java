/*
 * A metric monitor tied to the shared V3 sender whatever the global flag says, with a settable
 * monitor URL copied into each report's url field.
 */
package com.dianping.monitor.impl;

import android.content.Context;

public final class OpenMetricMonitorService extends MetricMonitorService implements OpenService {
  public OpenMetricMonitorService(int appId, Context ctx, String unionId) {
    super(appId, ctx, unionId, MetricSendV3Manager.getInstance(ctx));
  }

  public final String getMonitorUrl() {
    return this.monitorUrl;
  }

  public final void setMonitorUrl(String url) {
    this.monitorUrl = url;
  }
}
