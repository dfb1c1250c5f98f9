/*
 * Sends a RouterReportData through two reporting calls: the LX fields go to
 * StatisticsUtils.reportEvent, and the Raptor command with its custom map goes to
 * CatUtils.reportCommand, each only when that payload is attached. getInstance lazily creates one
 * shared RouterReporterImpl, the subclass through which report is reached.
 */
package com.meituan.android.payrouter.utils.report;

import android.util.Log;

import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.utils.AppUtils;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.StatisticsUtils;

/**
 * singleton helper class for report
 *
 */
public class RouterReporter {

  public static RouterReporterImpl instance = null;

  public static RouterReporterImpl getInstance() {
    if (instance == null) {
      instance = new RouterReporterImpl();
    }
    return instance;
  }

  /**
   * send raptor and LX data
   */
  public final void report(RouterReportData reportData) {
    if (reportData == null) {
      return;
    }

    LXData lxData = reportData.getLxData();
    if (lxData != null) {
      StatisticsUtils.reportEvent(lxData.getPageInfoKey(), lxData.getBid(), lxData.getValLab(), lxData.getCid(), lxData.getBusinessKey(), lxData.isMis());
    }

    RaptorData raptorData = reportData.getRaptorData();
    if (raptorData != null) {
      CatUtils.reportCommand(raptorData.getCommand(), raptorData.getCustom(), null);
    }

    // In debug builds the LX payload is also logged as JSON under the tag pay.router; the Raptor
    // payload is not logged.
    if (AppUtils.isDebug()) {
      LXData data = reportData.getLxData();
      if (data != null) {
        Log.d("pay.router", GsonProvider.getInstance().toJson(data));
      }
    }
  }
}
