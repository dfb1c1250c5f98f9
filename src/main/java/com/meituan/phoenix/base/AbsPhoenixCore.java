/*
 * Runs the shared fallback flow that re-sends a failed request to alternate CDN hosts, leaving the
 * actual sending to subclasses through execute3 and parseRecord. requestWithFallback checks
 * connectivity, the source URL and host, the DataProvider entry for this core's key, its error
 * codes and a matching host item, and returns null as soon as any check fails. It then tries each
 * replacement host up to its tryCount, records every attempt on a pooled PhoenixRecord, moves a
 * host that succeeded to the front of the list, hands the record to the MonitorDispatcher, resets
 * it and returns it to a shared pool of at most 30.
 */
package com.meituan.phoenix.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.phoenix.Phoenix;
import com.meituan.phoenix.core.PhoenixBuilder;
import com.meituan.phoenix.data.DataProvider;
import com.meituan.phoenix.data.PhoenixConfig;
import com.meituan.phoenix.data.PhoenixData;
import com.meituan.phoenix.data.ResponseRecord;
import com.meituan.phoenix.monitor.MonitorDispatcher;
import com.meituan.phoenix.monitor.PhoenixRecord;
import com.meituan.phoenix.util.ExceptionCodeUtil;
import com.sankuai.meituan.retrofit2.HttpUrl;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

/**
 * phoenix 核心流程，切换到cdn的核心流程
 * <p>
 * Request 原始请求
 * Executor 执行器
 * Response 响应
 */
public abstract class AbsPhoenixCore<Request, Executor, Response> {

    /**
     * 上下文
     */
    public Context context;

    /**
     * phoenix key 对应horn的uniKey
     */
    public final String key;

    /**
     * 监控处理
     */
    public final MonitorDispatcher monitorDispatcher;

    /**
     * 可从responseCode中获取信息的检查
     */
    public ErrorCodeExecuteChecker errorCodeChecker;

    /**
     * Each core gets its own MonitorDispatcher holding the builder's monitor, and a default
     * ErrorCodeExecuteChecker; setting that field to null skips the error-code check.
     */
    public AbsPhoenixCore(Context context, @NonNull PhoenixBuilder builder) {
        this.context = context;
        key = builder.key;
        monitorDispatcher = new MonitorDispatcher(context);
        monitorDispatcher.addMonitor(builder.monitor);
        errorCodeChecker = new ErrorCodeExecuteChecker();
    }

    /**
     * 子类实现的三方库的核心执行
     *
     * @param request  请求
     * @param executor 三方库的执行器
     * @return 相应数据 当需要重试时，抛出IOException 外侧业务要处理好
     */
    public abstract Response execute3(Request request, String host, Executor executor) throws IOException;

    /**
     * 根据第三放库的的响应中提取出基本信息，用于监控
     *
     * @param response 响应
     * @return 响应记录，用于上报
     */
    public abstract ResponseRecord parseRecord(@NonNull Response response);

