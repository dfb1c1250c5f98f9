/*
 * Lists event names that RecceReportUtil.reportScEvent drops; sendRaptorReport still receives
 * these events.
 */
package com.meituan.android.recce.reporter;

import java.util.Arrays;
import java.util.HashSet;

public class ReccePlatformEvent {

    // 这些平台事件不上报 SC
    public static final HashSet platformEvents = new HashSet<>(Arrays.asList(
            "recce_run_foundation_start",
            "recce_run_biz_wasm_start",
            "recce_run_biz_start",
            "recce_run_biz_end"
    ));

}
