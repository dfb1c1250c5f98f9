/*
 * Fetches configuration for several types with one network call and hands each result to the
 * manager. fetchBatch first answers requests from cache in three cases: the process is low
 * priority, the request source is cache, or the stored copy is still within its valid duration. It
 * groups the remaining requests by controller name and passes them to requestBatch. requestBatch
 * posts one JSON body keyed by type, then stores and applies each type returned. It reports every
 * requested type the response left out from cache. The static netException flag records whether
 * the latest batch call ended in a network error.
 */
package com.meituan.android.common.horn2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.meituan.android.common.horn.Inner;
import com.meituan.android.common.horn.log.TraceLog;
import com.meituan.android.common.horn.log.TraceLogNode;
import com.meituan.android.common.horn2.storage.ILocalStorage;
import com.meituan.android.common.horn2.storage.StorageBean;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class HornFetcherBatch {
    /**
     * The logger is static, so its cap of three error reports is shared by every instance of this
     * class in the process.
     */
    public static final HornInnerReporter logger = new HornInnerReporter("HornFetcherBatch", 3);
    // 每次网络触发是否有网络异常标志
    public static volatile boolean netException = false;

    public final ILocalStorage storage;
    public final HornManager hornManager;
    public final Context context;
    /**
     * Chooses which cached HornService is used, and its negation is stored on each saved bean as
     * oldDomain.
     */
    public final boolean useAltService;

    public HornFetcherBatch(ILocalStorage storage, HornManager hornManager, Context context, boolean useAltService) {
        this.storage = storage;
        this.hornManager = hornManager;
        this.context = context;
        this.useAltService = useAltService;
    }

    /**
     * Gives every pair in the map the same status, then applies cached config for it; isCache is
     * passed to applyFromCache unchanged, and an empty map does nothing.
     */
    public final void reportStatus(@NonNull Map<String, List<HornFetcherBatch.PairController>> requestMap, String status, boolean isCache) {
        for (String type : requestMap.keySet()) {
            for (HornFetcherBatch.PairController pair : requestMap.get(type)) {
                MonitorRecord record = pair.record;
                record.status = status;
                hornManager.applyFromCache(record, pair.request, isCache);
            }
        }
    }

    public final void fetchBatch(@NonNull List<HornConfigRequest> requestList, String taskSource) {
        // 区分高低优先级进程来单独控制
        if (!HornUtils.isHighPriorityProcess(context)) {
            // Every request in a low-priority process is answered from cache with status
            // cache_low_priority, and no network call is made.
            for (HornConfigRequest config : requestList) {
                MonitorRecord record = new MonitorRecord(config.controller.name);
                record.source = taskSource;
                record.status = "cache_low_priority";
                hornManager.applyFromCache(record, config, false);
            }
            return;
        }

        HashMap<String, List<PairController>> requestMap = new HashMap<>();
        for (HornConfigRequest request : requestList) {
            MonitorRecord record = new MonitorRecord(request.controller.name);
            record.source = taskSource;

            // 来源为缓存时直接使用缓存回调
            if ("cache".equals(request.source)) {
                record.status = "cache";
                hornManager.applyFromCache(record, request, false);
                continue;
            }

            // The stored bean is kept in the pair so that its etag can be sent with the request.
            StorageBean bean = storage.loadConfig(request.controller.name, 0);

            // 本地缓存仍在有效时长内时，直接使用缓存回调
            if (request.allowIntercept && hornManager.shouldSkipRequest(bean, record)) {
                record.status = "cache_duration";
                hornManager.applyFromCache(record, request, false);
                continue;
            }

            // Requests are grouped by controller name, so two requests for type "x" give one list
            // of size 2 but only one entry in the request body.
            List<PairController> controllers = requestMap.get(request.controller.name);
            if (controllers == null) {
                controllers = new ArrayList<>(1);
                requestMap.put(request.controller.name, controllers);
            }
            controllers.add(new PairController(request, record, bean));
        }

        // Every request was answered from cache, so no network call is needed.
        if (requestMap.isEmpty()) {
            return;
        }

        // The network check sits inside the try, so a failure there is also reported as
        // net_exception.
        try {
            if (!HornUtils.isNetworkAllowed(context, taskSource)) {
                reportStatus(requestMap, "no_net", false);
                return;
            }

            requestBatch(requestMap, taskSource);
        } catch (Throwable t) {
            // Records still in requestMap are reported from cache on this path, after the error
            // report and a trace log with code 1.
            logger.reportError(t);

            TraceLog traceLog = new TraceLog(TraceLogNode.BATCH_FETCH_NET);
            traceLog.merge = true;
            traceLog.types = new ArrayList<>(requestMap.keySet());
            traceLog.addExtra("code", 1);
            traceLog.addExtra("info", t.toString());
            Inner.log(traceLog.toString());
            reportStatus(requestMap, "net_exception", false);
        }
    }

    @VisibleForTesting
    public final void requestBatch(@NonNull Map<String, List<PairController>> requestMap, String taskSource) throws JSONException, IOException {
        QueryGenerator queryGenerator = new QueryGenerator();
        JSONObject parameterJson = new JSONObject();
        // Each type maps to a JSON string, not a nested object, that holds the etag and query
        // chosen for that type.
        for (Map.Entry<String, List<PairController>> entry : requestMap.entrySet()) {
            // 同一个type的查询参数相同，取其中一个作为查询参数
            PairController pair = entry.getValue().get(entry.getValue().size() - 1);
            HornConfigController controller = pair.controller;
            JSONObject request = new JSONObject();
            request.put("etag", pair.bean.etag);
            StringBuilder builder = new StringBuilder();
            if (controller.queryString != null) {
                builder.append(controller.queryString);
            }
            // With queryString "a=1" the query becomes "a=1&os=android"; with a null or empty
            // queryString it is just "os=android".
            if (builder.length() > 0) {
                builder.append('&');
            }
            // testMode is worked out once per type and copied to every pair, so the query stored
            // after the response matches the os value that was sent.
            pair.testMode = hornManager.isDebugType(entry.getKey());
            for (PairController other : entry.getValue()) {
                other.testMode = pair.testMode;
            }
            builder.append("os=").append(pair.testMode ? "android_test" : "android");
            request.put("query", builder.toString());
            parameterJson.put(entry.getKey(), request.toString());
        }
        String param = parameterJson.toString();
        RequestBody requestBody = RequestBodyBuilder.d(param.getBytes(), "application/json");
        // 按是否使用备用服务取对应的 HornService，首次使用时创建并缓存
        HornServiceController serviceController = hornManager.serviceController;
        HornService hornService;
        if (useAltService) {
            if (serviceController.hornSyncService == null) {
                synchronized (serviceController) {
                    if (serviceController.hornSyncService == null) {
                        serviceController.hornSyncService = serviceController.createService(HornService.class, false, true);
                    }
                }
            }
            hornService = serviceController.hornSyncService;
        } else {
            if (serviceController.hornService == null) {
                synchronized (serviceController) {
                    if (serviceController.hornService == null) {
                        serviceController.hornService = serviceController.createService(HornService.class, false, false);
                    }
                }
            }
            hornService = serviceController.hornService;
        }
        Call<ResponseBody> service = hornService.mergeHorn("/hornNew?" + queryGenerator.buildSourceQuery(taskSource), requestBody);
        Response<ResponseBody> responseRaw = null;
        try {
            Response<ResponseBody> ret = service.execute();
            // A 304 or 5xx response is kept so its status is logged as code 3; any other failure
            // status, or an IOException, leaves responseRaw null and is logged as code 2.
            if (ret.isSuccessful() || ret.code() == 304 || ret.code() >= 500) {
                responseRaw = ret;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        TraceLog traceLog = new TraceLog(TraceLogNode.BATCH_FETCH_NET);
        traceLog.merge = true;
        traceLog.types = new ArrayList<>(requestMap.keySet());
        boolean netError;
        if (responseRaw == null) {
            netError = true;
            traceLog.addExtra("code", 2);
            traceLog.addExtra("info", "response null, client net error");
        } else if (responseRaw.isSuccessful()) {
            netError = false;
            traceLog.addExtra("code", 0);
        } else {
            netError = true;
            traceLog.addExtra("code", 3);
            traceLog.addExtra("httpCode", responseRaw.code());
            traceLog.addExtra("info", "httpCode: " + responseRaw.code());
        }
        Inner.log(traceLog.toString());
        // Every pending request is marked fetched before all of them are reported from cache with
        // status net_exception.
        if (netError) {
            netException = true;
            // 无响应或请求失败
            for (String type : requestMap.keySet()) {
                for (PairController pair : requestMap.get(type)) {
                    hornManager.markFetched(pair.request);
                }
            }
            reportStatus(requestMap, "net_exception", false);
            return;
        }
        netException = false;
        // The body is parsed as a map from type to string, and each value is parsed again to get
        // its etag and data.
        String responseBodyString = responseRaw.body().string();
        Map<String, String> response = HornUtils.parseStringMap(responseBodyString);
        for (Map.Entry<String, String> entry : response.entrySet()) {
            Map<String, String> bodyOrHeader = HornUtils.parseStringMap(entry.getValue());
            String type = entry.getKey();
            List<PairController> controllers = requestMap.get(type);
            // Types in the response that this batch did not request are ignored.
            if (controllers == null) {
                continue;
            }
            String etag = bodyOrHeader.get("etag");
            String data = bodyOrHeader.get("data");
            for (PairController pair : controllers) {
                MonitorRecord record = pair.record;
                record.etag = etag;
                record.status = "net_batch";
                // Each pair gets its own new bean built from the same data and etag. That bean is
                // stored and then applied from the net together with the pair's controller.
                StorageBean bean = new StorageBean(type);
                bean.loadFromMap(HornUtils.parseStringMap(data));
                bean.etag = etag;
                // The stored query is rebuilt from the controller's queryString and the testMode
                // used in the request.
                bean.query = queryGenerator.buildSuffixedQuery(pair.controller.queryString, pair.testMode);
                bean.oldDomain = !useAltService;
                storage.storeConfig(bean);
                hornManager.applyFromNet(bean, record, pair.controller);
            }
            // Handled types are removed, so the types still left in the map are exactly those the
            // response omitted.
            requestMap.remove(type);
        }

        // 无更新的type
        if (!requestMap.isEmpty()) {
            // Types the response omitted are treated as unchanged and applied from cache with
            // isCache set to true.
            reportStatus(requestMap, "net_batch_304", true);
        }
    }

    @VisibleForTesting
    public static void sleepBeforeRetry(int retry, int version) {
        long sleepMillis;
        if (version == 0) {
            sleepMillis = 1000 + retry * 1000;
        } else {
            switch (retry) {
                case 0:
                    sleepMillis = 500;
                    break;
                case 1:
                    sleepMillis = 5000;
                    break;
                case 2:
                    sleepMillis = 50000;
                    break;
                default:
                    sleepMillis = 60000;
            }
        }
        try {
            Thread.sleep(sleepMillis);
        } catch (InterruptedException e) {
            // interrupted, ignore
        }
    }

    @VisibleForTesting
    public static class PairController {

        @VisibleForTesting
        public PairController(HornConfigRequest request, MonitorRecord record, StorageBean bean) {
            this.request = request;
            this.controller = request.controller;
            this.record = record;
            this.bean = bean;
        }

        public final HornConfigRequest request;
        public final HornConfigController controller;
        public final MonitorRecord record;
        public final StorageBean bean;
        public boolean testMode;
    }
}
