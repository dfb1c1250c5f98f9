/*
 * Listens for finished network requests and completes their reporting in two stages. On the
 * delivering thread it looks up any RequestContext parked in ReportUtils.pendingContexts because
 * the response returned before finish data existed. It fills that context's metricx_detail and
 * metricx_extra maps from the finished request and removes the entry. It then publishes the
 * finished info to CronetEngineManager and, if an executor was supplied, hands DNS reporting to
 * it. reportDns passes the host and resolved IP list to a lazily created DNSMonitorService.
 */
package com.meituan.cronet.report;

import android.text.TextUtils;

import com.dianping.monitor.impl.DNSMonitorService;
import com.meituan.cronet.CronetEngineManager;
import com.meituan.cronet.config.CronetConfig;
import com.meituan.cronet.util.Logger;
import com.meituan.metrics.util.RequestContext;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.chromium.meituan.net.RequestFinishedInfo;
import org.json.JSONObject;

/**
 * 请求完成回调，补充metricx数据并上报DNS解析结果
 */
public class DirectReporter extends RequestFinishedInfo.Listener {

    /**
     * Static, so the executor passed to the latest constructor call is the one every instance uses
     * for DNS reporting.
     */
    public static volatile Executor executor;
    public volatile DNSMonitorService dnsMonitor;

    public DirectReporter(Executor callbackExecutor) {
        // The listener's own executor runs each callback inline on the delivering thread, so only
        // the DNS report is moved to another thread.
        super(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        executor = callbackExecutor;
    }

    @Override
    public final void onRequestFinished(RequestFinishedInfo request) {
        if (request == null) {
            return;
        }
        CronetEngineManager manager = CronetEngineManager.getInstance();
        final FinishedInfo finishedInfo = new FinishedInfo(request);
        //请求发起时未拿到完成信息的，这里补充metricx数据
        ConcurrentHashMap<String, RequestContext> contextContainer = ReportUtils.pendingContexts;
        // Any throwable from the lookup and fill steps is only logged, so the manager update and
        // DNS report below still run.
        try {
            if (contextContainer.containsKey(finishedInfo.getUrl().toString())) {
                RequestContext context = contextContainer.get(finishedInfo.getUrl().toString());
                if (context != null) {
                    ConcurrentHashMap attributes = context.attributes;
                    JSONObject detail = (JSONObject) attributes.get("metricx_detail");
                    if (detail != null) {
                        ReportUtils.fillMetricsDetail(detail, finishedInfo);
                    }
                    Map metricxExtra = (Map) attributes.get("metricx_extra");
                    if (metricxExtra != null) {
                        Map cronetExtra = (Map) metricxExtra.get("cronet_extra");
                        if (cronetExtra != null) {
                            ReportUtils.fillFinishedExtra(metricxExtra, cronetExtra, finishedInfo);
                        }
                    }
                }
                // Removing the entry once it is filled stops the map from keeping the context
                // after the request completes.
                contextContainer.remove(finishedInfo.getUrl().toString());
            }
        } catch (Throwable throwable) {
            Logger.printIfDebug(throwable);
        }
        manager.finishedInfo.set(finishedInfo);
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    reportDns(finishedInfo);
                }
            });
        }
    }

    private void reportDns(FinishedInfo finishedInfo) {
        if (finishedInfo == null || finishedInfo.request == null) {
            return;
        }
        RequestFinishedInfo.Metrics metrics = finishedInfo.request.getMetrics();
        if (metrics == null) {
            return;
        }

        String originHost = null;
        if (finishedInfo.getUrl() != null) {
            originHost = finishedInfo.getUrl().getHost();
        }
        List<String> ipList = metrics.getDnsIpList();
        if (TextUtils.isEmpty(originHost) || ipList == null || ipList.isEmpty()) {
            return;
        }

        int dnsType = metrics.getDnsLookupType();
        // Lookup type 5 is never reported; types 1 and 3 count as HTTP DNS, and every other value
        // counts as local DNS.
        if (dnsType == 5) {
            return;
        }

        final DNSMonitorService.DNSParseType dnsParseType;
        if (dnsType == 1 || dnsType == 3) {
            dnsParseType = DNSMonitorService.DNSParseType.DNS_MONITOR_DNS_TYPE_HTTP_DNS;
        } else {
            dnsParseType = DNSMonitorService.DNSParseType.DNS_MONITOR_DNS_TYPE_LOCAL;
        }

        // Without an application context nothing is reported; the double-checked lock on this
        // creates one DNSMonitorService per listener, seeded from CronetConfig.getSeed().
        if (CronetConfig.appContext != null) {
            if (dnsMonitor == null) {
                synchronized (this) {
                    if (dnsMonitor == null) {
                        dnsMonitor = new DNSMonitorService(CronetConfig.getSeed());
                    }
                }

            }
            dnsMonitor.report(originHost, ipList, null, dnsParseType);
            Logger.printIfDebug("reportDns host=", originHost, " ipList=", ipList, " dnsParseType=", dnsParseType);
        }

    }

}
