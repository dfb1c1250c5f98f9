/*
 * Sends a tracking report about a web view page and an optional link: it builds an options map,
 * wraps it in a report parameter with fixed key, channel and tag strings, and passes it to the
 * service utility. The report is sent asynchronously, so the method returns without waiting for a
 * result.
 */
package com.reactnativecommunity.webview;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.MapBuilder;
import com.meituan.android.mrn.base.service.MrnServiceUtil;
import com.meituan.android.mrn.base.service.babel.MrnBabelReportParam;

import java.util.Map;

class ReportUtil {

    public static void reportExternalLink(ReactApplicationContext context, String page, String link) {
        Map<String, Object> options = MapBuilder.of("page", page);
        // A null or empty link leaves the map holding only the page, so the report has no
        // internal_link entry.
        if (null != link && link.length() > 0) {
            options.put("internal_link", link);
        }
        MrnBabelReportParam param = new MrnBabelReportParam.Builder<>()
                .hornKey("MRNCommon.mrnWebViewLinkEnable")
                .context(context)
                .channel("prism-report-mrn")
                .tag("MRNWebViewExternalLinkTracking")
                .options(options)
                .build();
        // The invoke call is asynchronous, so this method returns before the report is sent.
        MrnServiceUtil.invokeAsync(param);
    }
}
