/*
 * A do-nothing MonitorService. Every reporting method (flush, pv, pv3, pv4 and pvCat) takes its
 * arguments and returns without storing or sending anything. Any caller given this instance
 * therefore records no metrics, and its calls cost close to nothing.
 */
package com.dianping.nvnetwork;

import com.dianping.monitor.MonitorService;

import java.util.HashMap;

class EmptyMonitorService implements MonitorService {
    public EmptyMonitorService() {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final String getCommand(String command) {
        // No command mapping exists here, so every lookup returns null, and callers must cope with
        // a null result.
        return null;
    }

    @Override
    public final void pv(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime) {
    }

    @Override
    public final void pv3(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip) {
    }

    @Override
    public final void pv3(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, int samplingRate) {
    }

    @Override
    public final void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extra) {
    }

    @Override
    public final void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extra, int samplingRate) {
    }

    /**
     * Takes the widest set of inputs, tag and metric maps included, and ignores all of them like
     * the other overloads do.
     */
    @Override
    public final void pvCat(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, int catType, String ip, String extra, int samplingRate, String category, String catName, String catStatus, HashMap<String, String> tags, HashMap<String, String> metrics, String rawUrl, String detail) {
    }
}
