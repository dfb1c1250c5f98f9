/*
 * Sends map SDK events to logging and monitoring sinks through a holder-based singleton and static
 * helpers. reportMapEvent is the hub: when the log level and MapReport's filter allow, it captures
 * the time and a page name on the calling thread, then builds a detail string on MapReport's
 * executor for NovaCodeLog and LogCenter. Separately, a non-empty status message becomes a metric
 * through MapReport.reportRaptor. reportMapEventDedup lets each status code and map key pair
 * through once, tracked in the shared reportRecords map. reportInfoAsync dispatches view and click
 * events at once, then fills default tags and sends a sampled monitor record on the executor.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.dianping.codelog.NovaCodeLog;
import com.sankuai.meituan.mapfoundation.base.MapFoundation;
import com.sankuai.meituan.mapfoundation.datacollector.DataCollector;
import com.sankuai.meituan.mapfoundation.datacollector.MetaData;
import com.sankuai.meituan.mapfoundation.datacollector.MonitorData;
import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;
import com.sankuai.meituan.mapsdk.mapcore.MTMapServiceCenter;
import com.sankuai.meituan.mapsdk.mapcore.utils.InnerUtils;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.Utils;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReportManager {

    /**
     * The JVM creates INSTANCE when this class is first initialized, so getInstance needs no
     * locking.
     */
    public static class SingleHolder {
        public static final ReportManager INSTANCE = new ReportManager();
    }

    public static ReportManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Passes a null status message, so only the log branch of reportMapEvent can run and the -1
     * success value is never read.
     */
    public static void reportMapEventSimple(int logType, Context context, int mapTypeTag, String mapKey, String mapMethod, int mapStatusCode, String errorCodeMsg) {
        reportMapEvent(logType, context, mapTypeTag, mapKey, mapMethod, mapStatusCode, errorCodeMsg, null, -1.0F);
    }

    /**
     * Has two independent branches. The log branch needs logType of at least 2 and
     * MapReport.isReportEnabled. The metric branch needs a non-empty mapStatusMsg. One call may
     * run either, both or neither.
     */
    public static void reportMapEvent(final int logType, final Context context, final int mapTypeTag, final String mapKey, final String mapMethod, final long mapStatusCode, final String errorMsg, String mapStatusMsg, float isSuccess) {
        if (logType >= 2 && MapReport.isReportEnabled(mapKey, mapStatusCode)) {
            final String mapVer = "5.1235.403";
            // Time and page name are read on the caller's thread, before the task is queued, so
            // they describe the moment of the call.
            final String time = Utils.getCurrentTime();
            String tmpName = "";
            // With no context, the page key of MTMapServiceCenter.context is used alone. Otherwise
            // the context's class name and a slash come first, then its page key if any; e.g.
            // class a.B with key p gives a.B/p.
            if (context == null) {
                String pageKey = DataCollector.getPageKey(MTMapServiceCenter.context);
                if (pageKey != null) {
                    tmpName = pageKey;
                }
            } else {
                tmpName = context.getClass().getName() + "/";
                String pageKey = DataCollector.getPageKey(context);
                if (pageKey != null) {
                    tmpName += pageKey;
                }
            }
            // Copied into a final local so the anonymous Runnable can capture it.
            final String pageName = tmpName;
            MapReport.getExecutor().execute(new Runnable() {
                @Override
                public final void run() {
                    // Builds {vendor=V&pageName=..&mapKey=..&method=..&time=T}{errorMsg} and skips
                    // any empty field; e.g. vendor 23 with nothing else gives
                    // {vendor=23&time=T}{msg}. A null errorMsg prints as the text null.
                    String detail = "{vendor=" + mapTypeTag + "&";
                    if (!TextUtils.isEmpty(pageName)) {
                        detail += "pageName=" + pageName + "&";
                    }
                    if (!TextUtils.isEmpty(mapKey)) {
                        detail += "mapKey=" + mapKey + "&";
                    }
                    if (!TextUtils.isEmpty(mapMethod)) {
                        detail += "method=" + mapMethod + "&";
                    }
                    detail += "time=" + time + "}{" + errorMsg + "}";
                    // Version and status code form the message argument. LogCenter receives both
                    // parts joined as [message] detail.
                    String errorMsg0 = "mapVer=" + mapVer + "&mapCode=" + mapStatusCode;
                    NovaCodeLog.logError(ReportManager.class, errorMsg0, detail);
                    LogCenter.log(logType, "[" + errorMsg0 + "] " + detail);
                }
            });
        }
        if (!TextUtils.isEmpty(mapStatusMsg)) {
            // A negative appId is reported as 0.
            int appId = Math.max(MapsInitializer.appId, 0);
            Map<String, String> tags = new HashMap<>();
            tags.put("mapKey", mapKey);
            tags.put("status", String.valueOf(mapStatusCode));
            tags.put("appID", String.valueOf(appId));
            HashMap<String, Float> values = new HashMap<>();
            // The status message is the metric name and isSuccess its value.
            values.put(mapStatusMsg, isSuccess);
            MapReport.reportRaptor(tags, values);
        }
    }

    public static void reportMapEventBasic(Context context, int mapTypeTag, String mapKey,
                                          String mapMethod, int mapStatusCode, String errorMsg) {
        reportMapEventDedup(context, mapTypeTag, mapKey, mapMethod,
                mapStatusCode, errorMsg, null, -1.0F);
    }

    /**
     * Runs only when context is non-null, mapKey is non-empty, mapMethod is non-null and the pair
     * is new. isReportedRecently is evaluated last, so only calls passing the other checks record
     * their pair. Once recorded, a pair stays suppressed while reportRecords holds it, even if
     * MapReport filtered the first report.
     */
    public static void reportMapEventDedup(Context context, int mapTypeTag, String mapKey, String mapMethod, int mapStatusCode, String errorMsg, String mapStatusMsg, float isSuccess) {
        if (context != null && !TextUtils.isEmpty(mapKey) && mapMethod != null && !isReportedRecently(mapStatusCode, mapKey)) {
            reportMapEvent(5, context, mapTypeTag, mapKey, mapMethod, mapStatusCode, errorMsg, mapStatusMsg, isSuccess);
        }
    }

    /**
     * Cache for getVersion, shared by all callers. An empty value causes a recompute.
     */
    public static String cachedVersion = null;

    /**
     * Keeps at most four dot-separated parts: a.b.c.d.e becomes a.b.c.d, while a three-part value
     * like this one is kept whole. A value without dots is kept as is.
     */
    public final String getVersion() {
        if (!TextUtils.isEmpty(cachedVersion)) {
            return cachedVersion;
        }

        String verName = "5.1235.403";
        if (TextUtils.isEmpty(verName)) {
            cachedVersion = "0.0";
        } else if (!verName.contains(".")) {
            cachedVersion = verName;
        } else {
            String[] arr = verName.split("\\.");
            if (arr.length > 4) {
                cachedVersion = arr[0] + "." + arr[1] + "." + arr[2] + "." + arr[3];
            } else {
                cachedVersion = verName;
            }
        }
        return cachedVersion;
    }

    /**
     * Maps a status code string to the list of map keys already reported with it. Raw types are
     * used, so values are cast on read.
     */
    public static final ConcurrentHashMap reportRecords = new ConcurrentHashMap();

    /**
     * Returns false and records the pair the first time, and true on each later call for the same
     * code and tag.
     */
    public static boolean isReportedRecently(int statusCode, String tag) {
        String code = String.valueOf(statusCode);
        return checkAndRecord(code, tag);
    }

    /**
     * Synchronized because the per-code ArrayList is not thread-safe. The ConcurrentHashMap alone
     * would not stop two threads appending to one list at once.
     */
    public static synchronized boolean checkAndRecord(String code, String tag) {
        List list = (List) reportRecords.get(code);
        if (list == null) {
            list = new ArrayList();
            list.add(tag);
            reportRecords.put(code, list);
            return false;
        } else if (list.contains(tag)) {
            return true;
        } else {
            list.add(tag);
            return false;
        }
    }

    private static void nativeCodeLog(final int logType, final int errorCode, final String extraStr) {
        // Native errors use vendor tag 23 and no context, so the page name comes from
        // MTMapServiceCenter.context.
        reportMapEventSimple(logType, null, 23, "", "", errorCode, extraStr);
    }

    /**
     * Wraps tags and values in a MonitorData of the given type and sends it on MapReport's
     * executor.
     */
    private static void reportNativeRaptor(final int type, final Map<String, String> tags, final Map<String, Float> values) {
        MapReport.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                MonitorData data = new MonitorData(tags, values);
                DataCollector.sendMonitor(type, data);
            }
        });
    }

    /**
     * Ocean events are dispatched on the calling thread; only the monitor part runs on the
     * executor. The try block catches exceptions thrown here, such as from a null report, but not
     * those raised later inside the Runnable.
     */
    public final void reportInfoAsync(final String pageKey, final InfoReport report) {
        try {
            dispatchInfoReport(pageKey, report);
            if (report.raptor != null) {
                MapReport.getExecutor().execute(new Runnable() {
                    @Override
                    public final void run() {
                        // Tags are changed in place, so the caller's InfoReport also sees the
                        // added mapVersion and mapID entries.
                        if (report.raptor.tags == null) {
                            report.raptor.tags = new ArrayMap<String, String>();
                        }
                        if (!report.raptor.tags.containsKey("mapVersion")) {
                            report.raptor.tags.put("mapVersion", getVersion());
                        }
                        // A missing or empty mapID becomes appId_mapKey. The key comes from the
                        // tags if isValidKey accepts it, and from getApiKey otherwise; e.g. appId
                        // 7 and key K give 7_K.
                        if (!report.raptor.tags.containsKey("mapID") || TextUtils.isEmpty(report.raptor.tags.get("mapID"))) {
                            String mapKey = report.raptor.tags.get("mapKey");
                            if (!InnerUtils.isValidKey(mapKey)) {
                                mapKey = InnerUtils.getApiKey(MTMapServiceCenter.context);
                            }
                            int appId = MapsInitializer.appId;
                            report.raptor.tags.put("mapID", appId + "_" + mapKey);
                        }
                        InfoReportRaptor raptor = report.raptor;
                        MonitorData data = new MonitorData(raptor.tags, raptor.values);
                        DataCollector.sendSampledMonitor(data, raptor.sampleRate);
                    }
                });
            }
        } catch (Exception e) {
                e.printStackTrace();
        }
    }

    /**
     * Returns without reporting when ocean is absent or its channel, cid or bid is empty. extras
     * must be non-null, because the log line calls toString on it.
     */
    public final void dispatchInfoReport(String pageKey, @NonNull InfoReport report) {
        if (report.ocean == null) {
            return;
        }
        if (TextUtils.isEmpty(report.ocean.channel)
                || TextUtils.isEmpty(report.ocean.cid)
                || TextUtils.isEmpty(report.ocean.bid)) {
            return;
        }
        LogUtil.printLog(4, "reportOcean: channel:" + report.ocean.channel + ", cid:" + report.ocean.cid + ", bid:" + report.ocean.bid + ", extras:" + report.ocean.extras.toString());

        // Type ordinal 1 reports a click and then a view; every other type reports only the view.
        if (report.ocean.type.ordinal() == 1) {
            DataCollector.reportClick(new MetaData(report.ocean.channel, pageKey, report.ocean.bid, report.ocean.cid, report.ocean.extras));
        }
        DataCollector.reportView(new MetaData(report.ocean.channel, pageKey, report.ocean.bid, report.ocean.cid, report.ocean.extras));
    }

    /**
     * Page key comes from MapFoundation.context, or is empty when that is null. This method calls
     * dispatchInfoReport directly, so only ocean events are sent, on the calling thread.
     */
    private static void reportNativeOcean(final String cid, final String bid, final Map<String, Object> extras) {
        Context context = MapFoundation.context;
        String pageKey = context != null ? DataCollector.getPageKey(context) : "";
        final InfoReport report = new InfoReport();
        report.ocean = new InfoReportOcean(cid, bid, extras);
        ReportManager.getInstance().dispatchInfoReport(pageKey, report);
    }
}
