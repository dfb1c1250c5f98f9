/*
 * Takes each intercepted TrafficRecord and drops records whose URL cannot be parsed or points at a
 * loopback host. Records without a business name get one from URL fragments in the remote traffic
 * config, or else a default picked by player type or channel. The record's sent and received bytes
 * are then added to per-day, per-process counters in the "new_metrics_intercept_traffic" storage
 * channel. Last, it passes the record to three listener lists in TrafficListenerProxy. The
 * fragment-to-business map is built from config only once, on first use, and later config changes
 * do not rebuild it.
 */
package com.meituan.metrics.traffic;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.common.kitefly.CatchException;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.config.MetricsRemoteConfigManager;
import com.meituan.metrics.traffic.listener.ITrafficInterceptedListener;
import com.meituan.metrics.traffic.listener.OnTrafficInterceptedListener;
import com.sankuai.common.utils.ProcessUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TrafficInterceptedManager {

    public static volatile TrafficInterceptedManager instance = new TrafficInterceptedManager();

    /**
     * Reports throwables raised by the first listener loop in handleNewRecord, tagged with the
     * method name.
     */
    public static final CatchException exceptionCatcher = new CatchException("TrafficInterceptedManager", 1, 300000L);

    /**
     * Maps a URL fragment to its business name. It stays null until the first record that needs a
     * lookup, then is filled once.
     */
    public ConcurrentHashMap<String, String> urlBusinessNames;

    // 为单条流量记录确定业务名，累加当日上下行流量并通知各监听器
    public final void handleNewRecord(@NonNull Context context, TrafficRecord newRecord, int interceptType) {
        // 忽略无法解析或指向本机回环地址的请求
        if (!TextUtils.isEmpty(newRecord.url)) {
            // A non-empty URL that yields no URI ends the call, so that record is neither stored
            // nor sent to listeners. Records with an empty URL skip this check.
            URI uri = TrafficTraceUtil.createURI(newRecord.url, "TrafficInterceptedManager");
            String host;
            if (uri != null) {
                host = uri.getHost();
                if (TextUtils.equals(host, "localhost") || TextUtils.equals(host, "127.0.0.1") || TextUtils.equals(host, "::1") || TextUtils.equals(host, "[::1]")) {
                    return;
                }
            } else {
                return;
            }
        }

        // 根据url匹配业务名
        if (!TextUtils.isEmpty(newRecord.url) && TextUtils.isEmpty(newRecord.businessName)) {

            if (urlBusinessNames == null) {
                urlBusinessNames = new ConcurrentHashMap<>();
                // 遍历一遍拍平
                Map<String, Set<String>> urlMapBusinessConfig = MetricsRemoteConfigManager.getInstance().getConfig().getTrafficConfig().urlMapBusinessConfig;
                // The config maps each business to a set of fragments. Flattening inverts it, so a
                // fragment listed under two businesses keeps whichever put runs last.
                for (Map.Entry<String, Set<String>> entry : urlMapBusinessConfig.entrySet()) {
                    for (String url : entry.getValue()) {
                        urlBusinessNames.put(url, entry.getKey());
                    }
                }
                XLog.d("TrafficInterceptedManager", "assignBusinessNameByUrl urlMapBusinessConfig:", urlMapBusinessConfig);
            }
            if (TextUtils.isEmpty(newRecord.businessName)) {
                for (Map.Entry<String, String> entry : urlBusinessNames.entrySet()) {
                    // 命中第一个
                    if (newRecord.url.contains(entry.getKey())) {
                        newRecord.businessName = entry.getValue();
                        XLog.d("TrafficInterceptedManager", "assignBusinessNameByUrl businessName:", newRecord.businessName, "，url:", newRecord.url);
                        break;
                    }
                }
            }
        }

        //如果上一步并未命中，则比对播放器和channel，直接打上default的标记
        if (TextUtils.isEmpty(newRecord.businessName)) {
            // The mtlive player type is checked before the vod channel, so a record matching both
            // becomes "mtlive_default".
            if (newRecord.detail != null && TextUtils.equals("mtlive", newRecord.detail.playerType)) {
                newRecord.businessName = "mtlive_default";
            } else if (TextUtils.equals("vod", newRecord.channel)) {
                newRecord.businessName = "vod_default";
            } else {
                newRecord.businessName = "other_default";
            }
        }
        String upstreamKey;
        // Type 3 and any unlisted code fall to the "other" key; for example, type 3 adds its bytes
        // to "mobile.traffic.daily.other.upstream".
        switch (newRecord.type) {
            case 0:
                upstreamKey = "mobile.traffic.daily.api.upstream";
                break;
            case 1:
                upstreamKey = "mobile.traffic.daily.web.upstream";
                break;
            case 2:
                upstreamKey = "mobile.traffic.daily.res.upstream";
                break;
            case 4:
                upstreamKey = "mobile.traffic.daily.total.upstream";
                break;
            case 5:
                upstreamKey = "mobile.traffic.daily.custom.upstream";
                break;
            case 6:
                upstreamKey = "mobile.traffic.daily.native.upstream";
                break;
            default:
                upstreamKey = "mobile.traffic.daily.other.upstream";
                break;
        }

        // Uses the same type codes as the upstream switch, so both counters for a record land in
        // the same category.
        String downstreamKey;
        switch (newRecord.type) {
            case 0:
                downstreamKey = "mobile.traffic.daily.api.downstream";
                break;
            case 1:
                downstreamKey = "mobile.traffic.daily.web.downstream";
                break;
            case 2:
                downstreamKey = "mobile.traffic.daily.res.downstream";
                break;
            case 4:
                downstreamKey = "mobile.traffic.daily.total.downstream";
                break;
            case 5:
                downstreamKey = "mobile.traffic.daily.custom.downstream";
                break;
            case 6:
                downstreamKey = "mobile.traffic.daily.native.downstream";
                break;
            default:
                downstreamKey = "mobile.traffic.daily.other.downstream";
                break;
        }

        String date = newRecord.date;
        String currentProcessName = ProcessUtils.getCurrentProcessName(context);
        // Counters are kept per date and per process: date "D" in process "P" gives keys like
        // "D_Pmobile.traffic.daily.api.upstream".
        String processInfo = date + "_" + currentProcessName;
        CIPStorageCenter instance = CIPStorageCenter.instance(context, "new_metrics_intercept_traffic", 2);
        // A missing counter reads as 0. Sent bytes (txBytes) add to upstream and received bytes
        // (rxBytes) add to downstream, and each sum is written back below.
        long upValue = instance.getLong(processInfo + upstreamKey, 0, CIPStorageConfig.DEFAULT_CONFIG) + newRecord.txBytes;
        long downValue = instance.getLong(processInfo + downstreamKey, 0, CIPStorageConfig.DEFAULT_CONFIG) + newRecord.rxBytes;

        // 按日期和进程累加保存上下行流量
        instance.setLong(processInfo + upstreamKey, upValue, CIPStorageConfig.DEFAULT_CONFIG);
        instance.setLong(processInfo + downstreamKey, downValue, CIPStorageConfig.DEFAULT_CONFIG);
        // A throwable from one of these listeners stops the rest of this list, but it is reported
        // and the two later lists still run.
        try {
            List<ITrafficInterceptedListener> listeners = com.meituan.metrics.traffic.listener.TrafficListenerProxy.instance.trafficInterceptedListeners;
            for (ITrafficInterceptedListener listener : listeners) {
                listener.onTrafficIntercepted(newRecord, interceptType);
            }
        } catch (Throwable th) {
            Map<String, String> tags = new HashMap<>();
            tags.put("methodName", "handleNewRecord");
            exceptionCatcher.reportException(th, tags);
        }

        // These two loops have no try block, so a listener exception reaches the caller after the
        // counters are already saved.
        List<com.meituan.metrics.traffic.listener.MetricsTrafficListener> allListeners = com.meituan.metrics.traffic.listener.TrafficListenerProxy.instance.allListeners;
        for (com.meituan.metrics.traffic.listener.MetricsTrafficListener listener : allListeners) {
            listener.onTrafficIntercepted(newRecord.url, newRecord.rxBytes, newRecord.txBytes, newRecord.requestHeaders, newRecord.responseHeaders);
        }

        List<OnTrafficInterceptedListener> listeners = com.meituan.metrics.traffic.listener.TrafficListenerProxy.instance.interceptedListeners;
        for (OnTrafficInterceptedListener listener : listeners) {
            listener.onTrafficIntercepted(newRecord.url, newRecord.rxBytes, newRecord.txBytes, newRecord.requestHeaders, newRecord.responseHeaders);
        }
    }
}
