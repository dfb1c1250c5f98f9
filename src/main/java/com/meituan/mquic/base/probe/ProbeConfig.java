/*
 * Process-wide mutable probe settings with defaults, created lazily under double-checked locking;
 * callers read the values at each use, so changes reach later probes.
 */
package com.meituan.mquic.base.probe;

import org.json.JSONObject;

public class ProbeConfig {

    public boolean probeEnabled = false;
    public boolean backgroundProbeEnabled = false;
    public long probeIntervalMs = 30000;
    public long probeTimeoutMs = 700;
    public int probeCount = 5;
    public long probeDelayMs = 5;
    //1天
    public long cacheDurationMs = 24 * 3600 * 1000;
    /**
     * Largest allowed excess of UDP loss rate over TCP loss rate for UDP to count as reachable.
     */
    public double lossRateThreshold = 0.4;

    public JSONObject extraConfig = new JSONObject();

    public static volatile ProbeConfig instance;

    public static ProbeConfig getInstance() {
        if (instance == null) {
            synchronized (ProbeConfig.class) {
                if (instance == null) {
                    instance = new ProbeConfig();
                }
            }
        }
        return instance;
    }
}
