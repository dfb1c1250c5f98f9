package com.meituan.metrics.callback;

import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynParams;
import com.meituan.metrics.IMetricsLibLoader;

import java.util.ArrayList;

class MetricsPatronCallback$2 implements IMetricsLibLoader {
  public MetricsPatronCallback$2() {
  }

  /**
   * Loads only when the library is already available. Otherwise it starts a download and returns
   * false, so loading needs a later call.
   */
  @Override
  public final boolean loadLibrary(String libName) {
    boolean res = false;
    if (DynLoader.available(ContextProvider.getInstance().getContext(), libName, 1)) {
      res = DynLoader.load(libName);
      XLog.debug("Metrics.Patron", "load res " + res);
      return res;
    }
    // so 不可用时触发下载
    ArrayList<String> list = new ArrayList<>();
    list.add(libName);
    DynParams params = new DynParams.DynParamsBuilder().params;
    params.soFileParams = list;
    DynLoader.toggleDownload(null, params, false);
    return res;
  }
}
