/*
 * Merges queued sync requests into one POST to the horn3 merge-pull endpoint and hands each
 * request its own part of the response. drainQueue runs on a single horn-sync thread: it takes the
 * whole pending list under the object lock, drops requests without callbacks and calls pullMerged
 * to build the JSON body and execute the call. dispatchResponse then turns each type's entry into
 * a StorageBean or a failure. Failures carry a code: 1 for a thrown error, 2 for a non-success
 * HTTP status, 3 for a type missing from the response and 4 when the response version is below the
 * requested one.
 */
package com.meituan.android.common.horn2;

import android.text.TextUtils;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.meituan.android.common.horn.Inner;
import com.meituan.android.common.horn.log.TraceLog;
import com.meituan.android.common.horn.log.TraceLogNode;
import com.meituan.android.common.horn2.storage.StorageBean;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class HornSyncFetcher {
    /**
     * This executor has a single thread, so at most one drain runs at a time and merged pulls
     * submitted by drainQueue never overlap.
     */
    public final ExecutorService executor = Jarvis.newSingleThreadExecutor("horn-sync");
    @NonNull
    public HornServiceController serviceController;
    /**
     * 待合并拉取的请求，由 horn-sync 线程消费
     */
    @GuardedBy("this")
    @VisibleForTesting
    public LinkedList<ISyncRequest> pendingRequests;
    @VisibleForTesting
    public HornInnerReporter reporter = new HornInnerReporter("HornSyncFetcher", 1);

    /**
     * 队列中仍有请求时是否继续拉取
     */
    public volatile boolean keepFetching = false;

    public HornSyncFetcher(
            @NonNull HornServiceController controller) {
        this.serviceController = controller;
    }

    /**
     * Each request looks up its own type key in the response root. The built bean takes data as
     * its string map, plus the etag, a query rebuilt from the request's custom params and debug
     * flag, and oldDomain false.
     */
    public final void dispatchResponse(@NonNull List<ISyncRequest> merge, @NonNull Set<String> typeDebug,
                                       @NonNull String body, @NonNull QueryGenerator queryGenerator,
                                       @Nullable String requestBody) throws JSONException {
        JSONObject root = new JSONObject(body);
        for (ISyncRequest r : merge) {
            JSONObject config = root.optJSONObject(r.type());
            // A missing entry is reported to the monitor service, when one is set, together with
            // both bodies. That request then fails with code 3, while the remaining requests are
            // still processed.
            if (config == null) {
                //上报响应中缺失的配置
                if (Inner.monitorService != null) {
                    Map<String, Object> monitorMap = new HashMap<>();
                    monitorMap.put("type", r.type());
                    monitorMap.put("isDebug", typeDebug.contains(r.type()));
                    monitorMap.put("requestBody", requestBody);
                    monitorMap.put("responseBody", body);
                    Inner.monitorService.logReport("horn_server_miss", monitorMap);
                }
                //返回失败
                Map<String, Object> map = new HashMap<>();
                map.put("code", 3);
                map.put("info", "miss config in response");
                r.onFailed(map);
                continue;
            }
            StorageBean response = new StorageBean(r.type());

            response.loadFromMap(HornUtils.jsonToStringMap(config.optJSONObject("data")));
            response.etag = config.optString("etag");
            response.query = queryGenerator.buildSuffixedQuery(r.customParams(), typeDebug.contains(r.type()));
            response.oldDomain = false;

            // A response older than the requested version fails with code 4, e.g. target 12
            // against response 10. A target of -1 passes for any version of 0 or more.
            if (r.targetVersion() > response.version) {
                Map<String, Object> map = new HashMap<>();
                map.put("code", 4);
                map.put("info", "targetVersion > responseVersion");
                map.put("targetVersion", r.targetVersion());
                map.put("responseVersion", response.version);
                r.onFailed(map);
                continue;
            }

            TraceLog syncSuccessLog = new TraceLog(TraceLogNode.SYNC_SUCCESS);
            syncSuccessLog.type = r.type();
            syncSuccessLog.addExtra("targetVersion", r.targetVersion());
            syncSuccessLog.addExtra("responseVersion", response.version);
            Inner.log(syncSuccessLog.toString());

            r.onResult(response);
        }
    }

    /**
     * Runs synchronously on the caller's thread, normally horn-sync. JSON and IO errors propagate
     * to drainQueue, which fails the whole batch with code 1.
     */
    public final void pullMerged(@Nullable List<ISyncRequest> merge) throws JSONException, IOException {
        if (merge == null || merge.isEmpty()) {
            return;
        }
        QueryGenerator queryGenerator = new QueryGenerator();
        queryGenerator.build();
        String sourceQuery = queryGenerator.buildSourceQuery("syncFetcher");

        JSONObject requestJson = new JSONObject();
        Set<String> debugTypes = new HashSet<>();
        List<String> types = new ArrayList<>();
        for (ISyncRequest r : merge) {
            JSONObject obj = new JSONObject();
            String mergeCustomParams = r.customParams();
            // Debug types get os=android_test appended to their query: empty params become
            // os=android_test, and a=1 becomes a=1&os=android_test.
            if (r.isTypeDebug()) {
                debugTypes.add(r.type());
                if (TextUtils.isEmpty(mergeCustomParams)) {
                    mergeCustomParams = "os=android_test";
                } else {
                    mergeCustomParams += "&os=android_test";
                }
            }
            obj.put("query", mergeCustomParams);
            long targetVersion = r.targetVersion();
            // A target of -1 means no target, so configVersion is left out of that type's entry.
            if (targetVersion != -1L) {
                obj.put("configVersion", targetVersion);
            }
            requestJson.put(r.type(), obj);
            types.add(r.type());
        }
        String args = "/horn/pull/merge?os=android&" + sourceQuery;
        String jsonString = requestJson.toString();
        HornServiceController controller = serviceController;
        // The horn3 service is created once under the controller's lock, the same lock that the
        // controller's service fields name.
        if (controller.horn3Service == null) {
            synchronized (controller) {
                if (controller.horn3Service == null) {
                    controller.horn3Service = controller.createService(IHorn3Service.class, false, false);
                }
            }
        }
        // Posts a body like {"typeA":{"query":"a=1","configVersion":12}}, with the source carried
        // in the URL query.
        Response<ResponseBody> response = controller.horn3Service.mergePull(args, RequestBodyBuilder.build(jsonString.getBytes(), "application/json")).execute();

        TraceLog log = new TraceLog(TraceLogNode.SYNC_PULL_MERGE_RESULT);
        log.merge = true;
        log.types = types;
        log.addExtra("httpCode", response.code());
        Inner.log(log.toString());

        if (response.isSuccessful()) {
            // try-with-resources closes the body once it has been read and dispatched.
            try (ResponseBody body = response.body()) {
                String bodyString = body.string();
                dispatchResponse(merge, debugTypes, bodyString, queryGenerator, jsonString);
            }
        } else {
            // A non-success status fails every merged request with code 2 and the HTTP code.
            Map<String, Object> map = new HashMap<>();
            map.put("code", 2);
            map.put("httpCode", response.code());
            map.put("info", "httpCode: " + response.code());
            notifyFailed(merge, map);
        }
    }

    /**
     * drainQueue passes a HashMap, so its failure path calls this public overload.
     */
    public final void notifyFailed(@NonNull List<ISyncRequest> list, HashMap<String, Object> map) {
        for (ISyncRequest r : list) {
            r.onFailed(map);
        }
    }

    private void notifyFailed(@NonNull List<ISyncRequest> list, Map<String, Object> map) {
        for (ISyncRequest r : list) {
            r.onFailed(map);
        }
    }

    public final void drainQueue() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<ISyncRequest> requests;
                boolean hasAnotherBatch = true;
                // The whole pending list is taken and replaced by an empty one, so anything added
                // to pendingRequests during the pull lands in the next batch.
                synchronized (HornSyncFetcher.this) {
                    requests = pendingRequests;
                    pendingRequests = new LinkedList<>();
                }
                try {
                    if (requests != null) {
                        Iterator<ISyncRequest> iterator = requests.iterator();
                        while (iterator.hasNext()) {
                            ISyncRequest r = iterator.next();
                            // Requests whose callback is gone are dropped before the body is
                            // built.
                            if (!r.checkHasCallback()) {
                                iterator.remove();
                            }
                        }
                    }
                    pullMerged(requests);
                } catch (Throwable e) {
                    // IOExceptions go only to the requests as code 1; any other error is also sent
                    // to the reporter.
                    if (!(e instanceof IOException)) {
                        reporter.reportError(e);
                    }
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", 1);
                    map.put("info", e.toString());
                    notifyFailed(requests, map);
                }

                // If nothing was queued during the pull, pendingRequests returns to null and this
                // drain ends. Otherwise another drain is scheduled, but only while keepFetching is
                // true.
                synchronized (HornSyncFetcher.this) {
                    if (pendingRequests.isEmpty()) {
                        pendingRequests = null;
                        hasAnotherBatch = false;
                    }
                }
                if (hasAnotherBatch && keepFetching) {
                    drainQueue();
                }
            }
        });
    }

    /**
     * Describes one type to pull in a merged request. When driven by drainQueue, results arrive on
     * the horn-sync thread through onResult, or through onFailed with a code map.
     */
    public interface ISyncRequest {
        @NonNull
        String type();

        long targetVersion();

        boolean isTypeDebug();

        /**
         * 请求参数, 为参数字符串
         */
        @Nullable
        String customParams();

        /**
         * 成功回调
         */
        void onResult(@NonNull StorageBean response);

        /**
         * 失败回调
         *
         * @param params 请求失败参数: 参考 HornCallback
         */
        void onFailed(@Nullable Map<String, Object> params);

        /**
         * 异步线程检查请求是否有回调函数
         *
         * @return true: 有, false: 无
         */
        boolean checkHasCallback();
    }
}
