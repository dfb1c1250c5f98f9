/*
 * Monitoring contract extending IMonitorService: look up a command string and report per-command
 * traffic with network, code, byte counts and response time.
 */
package com.dianping.monitor;

import dianping.com.nvlinker.stub.IMonitorService;

import java.util.HashMap;

public interface MonitorService extends IMonitorService {
    String getCommand(String command);

    void pv(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime);

    /**
     * Adds the ip to the pv fields; the overload after it also takes a sampling rate.
     */
    void pv3(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip);

    void pv3(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, int samplingRate);

    /**
     * Extends pv3 with cat type, extra, category, name, status, tag and metric maps, raw url and
     * detail.
     */
    void pvCat(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, int catType, String ip, String extra, int samplingRate, String category, String catName, String catStatus, HashMap<String, String> tags, HashMap<String, String> metrics, String rawUrl, String detail);
}
