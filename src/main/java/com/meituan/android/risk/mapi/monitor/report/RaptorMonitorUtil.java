/*
 * Sends monitoring events to one shared MonitorService, created lazily on the first report made
 * after NVGlobal is initialized. Reports made before that are dropped. Exceptions from building or
 * sending a report are caught by the outer catch and go no further.
 */
package com.meituan.android.risk.mapi.monitor.report;

import com.dianping.monitor.MonitorService;
import com.dianping.monitor.impl.BaseMonitorService;
import com.dianping.nvnetwork.NVGlobal;
import com.google.gson.JsonObject;

import java.net.MalformedURLException;
import java.net.URL;

public class RaptorMonitorUtil {
    /**
     * volatile so that the double-checked creation in report publishes a fully built service to
     * other threads.
     */
    public static volatile MonitorService monitorService;

    /**
     * event, error, handledRequestCount, the JSON text and rate go into pv4; a null jsonObject
     * throws and the report is silently dropped.
     */
    public static void report(String event, int error, int handledRequestCount, JsonObject jsonObject, int rate) {
        try {
            if (NVGlobal.isInit()) {
                String info = jsonObject.toString();
                try {
                    if (monitorService == null) {
                        synchronized (RaptorMonitorUtil.class) {
                            if (monitorService == null) {
                                monitorService = new BaseMonitorService(NVGlobal.context(), NVGlobal.appId()) {

                                    @Override
                                    public String getUnionid() {
                                        return NVGlobal.unionid();
                                    }

                                    @Override
                                    public String getCommand(String url) {
                                        // The command is host plus path, with no scheme or query:
                                        // host api.test and path /v1/a give api.test/v1/a, and a
                                        // malformed url gives an empty command.
                                        String command = "";
                                        try {
                                            URL tempUrl = new URL(url);
                                            command = tempUrl.getHost() + tempUrl.getPath();
                                        } catch (MalformedURLException ignored) {
                                        }
                                        return command;
                                    }
                                };
                            }
                        }
                    }
                } catch (Exception e) {
                    // If creation fails, the exception is only printed and monitorService can
                    // still be null; the pv4 call then throws, and the outer catch drops the
                    // report.
                    e.printStackTrace();
                }
                monitorService.pv4(System.currentTimeMillis(),
                        event, 0, 8, error, //code
                        10, 10, handledRequestCount, null, info, rate);
            }
        } catch (Exception e) {
        }
    }
}
