/*
 * Fetches the configuration of one Horn type for a request and passes the result to the
 * HornManager. fetch picks the path. The "cache" source, low-priority processes and disallowed
 * network all apply the stored copy, while a high-priority process with network goes to
 * fetchSingle. fetchSingle may be intercepted by the manager; otherwise it builds a /horn query
 * that carries the stored ETag and tries the call at most three times. It stores and applies a
 * successful body, applies the cache on 304 or errors, and drops the type on 404. Any exception
 * thrown inside fetch is logged as trace code 1 and reported.
 */
package com.meituan.android.common.horn2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.common.horn.Inner;
import com.meituan.android.common.horn.log.TraceLog;
import com.meituan.android.common.horn.log.TraceLogNode;
import com.meituan.android.common.horn2.bean.HornRefactorConfig;
import com.meituan.android.common.horn2.storage.ILocalStorage;
import com.meituan.android.common.horn2.storage.StorageBean;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 每次请求均只能获取一个Horn Type下的内容，非请求Horn Type列表。
 */
/*package*/ class HornFetcher {

    public static final HornInnerReporter LOG = new HornInnerReporter("HornFetcher", 5);

    public final ILocalStorage storage;
    public final HornManager manager;
    /**
     * Passed to manager.getService to pick the service, and stored inverted as oldDomain on saved
     * beans.
     */
    public final boolean isBatch;

    public HornFetcher(HornManager manager, ILocalStorage localStorage, boolean isBatch) {
        this.storage = localStorage;
        this.manager = manager;
        this.isBatch = isBatch;
    }

    /**
     * Read once per fetcher in the instance initializer. It only changes the order in which a
     * bean's map contents and query are set before the bean is stored.
     */
    public final boolean pushPullEnabled;

    {
        HornRefactorConfig config = HornRefactorConfig.getConfig();
        pushPullEnabled = config != null && config.isEnablePushPullStrategy();
    }

    public final void fetchSingle(HornConfigRequest request, @NonNull MonitorRecord record) {
        TraceLog traceLog = new TraceLog(TraceLogNode.SINGLE_FETCH_NET);
        traceLog.type = request.controller.name;
        traceLog.addExtra("callback", request.controller.callback.hashCode());

        // The stored bean supplies the ETag and, on a 404, the appKey removed from metaMap. It is
        // loaded before the intercept check so that the manager can judge it.
        StorageBean localBean = storage.loadConfig(request.controller.name, 0);
        if (request.allowIntercept && manager.shouldSkipRequest(localBean, record)) {
            traceLog.addExtra("code", 2);
            traceLog.addExtra("info", "intercepted");
            Inner.log(traceLog.toString());
            record.mode = "cache_duration";
            manager.applyFromCache(record, request, false);
            return;
        }

        HashMap<String, String> extraHeaders = new HashMap<>();
        record.etag = localBean.etag;
        // Sends the stored ETag as If-None-Match, so the server can answer 304 when nothing has
        // changed.
        extraHeaders.put("If-None-Match", record.etag);
        StringBuilder urlParamBuilder = new StringBuilder();
        urlParamBuilder.append("/horn?");
        QueryGenerator queryGenerator = new QueryGenerator();
        // Example: type foo with params a=1 in normal mode builds /horn?<source
        // query>&from=foo&os=android&a=1.
        urlParamBuilder.append(queryGenerator.buildSourceQuery(request.source));
        boolean isDebugMode = manager.isDebugType(request.controller.name);
        urlParamBuilder.append('&');
        urlParamBuilder.append("from=");
        urlParamBuilder.append(URLEncoder.encode(request.controller.name));
        urlParamBuilder.append('&');
        urlParamBuilder.append("os=");
        // Types in debug mode send android_test instead of android.
        urlParamBuilder.append(isDebugMode ? "android_test" : "android");
        if (!TextUtils.isEmpty(request.controller.queryString)) {
            urlParamBuilder.append('&');
            urlParamBuilder.append(request.controller.queryString);
        }
        HornServiceController serviceController = manager.serviceController;
        // Lazy load under the service controller's lock, checked twice so that only one thread
        // loads and the others reuse the result.
        if (serviceController.gzipEnabled == null) {
            synchronized (serviceController) {
                if (serviceController.gzipEnabled == null) {
                    serviceController.loadTunnelConfig();
                }
            }
        }
        Call<ResponseBody> serviceCall;
        if (serviceController.gzipEnabled) {
            serviceCall = manager.getService(isBatch).singleHornUseGzip(urlParamBuilder.toString(), extraHeaders);
        } else {
            serviceCall = manager.getService(isBatch).singleHorn(urlParamBuilder.toString(), extraHeaders);
        }

        serviceController = manager.serviceController;
        // The same load runs again while sleepMode still holds -1.
        if (serviceController.sleepMode == -1) {
            synchronized (serviceController) {
                if (serviceController.sleepMode == -1) {
                    serviceController.loadTunnelConfig();
                }
            }
        }
        int sleepMode = serviceController.sleepMode;
        Response<ResponseBody> response;
        int retryCount = 0;
        // At most three attempts. Only 2xx, 304, 404 or 5xx stop early. If all three attempts end
        // without one of these, response becomes null and is handled as a client network error.
        while (true) {
            if (retryCount >= 3) {
                response = null;
                break;
            }
            try {
                // clone gives each attempt its own Call object.
                response = serviceCall.clone().execute();
                if (response.isSuccessful() || response.code() == 304 || response.code() == 404 || response.code() >= 500) { //304也提前跳出retry了
                    break;
                }
                // Any other status, such as 403, and any IOException sleep according to retryCount
                // and sleepMode. For example, three 403 responses run with retryCount 0, 1 and 2,
                // then leave the loop with a null response.
                HornFetcherBatch.sleepBeforeRetry(retryCount, sleepMode);
            } catch (IOException e) {
                e.printStackTrace();
                HornFetcherBatch.sleepBeforeRetry(retryCount, sleepMode);
            }
            retryCount++;
        }
        boolean success = false;
        // A null response means no attempt reached a stopping status; the request is marked
        // fetched and served from cache.
        if (response == null) {
            traceLog.addExtra("code", 3);
            traceLog.addExtra("info", "response null, client net error");
            Inner.log(traceLog.toString());
            manager.markFetched(request);
            record.mode = "net_exception";
            manager.applyFromCache(record, request, false);
        } else {
            success = response.isSuccessful();
            traceLog.addExtra("code", success ? 0 : 4);
            if (!success) {
                traceLog.addExtra("httpCode", response.code());
                traceLog.addExtra("info", "httpCode: " + response.code());
            }
            Inner.log(traceLog.toString());
            if (success) {
                String etag = null;
                // When several ETag headers appear, the last one wins. The name match is
                // case-sensitive.
                for (Header header : response.headers()) {
                    if ("ETag".equals(header.name)) {
                        etag = header.value;
                        record.etag = etag;
                    }
                }

                Map<String, String> configs;
                try {
                    configs = HornUtils.parseStringMap(response.body().string());
                } catch (IOException e) {
                    // A body read failure is rethrown as unchecked and ends in fetch's catch,
                    // before anything is stored.
                    throw new java.io.UncheckedIOException(e);
                }
                record.mode = "net_single";
                StorageBean bean = new StorageBean(request.controller.name);
                bean.etag = etag;
                // Both branches do the same two steps. With push-pull enabled the map is loaded
                // before query is set; otherwise it is loaded after.
                if (pushPullEnabled) {
                    bean.loadFromMap(configs);
                    bean.query = queryGenerator.buildSuffixedQuery(
                            request.controller.queryString, isDebugMode);
                } else {
                    bean.query = queryGenerator.buildSuffixedQuery(
                            request.controller.queryString, isDebugMode);
                    bean.loadFromMap(configs);
                }
                // Beans from the batch fetcher get false here, and beans from the single fetcher
                // get true.
                bean.oldDomain = !isBatch;
                // The bean is stored first, then applied from the network together with its
                // record.
                storage.storeConfig(bean);
                manager.applyFromNet(bean, record, request.controller);
            } else {
                if (response.code() == 304) {
                    record.mode = "net_single_304";
                    // The true flag is the only difference from the other cache fallbacks in this
                    // method.
                    manager.applyFromCache(record, request, true);
                } else if (response.code() == 404) {
                    // On 404 the stored config and the type's metaMap entry are dropped, and this
                    // branch makes no apply call.
                    storage.clearConfig(request.controller.name);
                    manager.metaMap.remove(localBean.appKey);
                } else {
                    // Only 5xx reaches this branch, because every other non-success status leaves
                    // the loop with a null response.
                    record.mode = "net_exception";
                    manager.applyFromCache(record, request, false);
                }
            }
        }
    }

    /**
     * 采用同步调用，不应该从UI线程调用
     */
    public final void fetch(@NonNull HornConfigRequest request) {
        try {
            MonitorRecord record = new MonitorRecord(request.controller.name);
            record.source = request.source;
            // The "cache" source never touches the network, even in a high-priority process.
            if ("cache".equals(request.source)) {
                record.mode = "cache";
                manager.applyFromCache(record, request, false);
            } else {
                // Low-priority processes always read the cache. Only high-priority processes whose
                // network is allowed for this source fetch.
                boolean mainProcess = HornUtils.isHighPriorityProcess(InnerHorn.appContext);
                if (mainProcess) {
                    boolean availableNetwork = HornUtils.isNetworkAllowed(InnerHorn.appContext, request.source);
                    if (availableNetwork) {
                        fetchSingle(request, record);
                    } else {
                        record.mode = "no_net";
                        manager.applyFromCache(record, request, false);
                    }
                } else {
                    record.mode = "cache_low_priority";
                    manager.applyFromCache(record, request, false);
                }
            }
        } catch (Throwable e) {
            // Failures from any path, including the unchecked body-read error, are logged with
            // code 1 and reported.
            TraceLog traceLog = new TraceLog(TraceLogNode.SINGLE_FETCH_NET);
            traceLog.type = request.controller.name;
            traceLog.addExtra("code", 1);
            traceLog.addExtra("info", e.toString());
            Inner.log(traceLog.toString());

            LOG.reportError(e);
        }

    }

}
