/*
 * Reports monitoring events through a lazily created, process-wide monitor service, but only once
 * the network layer's global state says it is initialized. The service is built once under the
 * class lock with a double check on the volatile field. Any exception during reporting is
 * swallowed, so callers never see failures.
 */
package com.meituan.android.risk.mtretrofit.monitor.report;

import com.dianping.monitor.MonitorService;
import com.dianping.monitor.impl.BaseMonitorService;
import com.dianping.nvnetwork.NVGlobal;
import com.google.gson.JsonObject;

import java.net.MalformedURLException;
import java.net.URL;

public class RaptorMonitorUtil {
    public static volatile MonitorService monitorService;

    static public void reportMonitor(String key, int cat, int value, JsonObject jsonObject, int rate) {
        try {
            if (com.dianping.nvnetwork.NVGlobal.isInit()) {
                final MonitorService monitorService = reportMonitorInit();
                long ts = System.currentTimeMillis();
                // The current time, key, category, value, JSON extras as a string and sample rate
                // are forwarded, and the other arguments are fixed. A null service throws here and
                // is swallowed by the catch.
                monitorService.pv4(ts, key, 0, 8, cat, 10, 10, value, null, jsonObject.toString(), rate);
            }
        } catch (Exception ignore) {

        }
    }

    private static MonitorService reportMonitorInit() {
        try {
            if (monitorService == null) {
                synchronized (RaptorMonitorUtil.class) {
                    if (monitorService == null) {
                        monitorService = new BaseMonitorService(NVGlobal.context(),
                                NVGlobal.appId()) {
                            @Override
                            public final String getCommand(String url) {
                                String command = "";
                                try {
                                    final URL url2 = new URL(url);
                                    command = url2.getHost() + url2.getPath();
                                } catch (MalformedURLException ignored) {
                                }
                                return command;
                            }

                            @Override
                            public final String getUnionid() {
                                return NVGlobal.unionid();
                            }
                        };
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return monitorService;
    }
}
