package com.meituan.metrics.callback;

import android.support.v4.media.a_2;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.metricx.utils.XLog;

class MetricsPatronCallback$1 implements HornCallback {
  public MetricsPatronCallback$1() {
  }

  /**
   * Only logs the change. A null value is logged as an empty string.
   */
  @Override
  public final void onChanged(boolean b, String s) {
    XLog.debug("Metrics.Patron", a_2.h("Config Changed: ", s == null ? "" : s));
  }
}