    /**
     * 开始核心进程
     *
     * @param srcUrl   原始请求的url
     * @param code     原始请求的响应码，用于错误码检查
     * @param request  第三方库的Request请求信息
     * @param executor 第三方库的Executor实例
     * @return 成功的相应
     */
    public final Response requestWithFallback(String srcUrl, int code, Request request, Executor executor) throws IOException {

        //不在线直接返回
        boolean isOnline = false;
        // Any failure while reading network state leaves isOnline false, so the method returns
        // null instead of throwing.
        try {
            ConnectivityManager systemService = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = systemService == null ? null : systemService.getActiveNetworkInfo();
            isOnline = info != null && info.isAvailable();
        } catch (Exception e) {

        }
        if (!isOnline) {
            return null;
        }
        //空URL直接返回
        if (TextUtils.isEmpty(srcUrl)) {
            return null;
        }
        //空host直接返回
        String srcHost = HttpUrl.parse(srcUrl).host();
        if (TextUtils.isEmpty(srcHost)) {
            return null;
        }

        PhoenixConfig config = Phoenix.config;
        DataProvider provider = DataProvider.getInstance();
        // The lookup uses the map filled by Phoenix.loadConfig; with no entry for this key nothing
        // is retried.
        PhoenixData data = TextUtils.isEmpty(key) ? null : provider.dataMap.get(key);
        //配置为空
        if (data == null || data.matchList == null || data.matchList.size() == 0) {
            return null;
        }
        //错误码检查未达标
        if (errorCodeChecker != null && !errorCodeChecker.check(code, data.errorCodeList)) {
            return null;
        }

        //host未命中
        PhoenixData.CDNMatchItem matchItem = null;
        // Items are scanned in order and the first one whose match contains srcHost is used; later
        // items are ignored.
        for (PhoenixData.CDNMatchItem item : data.matchList) {
            if (item != null && item.match != null && item.match.contains(srcHost)) {
                matchItem = item;
                break;
            }
        }
        if (matchItem == null) {
            return null;
        }
        //构建 请求记录
        PhoenixConfig config1 = Phoenix.config;
        // take a record from the pool, or create one if the pool is empty
        PhoenixRecord record;
        // Records form a singly linked free list headed by PhoenixRecord.pool; the head is
        // unlinked under the shared lock so two threads never take the same record.
        synchronized (PhoenixRecord.lock) {
            record = PhoenixRecord.pool;
            if (record != null) {
                PhoenixRecord.pool = record.next;
                record.next = null;
                PhoenixRecord.poolSize--;
            }
        }
        if (record == null) {
            record = new PhoenixRecord();
        }
        record.startTime = SystemClock.elapsedRealtime();
        record.srcCode = code;
        record.srcHost = srcHost;
        record.srcUrl = srcUrl;
        record.phoenixKey = key;
        record.cityId = data.cityId;

        List<PhoenixData.CDNReplaceItem> replaceList = matchItem.replaceList;
        // An empty replace list ends the flow before dispatch, so this record is not reported and
        // not returned to the pool.
        if (replaceList == null || replaceList.size() == 0) {
            return null;
        }
        Response response = null;
        // successTime marks the start of all attempts, so successDelayTime includes time spent on
        // hosts that failed before the winner.
        long successTime = SystemClock.elapsedRealtime();
        // 开始请求
        for (int i = 0; i < replaceList.size(); i++) {
            PhoenixData.CDNReplaceItem replaceItem = replaceList.get(i);
            if (replaceItem == null || TextUtils.isEmpty(replaceItem.host)) {
                continue;
            }
            // A tryCount of zero or less skips this host without any attempt.
            int tryC = replaceItem.tryCount;
            int j = 0;
            while (j < tryC) {
                long startTime = SystemClock.elapsedRealtime();
                // retryCount counts every attempt across all hosts, the first included; two hosts
                // with tryCount 2 where the second succeeds on its first try gives 3.
                record.retryCount++;
                IOException ioException = null;
                try {
                    PhoenixConfig config2 = Phoenix.config;
                    response = execute3(request, replaceItem.host, executor);
                } catch (IOException e) {
                    ioException = e;
                    response = null;
                }
                boolean flag = false;
                // Integer.MAX_VALUE marks that no response code was read, which decides below
                // between the response code, the exception code and -598.
                int responseCode = Integer.MAX_VALUE;
                if (response != null) {
                    ResponseRecord responseRecord = parseRecord(response);
                    flag = responseRecord.success;
                    responseCode = responseRecord.code;
                }
                // 未成功 ，更新相关数据
                if (!flag) {
                    PhoenixConfig config3 = Phoenix.config;
                    long failDelayTime = SystemClock.elapsedRealtime() - startTime;
                    record.failedDelayTime.add(failDelayTime);
                    record.replaceFailedHosts.add(replaceItem.host);
                    // A failed response supplies its own code; otherwise a thrown IOException is
                    // mapped through ExceptionCodeUtil.
                    if (response != null && responseCode != Integer.MAX_VALUE) {
                        record.failedCodes.add(responseCode);
                    } else if (ioException != null) {
                        record.failedCodes.add(ExceptionCodeUtil.getErrorCode(ioException));
                    } else {
                        // neither a response code nor an exception is available
                        record.failedCodes.add(-598);
                    }
                    // a failed response is never returned
                    closeQuietly(response);
                    response = null;
                    // Clearing response before the next try means that after all tries of a host
                    // fail, the check below sees null and the next host is tried.
                    j++;
                    continue;
                }
                // 成功更新数据
                PhoenixConfig config4 = Phoenix.config;
                record.successHost = replaceItem.host;
                record.success = true;
                // Success leaves response set, which the check after this loop uses to stop trying
                // further hosts.
                break;
            }
            // 成功直接退出
            if (response != null) {
                record.successDelayTime = SystemClock.elapsedRealtime() - successTime;
                // The list from the shared config is reordered in place, so later requests with
                // the same key try the last successful host first; success at index 2 of [a, b, c]
                // gives [c, a, b].
                if (i != 0 && replaceList.size() > 1 && i >= 0 && i < replaceList.size()) {
                    //插最前面
                    replaceList.add(0, replaceList.remove(i));
                    PhoenixConfig config4 = Phoenix.config;
                }
                break;
            }
        }
        //结束处理
        // 上报
        PhoenixConfig config2 = Phoenix.config;
        // Every outcome that reaches this point is dispatched, success or failure.
        monitorDispatcher.dispatch(record);
        // 回收复用record
        record.success = false;
        record.successHost = null;
        record.replaceFailedHosts.clear();
        record.failedCodes.clear();
        record.failedDelayTime.clear();
        record.srcHost = null;
        record.cityId = "-1";
        record.srcCode = -1;
        record.retryCount = 0;
        record.phoenixKey = "";
        synchronized (PhoenixRecord.lock) {
            int poolSize = PhoenixRecord.poolSize;
            // Once 30 records are pooled, further records are left for garbage collection.
            if (poolSize < 30) {
                record.next = PhoenixRecord.pool;
                PhoenixRecord.pool = record;
                PhoenixRecord.poolSize = poolSize + 1;
            }
        }
        // Null here means every try on every host failed, or no replace item had a host and a
        // positive tryCount.
        return response;
    }

    /**
     * Failed responses that implement Closeable are closed and close errors are swallowed; null
     * and other types are ignored.
     */
    private static void closeQuietly(Object response) {
        if (response instanceof Closeable) {
            try {
                ((Closeable) response).close();
            } catch (IOException ignored) {
            }
        }
    }

}
