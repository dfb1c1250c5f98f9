/*
 * Turns first-frame timing callbacks into records in the shared NetReportCache instance, but only
 * while its config enables reporting. A start call enters extended mode. A match call may add a
 * colored interval named by the tech type, then exits extended mode.
 */
package com.meituan.metrics.traffic.report;

import com.meituan.metrics.FFPProvider;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class FFPProviderNetImpl implements FFPProvider {

    @Override
    public final void ffpStart(long ffpStartTime) {
        if (!NetReportCache.config.allEnable) {
            return;
        }
        NetReportCache.InstanceHolder.instance.enterExtendedMode();
    }

    @Override
    public final void ffpMatch(long ffpStartTime, long ffpMatchTime, Map<String, Object> ffpMatchTags) {
        if (!NetReportCache.config.allEnable) {
            return;
        }

        // Only a successful match records an interval. Null tags or any other outcome still fall
        // through to the exit below.
        if (ffpMatchTags != null && "success".equals(ffpMatchTags.get("fType"))) {
            Map<String, Object> cMap = new HashMap<>();

            final Object tTypeObj = ffpMatchTags.get("tType");
            String page;
            // A missing or non-string tech type gives "unknown". Otherwise the page is built per
            // tech type, so mmp with appid "a" and pagePath "p/q" gives "a/p/q". Absent parts
            // appear as the text "null".
            if (!(tTypeObj instanceof String)) {
                page = "unknown";
            } else {
                switch (((String) tTypeObj)) {
                    case "mmp":
                        page = ffpMatchTags.get("mmp_appid") + "/" + ffpMatchTags.get("pagePath");
                        break;
                    case "native":
                        page = Objects.toString(ffpMatchTags.get("nPage"));
                        break;
                    case "knb":
                        page = "unknown_knb";
                        try {
                            URL url = new URL(Objects.toString(ffpMatchTags.get("pagePath")));
                            page = url.getPath();
                        } catch (Throwable th) {
                            //ignore
                        }
                        break;
                    case "mrn":
                        page = Objects.toString(ffpMatchTags.get("pagePath"));
                        break;
                    case "msc":
                        page = ffpMatchTags.get("mscAppId") + "/" + ffpMatchTags.get("pagePath");
                        break;
                    default:
                        page = "unknown_tech";
                        break;
                }
            }
            cMap.put("ffp_page", page);

            //记录ffp类型
            if (NetReportCache.config.enableLag) {
                Object sampleType = ffpMatchTags.get("ffpSampleType");
                //没有上报sampleType时默认给0
                if (sampleType == null) {
                    sampleType = 0;
                }
                cMap.put("ffpSampleType", sampleType);
            }


            // The name uses the raw tType value, so an absent tType gives "ffp_null" while the
            // page is "unknown".
            NetReportCache.InstanceHolder.instance.addColorInterval("ffp_" + ffpMatchTags.get("tType"), ffpStartTime, ffpMatchTime, cMap);
        }

        // Runs on every enabled match and pairs with the enter in ffpStart, whether or not an
        // interval was added.
        NetReportCache.InstanceHolder.instance.exitExtendedMode();
    }

}
