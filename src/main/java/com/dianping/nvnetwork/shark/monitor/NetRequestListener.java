/*
 * Turns request log entries into monitor tasks that run on the shared monitor thread. An entry
 * passes only when monitoring is enabled and it has a network_tunnel tag other than "shark". Under
 * V2 it must also have a host in ttfbDomainsOnly, or be a GET while idempotentOnly is on. A
 * passing entry can produce an RTT task from dpExtras and a result task from its host and response
 * code. Each task is queued only while monitor reports itself enabled.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.util.NetMonitorLog;
import com.meituan.metrics.traffic.report.NetLogManager;

import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求日志监听器，收集非长链请求的rtt/ttfb及响应码用于网络质量评估
 */
public class NetRequestListener implements NetLogManager.NetLogListener {
    /**
     * Checked before each task is queued and handed to result tasks.
     */
    public TNNetMonitor monitor;

    public NetRequestListener(TNNetMonitor mMonitor) {
        monitor = mMonitor;
    }

    @Override
    public final void onRequestLog(Map<String, Object> data, JSONObject dpExtras) {

        // 如果config禁用了，就不去收集数据
        if (!NetMonitorConfig.getInstance().enable) {
            return;
        }

        // 只统计带有network_tunnel标签且不走shark长链的请求
        if (data == null || !data.containsKey("network_tunnel") || "shark".equals(data.get("network_tunnel"))) {
            return;
        }

        // Read once, so the filter and the RTT choice below use the same value within one call.
        boolean enableV2 = NetMonitorConfig.getInstance().enableV2;
        boolean indexOfDomain = false;
        boolean googGetRequest = false;

        // V2下只统计ttfbDomainsOnly中的域名，或在idempotentOnly开启时统计GET请求
        if (enableV2) {
            String host = null;
            if (data.get("host") != null) {
                host = (String) data.get("host");
                HashSet<String> ttfbDomainsOnly = NetMonitorConfig.getInstance().ttfbDomainsOnly;
                indexOfDomain = ttfbDomainsOnly != null && ttfbDomainsOnly.contains(host);
            }
            // Under V2 with idempotentOnly off, every host outside ttfbDomainsOnly is dropped. An
            // entry with no host can pass only as a GET.
            if (!indexOfDomain) {
                if (NetMonitorConfig.getInstance().idempotentOnly) {
                    String method = (String) data.get("method");
                    if (!TextUtils.isEmpty(method) && "GET".equalsIgnoreCase(method)) {
                        googGetRequest = true;
                    }
                }
            } else {
                googGetRequest = true;
            }
        } else {
            googGetRequest = true;
        }

        if (!googGetRequest) {
            return;
        }

        // Without extras only the RTT part is skipped; the response-code part below still runs.
        if (dpExtras != null) {
            try {
                String urlWithouPara = (String) data.get("url");
                // A missing url becomes an empty string, so the task always gets a non-null key.
                if (urlWithouPara == null) {
                    urlWithouPara = "";
                }

                if (enableV2) {
                    // Under V2 net_ttfb_time is not used even when present, and with httpRttEnable
                    // off no RTT task is made.
                    if (NetMonitorConfig.getInstance().httpRttEnable && dpExtras.has("net_http_rtt_time")) {
                        double httpRtt = dpExtras.getDouble("net_http_rtt_time");
                        if (monitor.isMonitorEnabled()) {
                            MonitorExecutor.getInstance().execute(new TNNetMonitor.ShortLinkRttTask(urlWithouPara, httpRtt));
                        }
                    }
                } else if (dpExtras.has("net_ttfb_time")) {
                    double ttfb = dpExtras.getDouble("net_ttfb_time");
                    if (monitor.isMonitorEnabled()) {
                        MonitorExecutor.getInstance().execute(new TNNetMonitor.ShortLinkRttTask(urlWithouPara, ttfb));
                    }
                }
            } catch (Exception e) {
                // A non-numeric RTT value or a non-string url lands here and is logged, and
                // processing goes on to the response code.
                NetMonitorLog.e(e); // 防止拿不到参数产生异常
            }
        }

        if (data.containsKey("host") && data.containsKey("net_response_code")) {
            String host = (String) data.get("host");
            // net_response_code must hold an Integer; any other type makes this cast throw to the
            // caller.
            int responseCode = (int) data.get("net_response_code");
            if (monitor.isMonitorEnabled()) {
                MonitorExecutor.getInstance().execute(new TNNetMonitor.ShortLinkResultTask(monitor, responseCode, host));
            }
        }
    }


}
