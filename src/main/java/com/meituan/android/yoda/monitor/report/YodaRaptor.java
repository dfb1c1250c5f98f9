/*
 * Reports click events, each tagged with the request code given at construction, through
 * CatMonitorUtil, and writes a matching warning line for each report.
 */
package com.meituan.android.yoda.monitor.report;

import com.google.gson.JsonObject;
import com.meituan.android.yoda.monitor.log.LogTracker;

public class YodaRaptor implements IYodaRaptor {

    public String requestCode;

    public YodaRaptor(String requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public final void clickRaptor(final String cid) {
        // The one-argument form reports with 700 as the return code.
        clickRaptor(cid, 700);
    }

    @Override
    public final void clickRaptor(final String cid, final int retCode) {
        JsonObject jsn = new JsonObject();
        jsn.addProperty("requestCode", requestCode);
        // The JSON payload carries only the request code, so the cid and return code travel as
        // separate report arguments.
        CatMonitorUtil.report(cid, retCode, 10, jsn);
        LogTracker.logWarn("YodaRaptor", "raptor上报：" + cid + " code:" + retCode);
    }
}
