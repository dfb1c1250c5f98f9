/*
 * Records load timings for resources and turns them into metric reports. The static notify helpers
 * forward a BaseLoadRequest's lifecycle events to the listener the request carries. The instance
 * callbacks write System.currentTimeMillis() stamps into shared DDDMonitorData records. Request
 * phases go into the requestData list of loadMonitorData. Download, patch, unzip and MD5 phases go
 * into per-resource copies of loadMonitorData, kept in monitorDataByKey under "name-version".
 * onLoadSuccess and onLoadFail close a record: they set loadEnd, lift download-task fields up,
 * compute span costs and attach the record to the resource. Call onLoadStart before any copy is
 * taken, and onDownloadTaskEnqueued before the other download callbacks, or those callbacks find
 * no record and do nothing.
 */
package com.meituan.met.mercury.load.report;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.met.mercury.load.bean.DDDMonitorData;
import com.meituan.met.mercury.load.bean.DDLoadPhaseData;
import com.meituan.met.mercury.load.bean.ResourceNameVersion;
import com.meituan.met.mercury.load.core.DDDEventListener;
import com.meituan.met.mercury.load.core.DDLoadHornConfig;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDLoaderContext;
import com.meituan.met.mercury.load.core.DDLoaderException;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.repository.BaseLoadRequest;
import com.meituan.met.mercury.load.repository.task.AbstractDownloadTask;
import com.meituan.met.mercury.load.utils.DDLogger;
import com.meituan.met.mercury.load.utils.DDUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DDDMetricsEventListener implements DDDEventListener {

    /**
     * Load-level record that all request callbacks mutate in place. Copies of it seed the
     * per-resource and cache-hit records, so a copy carries only what was set here before it was
     * taken.
     */
    public final DDDMonitorData loadMonitorData = new DDDMonitorData();
    /**
     * Per-resource records keyed by makeKey(name, version), e.g. "map-1.2". Only
     * onDownloadTaskEnqueued creates entries; the other download callbacks and the load-end
     * callbacks read them. This class never removes an entry.
     */
    public final ConcurrentHashMap<String, DDDMonitorData> monitorDataByKey = new ConcurrentHashMap<>();

    /**
     * Both flags are read once from DDLoadHornConfig in the constructor, so a later change to
     * those static values does not affect an existing listener. reportEnabled gates every
     * DDReporter call reached from the callbacks; loadPhaseEnabled gates the source labels set on
     * RequestData and the creation of DDLoadPhaseData.
     */
    public final boolean reportEnabled;
    public final boolean loadPhaseEnabled;

    public DDDMetricsEventListener() {
        this.reportEnabled = DDLoadHornConfig.D;
        this.loadPhaseEnabled = DDLoadHornConfig.M;
    }

    /**
     * An instanceof test is false for null and for every other listener type, so those cases
     * return false and reportBundleVisit reports only through an instance of this class.
     */
    public static boolean isReportEnabled(DDDEventListener listener) {
        if (listener instanceof DDDMetricsEventListener) {
            return ((DDDMetricsEventListener) listener).reportEnabled;
        }

        return false;
    }

    /**
     * Returns null when DDLoadHornConfig.x is false, so callers must allow for having no listener;
     * the notify helpers below already skip a null listener.
     */
    @Nullable
    public static DDDMetricsEventListener create() {
        if (DDLoadHornConfig.x) {
            DDLogger.b("DDDMetricsEventListener create", null);
            return new DDDMetricsEventListener();
        }

        DDLogger.b("disable DDDMetricsEventListener", null);
        return null;
    }

    /**
     * Each notify helper follows the same pattern. It ignores a null request, asks the request for
     * its listener and forwards only when one is attached, so a request without a listener
     * produces no monitoring work.
     */
    public static void notifyRequestEnd(BaseLoadRequest request) {
        if (request == null) {
            return;
        }

        DDDEventListener listener = request.getEventListener();
        if (listener != null) {
            listener.onRequestEnd(request);
        }
    }

    public static void notifyRequestEnqueued(BaseLoadRequest request) {
        if (request == null) {
            return;
        }

        DDDEventListener listener = request.getEventListener();
        if (listener != null) {
            listener.onRequestEnqueued(request);
        }
    }

    /**
     * Passes "0" as isCache, which toSourceName maps to "net" and reportRequest sends as the
     * is_from_cache tag.
     */
    public static void notifyRequestFail(BaseLoadRequest request,
                                         List<ResourceNameVersion> info, Exception e) {
        if (request == null) {
            return;
        }

        DDDEventListener listener = request.getEventListener();
        if (listener != null) {
            listener.onRequestFail(request, info, e, "0");
        }
    }

    /**
     * A local miss is reported as a failure with DDLoaderException code 9 and isCache "1". With
     * reporting on, it yields error_code "9", errStr "local not matched" and source "cache".
     */
    public static void notifyLocalNotMatched(BaseLoadRequest request, List<ResourceNameVersion> resourceNameVersions) {
        if (request == null) {
            return;
        }

        DDDEventListener listener = request.getEventListener();
        if (listener != null) {
            listener.onRequestFail(request, resourceNameVersions,
                    new DDLoaderException((short) 9, "local not matched", null),
                    "1");
        }
    }

    /**
     * Same failure as notifyLocalNotMatched, but only names are known, so each entry gets an empty
     * version and the reports carry that name with "" as version. resourceNames must be non-null
     * whenever a listener is attached, because the loop iterates it.
     */
    public static void notifyLocalNotMatchedByName(BaseLoadRequest request, Set<String> resourceNames) {
        if (request == null) {
            return;
        }

        DDDEventListener listener = request.getEventListener();
        if (listener != null) {
            List<ResourceNameVersion> temp = new ArrayList<>();
            for (String name : resourceNames) {
                temp.add(new ResourceNameVersion(name, ""));
            }

            listener.onRequestFail(request, temp,
                    new DDLoaderException((short) 9, "local not matched", null),
                    "1");
        }
    }

    public static void notifyResourceHitCache(BaseLoadRequest request, List<DDResource> results) {
        if (request == null) {
            return;
        }


        DDDEventListener listener = request.getEventListener();
        if (listener != null) {
            listener.onRequestResourceHitCache(request, results);
        }
    }

    public static void notifyRequestStart(BaseLoadRequest request) {
        if (request == null) {
            return;
        }

        DDDEventListener listener = request.getEventListener();
        if (listener != null) {
            listener.onRequestStart(request);
        }
    }

    /**
     * Success from this helper is always tagged isCache "0", that is, the "net" source.
     */
    public static void notifyRequestSuccess(BaseLoadRequest request, List<ResourceNameVersion> info) {
        if (request == null) {
            return;
        }

        DDDEventListener listener = request.getEventListener();
        if (listener != null) {
            listener.onRequestSuccess(request, info, "0");
        }
    }

    /**
     * loadStrategy must be non-null because name() is called on it. cost goes to DDReporter as the
     * value, and the tags hold the strategy name and the callback execution time, e.g. "12".
     */
    public static void reportBundleVisit(DDDEventListener listener, DDLoadStrategy loadStrategy,
                                         String business,
                                         String name, String version, long cost,
                                         final long execCallbackCost,
                                         final Map<String, String> extraReportParams,
                                         final DDLoadParams.SrcUrgency srcUrgency) {
        if (!isReportEnabled(listener)) {
            return;
        }

        Map<String, String> tags = new HashMap<>();
        tags.put("mode", loadStrategy.name());
        tags.put("callbackExecCost", String.valueOf(execCallbackCost));
        // From here on, tags is whatever DDReporter.b returns when H is set, so the src_urgency
        // entry below goes into that returned map.
        tags = DDLoadHornConfig.H ? DDReporter.b(tags, extraReportParams): tags;
        // src_urgency is added only when DDLoadHornConfig.b accepts the business and an urgency
        // was given.
        if (DDLoadHornConfig.b(business) && srcUrgency != null) {
            tags.put("src_urgency", String.valueOf(srcUrgency.a));
        }
        DDReporter.getInstance().report(business,
                name, version,
                "DDDBundleVisitCallback", cost,
                tags);
    }

    @Override
    public final void onLoadStart(DDLoadStrategy loadStrategy) {
        // Stamps load start and strategy and captures the current activity name and URI from
        // DDLoaderContext. Records copied later inherit these values.
        loadMonitorData.loadStart = System.currentTimeMillis();
        loadMonitorData.loadStrategy = loadStrategy;
        loadMonitorData.curResumedActivityName = DDLoaderContext.g;
        loadMonitorData.curUriForActivity = DDLoaderContext.h;
    }

    @Override
    public final void onRequestEnqueued(BaseLoadRequest request) {
        if (request == null) {
            return;
        }

        final long requestEnqueued = System.currentTimeMillis();

        String logTag = request.getBusiness();
        DDLogger.d(logTag, "RequestEnqueued-" + request, null);

        DDDMonitorData.RequestData requestData = new DDDMonitorData.RequestData();
        requestData.requestEnqueued = requestEnqueued;
        if (loadMonitorData.requestData == null) {
            loadMonitorData.requestData = new ArrayList<>();
        }

        loadMonitorData.requestData.add(requestData);
    }

    @Override
    public final void onRequestStart(BaseLoadRequest request) {
        if (request == null) {
            return;
        }

        final long requestStart = System.currentTimeMillis();

        String logTag = request.getBusiness();
        DDLogger.d(logTag, "RequestStart-" + request, null);

        // The entry is chosen from the shared list, not by request. With several requests on one
        // listener, the start stamp lands on the entry DDUtils.b returns.
        DDDMonitorData.RequestData requestData = DDUtils.b(loadMonitorData.requestData);
        if (requestData != null) {
            requestData.requestStart = requestStart;
            if (reportEnabled) {
                long requestEnqueued = requestData.requestEnqueued;
                // Non-positive stamps skip the report. Otherwise the queue wait is reported once
                // per requested name and version, e.g. enqueued at 1000 and started at 1250
                // reports 250 for each.
                if (requestEnqueued > 0 && requestStart > 0) {
                    long costTime = requestStart - requestEnqueued;

                    List<ResourceNameVersion> list = request.getRequestedResourceNameVersion();
                    for (ResourceNameVersion nameVersion : list) {
                        if (nameVersion == null) {
                            continue;
                        }

                        // The extra-params map belongs to the request's params, so the src_urgency
                        // put writes into that map. When H is off or the request has no params,
                        // the map is null and src_urgency is not sent. request.getSrcUrgency()
                        // must be non-null whenever that put runs.
                        Map<String, String> reportParam = DDLoadHornConfig.H ? getExtraReportParams(request): null;
                        if (DDLoadHornConfig.b(request.getBusiness()) && reportParam != null) {
                            reportParam.put("src_urgency", String.valueOf(request.getSrcUrgency().a));
                        }
                        DDReporter.getInstance().report(request.getBusiness(),
                                nameVersion.getName(), nameVersion.getVersion(),
                                "DDDBundleRequestEnqueued", costTime,
                                reportParam);
                    }
                }
            }
        }
    }

    @Override
    public final void onRequestResourceHitCache(BaseLoadRequest request, List<DDResource> results) {
        if (request == null) {
            return;
        }

        long requestEnd = System.currentTimeMillis();

        String logTag = request.getBusiness();
        DDLogger.d(logTag, "RequestResourceHitCache-" + request, null);

        // If copy() yields null, or DDUtils.b gives no request entry, nothing is attached or
        // reported.
        DDDMonitorData monitorData = loadMonitorData.copy();
        if (monitorData == null) {
            return;
        }

        DDDMonitorData.RequestData requestData = DDUtils.b(monitorData.requestData);
        if (requestData == null) {
            return;
        }

        if (loadPhaseEnabled) {
            requestData.source = "cache";
        }
        requestData.requestEnd = requestEnd;

        // results must be non-null; null elements are skipped.
        for (DDResource result : results) {
            if (result == null) {
                continue;
            }

            result.setMonitorData(monitorData);
            if (loadPhaseEnabled) {
                DDLoadPhaseData ddLoadPhaseData = DDLoadPhaseData.fromMonitorData(monitorData);
                result.setLoadPhaseData(ddLoadPhaseData);
            }

            // Reported as a success with isCache "1" and error code "0". Business, name and
            // version come from each result rather than the request. If requestStart was never
            // stamped positive, reportRequest drops the report.
            if (reportEnabled) {
                Map<String, String> reportParam = DDLoadHornConfig.H ? getExtraReportParams(request): null;
                reportRequest(request.getLoadStrategy(),
                        result.getBusiness(),
                        result.getName(), result.getVersion(),
                        requestData, "1", "0", true,
                        "", reportParam, request.getSrcUrgency());
            }
        }
    }

    @Override
    public final void onRequestSuccess(BaseLoadRequest request, List<ResourceNameVersion> info, String isCache) {
        // onRequestEnd runs first so requestEnd is stamped before reportRequest computes end minus
        // start. request must be non-null here even though onRequestEnd tolerates null, because
        // getBusiness() is called right after.
        onRequestEnd(request);

        DDDMonitorData.RequestData requestData = DDUtils.b(loadMonitorData.requestData);

        String logTag = request.getBusiness();
        DDLogger.d(logTag, "onRequestSuccess-from " + isCache + "-" + request, null);

        if (reportEnabled) {
            if (requestData != null) {
                // The isCache code becomes the stored source, e.g. "2" gives "preset" and an
                // unknown code gives "".
                if (loadPhaseEnabled) {
                    requestData.source = toSourceName(isCache);
                }
                // info must be non-null; one report is sent per non-null entry.
                for (ResourceNameVersion nameVersion : info) {
                    if (nameVersion == null) {
                        continue;
                    }

                    Map<String, String> reportParam = DDLoadHornConfig.H ? getExtraReportParams(request): null;
                    reportRequest(request.getLoadStrategy(),
                            request.getBusiness(),
                            nameVersion.getName(), nameVersion.getVersion(),
                            requestData, isCache, "0", true, "", reportParam,
                            request.getSrcUrgency());
                }

            }
        }
    }

    @Override
    public final void onRequestEnd(BaseLoadRequest request) {
        // Only stamps requestEnd on the selected entry and logs. It reports nothing, and the
        // success and fail callbacks call it themselves.
        if (request == null) {
            return;
        }

        long requestEnd = System.currentTimeMillis();

        String logTag = request.getBusiness();
        DDLogger.d(logTag, "onRequestEnd-" + request, null);

        DDDMonitorData.RequestData requestData = DDUtils.b(loadMonitorData.requestData);
        if (requestData != null) {
            requestData.requestEnd = requestEnd;
        }
    }

    @Override
    public final void onRequestFail(BaseLoadRequest request, List<ResourceNameVersion> resourceInfo,
                              Exception e, String isCache) {
        // The end stamp comes first for the same reason as in onRequestSuccess, and request must
        // be non-null.
        onRequestEnd(request);
        DDDMonitorData.RequestData requestData = DDUtils.b(loadMonitorData.requestData);

        String logTag = request.getBusiness();
        DDLogger.d(logTag, "onRequestFailed-from " + isCache + "-" + request, null);

        if (reportEnabled) {
            if (requestData != null) {
                if (loadPhaseEnabled) {
                    requestData.source = toSourceName(isCache);
                }
                // Error code is -1 unless the exception is a DDLoaderException, whose field a is
                // used. A null exception gives an empty errStr, so reportRequest omits that tag.
                int errorCode = -1;
                if (e instanceof DDLoaderException) {
                    errorCode = ((DDLoaderException) e).a;
                }
                String errStr = e != null ? e.getMessage() : "";

                // resourceInfo must be non-null; each non-null entry gets one failure report
                // carrying the same code and message.
                for (ResourceNameVersion nameVersion : resourceInfo) {
                    if (nameVersion == null) {
                        continue;
                    }

                    Map<String, String> reportParam = DDLoadHornConfig.H ? getExtraReportParams(request): null;
                    reportRequest(request.getLoadStrategy(),
                            request.getBusiness(),
                            nameVersion.getName(), nameVersion.getVersion(),
                            requestData, isCache,
                            String.valueOf(errorCode), false, errStr, reportParam,
                            request.getSrcUrgency());
                }

            }
        }
    }

    @Override
    public final void onDownloadTaskEnqueued(AbstractDownloadTask task) {
        if (task == null) {
            return;
        }
        DDDMonitorData monitorData;
        final long now = System.currentTimeMillis();
        String key = makeKey(task.resourceName, task.resourceVersion);
        DDLogger.d(key, "DownloadTaskEnqueued-", null);

        monitorData = monitorDataByKey.get(key);
        if (monitorData == null) {
            monitorData = loadMonitorData.copy();
            if (monitorData == null) {
                return;
            }

            monitorDataByKey.put(key, monitorData);
        }

        // The new entry holds only its enqueue time. Each later phase callback fills in one more
        // field of the entry that getLastDownloadTaskData selects.
        DDDMonitorData.DownloadTaskMonitorData dataTask = new DDDMonitorData.DownloadTaskMonitorData();
        dataTask.downloadTaskEnqueued = now;
        List<DDDMonitorData.DownloadTaskMonitorData> dataList = monitorData.downloadTaskData;
        if (dataList == null) {
            dataList = new ArrayList<>();
            monitorData.downloadTaskData = dataList;
        }
        dataList.add(dataTask);
    }

    @Override
    public final void onDownloadTaskStart(AbstractDownloadTask task) {
        if (task == null) {
            return;
        }

        final long now = System.currentTimeMillis();
        String key = makeKey(task.resourceName, task.resourceVersion);
        DDLogger.d(key, "onDownloadTaskStart-", null);

        DDDMonitorData monitorData = monitorDataByKey.get(key);
        if (monitorData != null) {
            DDDMonitorData.DownloadTaskMonitorData dataTask = getLastDownloadTaskData(monitorData);
            if (dataTask != null) {
                dataTask.downloadTaskStart = now;
                if (reportEnabled) {
                    long enqueueTime = dataTask.downloadTaskEnqueued;
                    long costTime = now - enqueueTime;

                    if (DDLoadHornConfig.H) {
                        // task.y is used as given and receives the src_urgency entry; a new map is
                        // made only when it is null. With H off, null is sent and src_urgency is
                        // never added.
                        Map<String, String> reportParams = task.y;
                        if (DDLoadHornConfig.b(task.business)) {
                            if (reportParams == null) {
                                reportParams = new HashMap<>();
                            }

                            reportParams.put("src_urgency", String.valueOf(task.e().a));
                        }
                        DDReporter.getInstance().report(task.business,
                                task.resourceName, task.resourceVersion,
                                "DDDBundleDownloadEnqueued",
                                costTime,
                                reportParams);
                    } else {
                        DDReporter.getInstance().report(task.business,
                                task.resourceName, task.resourceVersion,
                                "DDDBundleDownloadEnqueued",
                                costTime,
                                null);
                    }
                }
            }
        }
    }

    @Override
    public final void onDownloadFileStart(AbstractDownloadTask task) {
        if (task == null) {
            return;
        }

        final long now = System.currentTimeMillis();
        String key = makeKey(task.resourceName, task.resourceVersion);
        DDLogger.d(key, "onDownloadFileStart-", null);

        DDDMonitorData monitorData = monitorDataByKey.get(key);
        if (monitorData != null) {
            DDDMonitorData.DownloadTaskMonitorData dataTask = getLastDownloadTaskData(monitorData);
            if (dataTask != null) {
                dataTask.downloadFileStart = now;
            }
        }
    }

    @Override
    public final void onDownloadFileEnd(AbstractDownloadTask task) {
        if (task == null) {
            return;
        }

        final long now = System.currentTimeMillis();
        String key = makeKey(task.resourceName, task.resourceVersion);
        DDLogger.d(key, "onDownloadFileEnd-", null);

        DDDMonitorData monitorData = monitorDataByKey.get(key);
        if (monitorData != null) {
            DDDMonitorData.DownloadTaskMonitorData dataTask = getLastDownloadTaskData(monitorData);
            if (dataTask != null) {
                dataTask.downloadFileEnd = now;
                dataTask.downloadedLength = task.total;
                dataTask.bundleSize = task.t;
                dataTask.taskType = task.downloadType;
            }
        }
    }

    @Override
    public final void onDownloadFileMd5Checked(AbstractDownloadTask task, long cost, boolean success) {
        if (task == null) {
            return;
        }

        String key = makeKey(task.resourceName, task.resourceVersion);
        DDLogger.d(key, "onDownloadFileMd5Checked-" + cost, null);

        DDDMonitorData monitorData = monitorDataByKey.get(key);
        if (monitorData != null) {
            DDDMonitorData.DownloadTaskMonitorData dataTask = getLastDownloadTaskData(monitorData);
            if (dataTask != null) {
                dataTask.downloadMD5Cost = cost;
            }
        }

        if (reportEnabled) {
            String downloadMd5Code = getDownloadTypeCode(task.downloadType, true);
            reportMd5Check(task.business, task.resourceName, task.resourceVersion, downloadMd5Code, cost, success,
                    task.y, task.e());
        }
    }

    @Override
    public final void onPatchStart(AbstractDownloadTask task) {
        if (task == null) {
            return;
        }

        final long now = System.currentTimeMillis();
        String key = makeKey(task.resourceName, task.resourceVersion);
        DDLogger.d(key, "onPatchStart-", null);

        DDDMonitorData monitorData = monitorDataByKey.get(key);
        if (monitorData != null) {
            DDDMonitorData.DownloadTaskMonitorData dataTask = getLastDownloadTaskData(monitorData);
            if (dataTask != null) {
                dataTask.patchStart = now;
            }
        }
    }

    @Override
    public final void onPatchEnd(AbstractDownloadTask task) {
        if (task == null) {
            return;
        }

        final long now = System.currentTimeMillis();
        String key = makeKey(task.resourceName, task.resourceVersion);
        DDLogger.d(key, "onPatchEnd-", null);

        DDDMonitorData monitorData = monitorDataByKey.get(key);
        if (monitorData != null) {
            DDDMonitorData.DownloadTaskMonitorData dataTask = getLastDownloadTaskData(monitorData);
            if (dataTask != null) {
                dataTask.patchEnd = now;
            }
        }
    }

    @Override
    public final void onUnzipStart(AbstractDownloadTask task) {
        if (task == null) {
            return;
        }

        final long now = System.currentTimeMillis();
        String key = makeKey(task.resourceName, task.resourceVersion);
        DDLogger.d(key, "onUnzipStart-", null);

        DDDMonitorData monitorData = monitorDataByKey.get(key);
        if (monitorData != null) {
            DDDMonitorData.DownloadTaskMonitorData dataTask = getLastDownloadTaskData(monitorData);
            if (dataTask != null) {
                dataTask.unzipStart = now;
            }
        }
    }

    @Override
    public final void onUnzipEnd(AbstractDownloadTask task) {
        if (task == null) {
            return;
        }

        final long now = System.currentTimeMillis();
        String key = makeKey(task.resourceName, task.resourceVersion);
        DDLogger.d(key, "onUnzipEnd-", null);

        DDDMonitorData monitorData = monitorDataByKey.get(key);
        if (monitorData != null) {
            DDDMonitorData.DownloadTaskMonitorData dataTask = getLastDownloadTaskData(monitorData);
            if (dataTask != null) {
                dataTask.unzipEnd = now;
            }
        }
    }

    @Override
    public final void onFinalMd5Checked(AbstractDownloadTask task, long cost, boolean success) {
        if (task == null) {
            return;
        }

        String key = makeKey(task.resourceName, task.resourceVersion);
        DDLogger.d(key, "onFinalMd5Checked-", null);

        DDDMonitorData monitorData = monitorDataByKey.get(key);
        if (monitorData != null) {
            DDDMonitorData.DownloadTaskMonitorData dataTask = getLastDownloadTaskData(monitorData);
            if (dataTask != null) {
                dataTask.finalMD5Cost = cost;
            }
        }

        if (reportEnabled) {
            String downloadMd5Code = getDownloadTypeCode(task.downloadType, false);
            reportMd5Check(task.business, task.resourceName, task.resourceVersion, downloadMd5Code, cost, success,
                    task.y, task.e());
        }
    }

    @Override
    public final void onDownloadTaskEnd(AbstractDownloadTask task, int code, String msg) {
        if (task == null) {
            return;
        }

        final long now = System.currentTimeMillis();
        String key = makeKey(task.resourceName, task.resourceVersion);
        DDLogger.d(key, "onDownloadTaskEnd-", null);

        DDDMonitorData monitorData = monitorDataByKey.get(key);
        if (monitorData != null) {
            DDDMonitorData.DownloadTaskMonitorData dataTask = getLastDownloadTaskData(monitorData);
            if (dataTask != null) {
                dataTask.downloadTaskEnd = now;
                dataTask.code = code;
                dataTask.message = msg;
                dataTask.taskType = task.downloadType;
            }
        }
    }

    @Override
    public final DDDMonitorData onLoadFail(boolean noCache, Exception e) {
        final long now = System.currentTimeMillis();

        String keyTag = "";
        String resourceName = "";
        String resourceVersion = "";

        if (e != null) {
            if (e instanceof DDLoaderException) {
                DDLoaderException ee = (DDLoaderException) e;
                resourceName = ee.b;
                resourceVersion = ee.c;
            }
            if (!TextUtils.isEmpty(resourceName) && !TextUtils.isEmpty(resourceVersion)) {
                keyTag = makeKey(resourceName, resourceVersion);
            }
        }

        HashMap<String, Object> attachMap = new HashMap<>(1);
        // When there is no cache, no exception or no key, the result is a copy of loadMonitorData
        // with only loadEnd set. It gets no download info or costs, and the return is null if the
        // copy is null.
        if (noCache || e == null || TextUtils.isEmpty(keyTag)) {
            DDDMonitorData monitorData = loadMonitorData.copy();
            if (monitorData != null) {
                monitorData.loadEnd = now;
                attachMap.put("monitorData", monitorData);
            }
            DDLogger.d(keyTag, "onLoadFail no Res", attachMap);
            return monitorData;
        }

        // The record of the failed resource is used when one was created by
        // onDownloadTaskEnqueued; otherwise a fresh copy is used, whose download list is whatever
        // loadMonitorData holds.
        DDDMonitorData monitorData = monitorDataByKey.get(keyTag);
        if (monitorData == null) {
            monitorData = loadMonitorData.copy();
            if (monitorData == null) {
                return null;
            }
        }

        monitorData.loadEnd = now;

        copyDownloadTaskInfo(monitorData);
        computeCosts(monitorData);

        if (loadPhaseEnabled) {
            if (e instanceof DDLoaderException) {
                DDLoadPhaseData.fromMonitorData(monitorData);
            }
        }
        attachMap.put("monitorData", monitorData);
        DDLogger.d(keyTag, "onLoadFail", attachMap);
        return monitorData;
    }

    @Override
    public final void onLoadSuccess(DDResource resource) {
        final long now = System.currentTimeMillis();

        if (resource == null) {
            return;
        }

        DDDMonitorData monitorData = resource.getMonitorData();
        String keyTag = makeKey(resource.getName(), resource.getVersion());
        if (monitorData == null) {
            monitorData = monitorDataByKey.get(keyTag);
        }

        if (monitorData == null) {
            return;
        }

        monitorData.loadEnd = now;
        monitorData.code = 0;

        copyDownloadTaskInfo(monitorData);
        computeCosts(monitorData);

        // Network origin takes precedence over preset, and anything else is labelled "cached".
        // That string differs from the "cache" that toSourceName gives for request-level source.
        if (resource.isFromNet()) {
            monitorData.source = "net";
        } else {
            if (resource.isPreset()) {
                monitorData.source = "preset";
            } else {
                monitorData.source = "cached";
            }
        }

        // This runs after copyDownloadTaskInfo, so "preset" overrides the type lifted from the
        // task entry; moving it earlier would let that task type win.
        if (resource.isPreset()) {
            // 设置下载方式为 preset
            monitorData.downloadType = "preset";
        }
        resource.setMonitorData(monitorData);

        if (loadPhaseEnabled) {
            DDLoadPhaseData load = DDLoadPhaseData.fromMonitorData(monitorData);
            resource.setLoadPhaseData(load);
        }
        DDLogger.d(keyTag, "onLoadSuccess", null);
    }

    /**
     * Plain concatenation with "-", so ("a-b", "c") and ("a", "b-c") both give "a-b-c" and share
     * one record.
     */
    public final String makeKey(String resourceName, String versionName) {
        return resourceName + "-" + versionName;
    }

    /**
     * "0" maps to "net", "1" to "cache" and "2" to "preset"; null, empty or any other code gives
     * "".
     */
    public final String toSourceName(String isCache) {
        if (TextUtils.isEmpty(isCache)) {
            return "";
        }

        switch (isCache) {
            case "0": {
                return "net";
            }

            case "1": {
                return "cache";
            }

            case "2": {
                return "preset";
            }

            default:
                break;
        }
        return "";
    }


    /**
     * requestCost is the requestEnd of the entry DDUtils.b picks minus the requestEnqueued of the
     * first entry, e.g. 1800 - 1000 = 800. downloadTaskCost is computed the same way from the task
     * list. Each cost is assigned only when both entries are found; otherwise the existing value
     * stays.
     */
    public final void computeCosts(DDDMonitorData monitorData) {
        DDDMonitorData.RequestData requestDataBegin = null;
        DDDMonitorData.RequestData requestDataEnd = null;

        List<DDDMonitorData.RequestData> list = monitorData.requestData;
        // The first element is read only when DDUtils.a(list) is false.
        if (!DDUtils.a(list)) {
            requestDataBegin = list.get(0);
        }
        requestDataEnd = DDUtils.b(list);
        if (requestDataBegin != null && requestDataEnd != null) {
            monitorData.requestCost = requestDataEnd.requestEnd - requestDataBegin.requestEnqueued;
        }

        DDDMonitorData.DownloadTaskMonitorData downloadDataBegin = null;
        DDDMonitorData.DownloadTaskMonitorData downloadDataEnd = null;

        List<DDDMonitorData.DownloadTaskMonitorData> downloadList = monitorData.downloadTaskData;
        if (!DDUtils.a(downloadList)) {
            downloadDataBegin = downloadList.get(0);
        }
        downloadDataEnd = DDUtils.b(downloadList);
        if (downloadDataBegin != null && downloadDataEnd != null) {
            monitorData.downloadTaskCost = downloadDataEnd.downloadTaskEnd - downloadDataBegin.downloadTaskEnqueued;
        }
    }

    /**
     * Tags carry the check-type code and success as "1" or "0". Callers check reportEnabled before
     * calling, and this method does not check it. With H on, DDReporter.b receives the tags and
     * extraParams.
     */
    public final void reportMd5Check(String business, String bundleName, String version,
                                String md5CheckType,
                                long cost, boolean success,
                                Map<String, String> extraParams,
                                DDLoadParams.SrcUrgency srcUrgency) {
        final Map<String, String> tags = new HashMap<>();
        tags.put("md5_check_type", md5CheckType);
        tags.put("success", success ? "1" : "0");
        if (DDLoadHornConfig.H) {
            DDReporter.b(tags, extraParams);
        }

        if (DDLoadHornConfig.b(business) && srcUrgency != null) {
            tags.put("src_urgency", String.valueOf(srcUrgency.a));
        }
        DDReporter.getInstance().report(business, bundleName, version, "DDDBundleMd5Check", cost, tags);
    }

//上报请求耗时及结果
    public final void reportRequest(DDLoadStrategy loadStrategy,
                               String business,
                               String name, String version,
                               @NonNull
                               DDDMonitorData.RequestData requestData,
                               String isCache,
                               String errorCode,
                               boolean success,
                               String errMsg,
                               Map<String, String> reportParam,
                               DDLoadParams.SrcUrgency srcUrgency) {
        // A non-positive start or end drops the report. Otherwise the value is end minus start,
        // e.g. 2350 - 2000 = 350. The tags hold the strategy name, cache code, error code and
        // success flag, with errStr only when the message is non-empty.
        long requestStart = requestData.requestStart;
        long requestEnd = requestData.requestEnd;
        if (requestStart <= 0 || requestEnd <= 0) {
            return;
        }

        Map<String, String> tags = new HashMap<>();
        tags.put("mode", loadStrategy.name());
        tags.put("is_from_cache", isCache);
        tags.put("error_code", errorCode);
        tags.put("success", success ? "1" : "0");
        if (!TextUtils.isEmpty(errMsg)) {
            tags.put("errStr", errMsg);
        }

        long cost = requestEnd - requestStart;
        if (DDLoadHornConfig.H) {
            DDReporter.b(tags, reportParam);
        }

        // loadStrategy must be non-null because name() is called on it; src_urgency follows the
        // same rule as in reportBundleVisit.
        if (DDLoadHornConfig.b(business) && srcUrgency != null) {
            tags.put("src_urgency", String.valueOf(srcUrgency.a));
        }
        DDReporter.getInstance().report(business, name, version,
                "DDDBundleRequest", cost, tags);
    }


//拷贝下载任务的信息到monitor data
    public final void copyDownloadTaskInfo(DDDMonitorData monitorData) {
        // Lifts taskType, downloadedLength and bundleSize from the selected task entry and leaves
        // the record unchanged when there is no entry. The sizes are filled by onDownloadFileEnd;
        // the type is filled by that callback or by onDownloadTaskEnd.
        DDDMonitorData.DownloadTaskMonitorData downloadTaskMonitorData = getLastDownloadTaskData(monitorData);
        if (downloadTaskMonitorData != null) {
            monitorData.downloadType = downloadTaskMonitorData.taskType;
            monitorData.downloadLengthForSuccess = downloadTaskMonitorData.downloadedLength;
            monitorData.bundleSize = downloadTaskMonitorData.bundleSize;
        }
    }

    public static String getDownloadTypeCode(String downloadType, boolean isDownload) {
        // downloadType must be non-null, because a switch on a null String throws
        // NullPointerException. Preload and plain variants share codes, full gives "0" at both
        // stages, and an unknown type gives "-1".
        switch (downloadType) {
            case "preloadBr":
            case "br": {
                // br
                return isDownload ? "5" : "6";
            }

            case "preloadDiff":
            case "diff": {
                // diff
                return isDownload ? "3" : "4";
            }

            case "preloadFull":
            case "full": {
                // full
                return "0";
            }

            case "preloadXzip":
            case "xzip": {
                // xzip
                return isDownload ? "1" : "2";
            }

            default:
                break;
        }

        return "-1";
    }


    @Nullable
    public final DDDMonitorData.DownloadTaskMonitorData getLastDownloadTaskData(DDDMonitorData monitorData) {
        if (monitorData == null) {
            return null;
        }

        return DDUtils.b(monitorData.downloadTaskData);
    }

    @Nullable
    public final Map<String, String> getExtraReportParams(BaseLoadRequest request) {
        if (request == null) {
            return null;
        }

        DDLoadParams params = request.getParams();
        return params != null ? params.extraReportParams: null;
    }

    public static class Constant {
    }
}
