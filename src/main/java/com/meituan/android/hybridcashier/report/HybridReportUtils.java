/*
 * Forwards a cashier event to NeoReport, taking the report source and report parameters from the
 * given fragment, which must not be null, along with a fixed string constant.
 */
package com.meituan.android.hybridcashier.report;

import com.meituan.android.hybridcashier.cashier.HybridCashierFragment;
import com.meituan.android.neohybrid.neo.report.NeoReport;

import java.util.Map;

public class HybridReportUtils {

    public static void reportEvent(HybridCashierFragment fragment, String eventName, Map<String,Object> extraInfos) {
        NeoReport.reportEvent(fragment.reportSource, eventName, "c_pay_7c9fc4b4", fragment.getCashierParams().reportParams, extraInfos);
    }
}
