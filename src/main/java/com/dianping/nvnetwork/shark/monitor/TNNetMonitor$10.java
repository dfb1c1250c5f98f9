package com.dianping.nvnetwork.shark.monitor;

import android.text.TextUtils;
import android.util.Log;

import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkNetDataProcess;
import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkNetStatusData;
import com.dianping.nvnetwork.shark.monitor.util.NetMonitorUtil;

/**
 * Records a short-link request RTT and, when due, rates short-link quality from TTFB and reports
 * it through process.listener.
 */
class TNNetMonitor$10 implements Runnable {

    public final String url;
    public final double rtt;

    public TNNetMonitor$10(String url, double rtt) {
        this.url = url;
        this.rtt = rtt;
    }

    @Override
    public final void run() {
        ShortLinkNetDataProcess process = ShortLinkNetDataProcess.getInstance();
        String url = this.url;
        double rtt = this.rtt;
        // The upper bound for short links is 120000 ms, tighter than the 180000 ms used for long
        // links.
        if (!(rtt <= 0.0) && !(rtt > 120000.0)) {
            RawNetDataCell cell = new RawNetDataCell(url, rtt);
            process.requestDataCache.add(cell, 32);
            int type = cell.category;
            if (type == 2) {
                process.type2RttCache.add(cell, 16);
            } else if (type == 3) {
                process.type3RttCache.add(cell, 16);
            }
            process.count++;
            // evaluate once enough samples exist and the interval passed, a reset happened or enough new samples arrived
            boolean shouldEvaluate;
            // Evaluation needs at least 8 cached samples, and an interval of 0 or less falls back
            // to 10000 ms.
            if (process.requestDataCache.size >= 8) {
                int interval = NetMonitorConfig.getInstance().recomputeInterval;
                if (interval <= 0) {
                    interval = 10000;
                }
                int configuredCount;
                if (NetMonitorConfig.getInstance().enableV2) {
                    configuredCount = NetMonitorConfig.getInstance().recomputeTtfbCountMin;
                } else {
                    configuredCount = 0;
                }
                // With no positive configured count (or V2 off), the threshold is half the cache
                // size. For example, 20 cached samples means evaluating after more than 10 new
                // ones.
                int maxSampleCount = configuredCount <= 0 ? process.requestDataCache.size >> 1 : configuredCount;
                long now = NetMonitorUtil.getCurrentTime();
                long lastEvaluateTime = process.lastTime;
                // A resetTime newer than lastEvaluateTime forces an evaluation after a
                // connectivity reset.
                shouldEvaluate = now - lastEvaluateTime > interval || process.resetTime - lastEvaluateTime > 0L || process.count > maxSampleCount;
            } else {
                shouldEvaluate = false;
            }
            if (shouldEvaluate) {
                ShortLinkNetStatusData data = new ShortLinkNetStatusData();
                long timestamp = data.timestamp;
                int networkType = data.networkType;
                NetMonitorStatus status;
                NetMonitorStatus statusV2 = NetMonitorStatus.UNKNOWN;
                // When disconnected, no TTFB is computed and statusV2 stays UNKNOWN.
                if (NetMonitorUtil.isNetworkConnected()) {
                    data.ttfb = process.requestDataCache.getWeightedAverage(timestamp, networkType);
                    if (NetMonitorConfig.getInstance().enableV2) {
                        // ttfbV2 uses only the most recent ttfbV2SampleCount samples; otherwise it
                        // equals ttfb.
                        if (NetMonitorConfig.getInstance().percentile > 0) {
                            data.ttfbV2 = process.requestDataCache.getPercentileValue(NetMonitorConfig.getInstance().percentile, networkType);
                        } else {
                            data.ttfbV2 = data.ttfb;
                        }
                    }
                    RawNetDataCache type2Cache = process.type2RttCache;
                    // A per-type TTFB is only computed once that type has at least 8 samples.
                    if (type2Cache.size >= 8) {
                        data.type2Ttfb = type2Cache.getWeightedAverage(timestamp, networkType);
                    }
                    RawNetDataCache type3Cache = process.type3RttCache;
                    if (type3Cache.size >= 8) {
                        data.type3Ttfb = type3Cache.getWeightedAverage(timestamp, networkType);
                    }
                    double ttfb = data.ttfb;
                    // A TTFB below 1 ms counts as no data.
                    if (ttfb < 1.0) {
                        status = NetMonitorStatus.UNKNOWN;
                    } else {
                        // threshold format: "moderateLimit|goodLimit"
                        String thresholds = NetMonitorConfig.getInstance().config.optString("NetMonitor.TTFBThresholdTime", null);
                        // Field 1 is the GOOD limit (default 180) and field 0 the MODERATE limit
                        // (default 750). For example, "750|180" rates 150 GOOD, 400 MODERATE and
                        // 800 BAD.
                        int goodThreshold = 180;
                        if (thresholds != null) {
                            String[] arr = thresholds.split("\\|");
                            if (arr != null && arr.length >= 2 && !TextUtils.isEmpty(arr[1])) {
                                try {
                                    goodThreshold = Integer.parseInt(arr[1]);
                                } catch (Exception e) {
                                    goodThreshold = 180;
                                }
                            }
                        }
                        if (ttfb < goodThreshold) {
                            status = NetMonitorStatus.GOOD;
                        } else {
                            double currentTtfb = data.ttfb;
                            String moderateThresholds = NetMonitorConfig.getInstance().config.optString("NetMonitor.TTFBThresholdTime", null);
                            int moderateThreshold = 750;
                            if (moderateThresholds != null) {
                                String[] arr = moderateThresholds.split("\\|");
                                if (arr != null && arr.length >= 2 && !TextUtils.isEmpty(arr[0])) {
                                    try {
                                        moderateThreshold = Integer.parseInt(arr[0]);
                                    } catch (Exception e) {
                                        moderateThreshold = 750;
                                    }
                                }
                            }
                            if (currentTtfb < moderateThreshold) {
                                status = NetMonitorStatus.MODERATE;
                            } else {
                                status = NetMonitorStatus.BAD;
                            }
                        }
                    }
                    double ttfbV2 = data.ttfbV2;
                    if (ttfbV2 < 1.0) {
                        statusV2 = NetMonitorStatus.UNKNOWN;
                    } else {
                        // V2 reads its own key, with the same format and the same defaults.
                        String thresholds = NetMonitorConfig.getInstance().config.optString("NetMonitor.TTFBThresholdTimeV2", null);
                        int goodThreshold = 180;
                        if (thresholds != null) {
                            String[] arr = thresholds.split("\\|");
                            if (arr != null && arr.length >= 2 && !TextUtils.isEmpty(arr[1])) {
                                try {
                                    goodThreshold = Integer.parseInt(arr[1]);
                                } catch (Exception e) {
                                    goodThreshold = 180;
                                }
                            }
                        }
                        if (ttfbV2 < goodThreshold) {
                            statusV2 = NetMonitorStatus.GOOD;
                        } else {
                            double currentTtfbV2 = data.ttfbV2;
                            String moderateThresholds = NetMonitorConfig.getInstance().config.optString("NetMonitor.TTFBThresholdTimeV2", null);
                            int moderateThreshold = 750;
                            if (moderateThresholds != null) {
                                String[] arr = moderateThresholds.split("\\|");
                                if (arr != null && arr.length >= 2 && !TextUtils.isEmpty(arr[0])) {
                                    try {
                                        moderateThreshold = Integer.parseInt(arr[0]);
                                    } catch (Exception e) {
                                        moderateThreshold = 750;
                                    }
                                }
                            }
                            if (!(currentTtfbV2 < moderateThreshold)) {
                                statusV2 = NetMonitorStatus.BAD;
                            } else {
                                statusV2 = NetMonitorStatus.MODERATE;
                            }
                        }
                    }
                } else {
                    status = NetMonitorStatus.OFFLINE;
                }
                Log.d("NetDataProcess", "触发短连质量评估, networkId = " + data.networkType + ", TTFB = " + data.ttfb + ", TTFB2 = " + data.ttfbV2 + ", status = " + status);
                data.status = status;
                data.statusV2 = statusV2;
                // The timestamp comes from the new data object. lastEvaluateTime and sampleCount
                // are reset only after the listener returns.
                process.listener.onChange(data);
                process.lastTime = timestamp;
                process.count = 0;
            }
        }
    }
}
