/*
 * Holds mutable tuning values for the tunnel, with defaults set in the constructor. OkClient reads
 * the timeout, pool, CDN recovery, DNS and bizId settings when building its client, and STMonitor
 * reads both sampling rates. Durations are read through the shared static timeUnit, and toString
 * lists the fields for logging together with a few fixed entries.
 */
package com.sankuai.statictunnel.Tunnel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TunnelConfig {
    public long connectTimeout;
    public long readTimeout;
    public long writeTimeout;
    public long callTimeout;

    public int maxDownloadConcurrent;
    public int maxUploadConcurrent;

    public int maxIdleConnections;
    public long keepAliveDuration;

    public boolean httpToHttps;
    public boolean useCdnRecovery;
    public boolean useHttpDns;

    public boolean raptorUpload;
    public boolean ipv4First;

    public List<String> cdnRecoveryKeyList;

    public int raptorSamplingRate;

    public String bizId;

    public boolean useJarvis;

    public List<String> retryCodeList;
    public int retryCount;
    public float metricUploadSamplingRate;
    public int sizeLimitKB;

    public int dispatcherMaxConcurrent;

    public int progressCacheSizeKB;
    public int progressUploadCacheSizeKB;

    public boolean supportDownloadPriority;

    /**
     * Static and mutable: changing it changes how OkClient reads every config's durations, and the
     * constructor defaults assume milliseconds.
     */
    public static TimeUnit timeUnit = TimeUnit.MILLISECONDS;

    public TunnelConfig() {
        // 60 seconds is stored as 60000 because timeUnit is milliseconds.
        connectTimeout = TimeUnit.SECONDS.toMillis(60);
        readTimeout = TimeUnit.SECONDS.toMillis(60);
        writeTimeout = TimeUnit.SECONDS.toMillis(60);
        // 0 disables OkHttp's whole-call timeout, so only the connect, read and write limits
        // apply.
        callTimeout = 0;
        maxDownloadConcurrent = 5;
        maxUploadConcurrent = 5;
        dispatcherMaxConcurrent = 3;
        maxIdleConnections = 8;
        // 300000 ms, five minutes a pooled connection may stay idle before eviction.
        keepAliveDuration = TimeUnit.SECONDS.toMillis(300);
        httpToHttps = true;
        useCdnRecovery = true;
        useHttpDns = true;
        raptorUpload = true;
        ipv4First = true;
        // singletonList is immutable, so this default cannot be added to; assign a new list to
        // change keys.
        cdnRecoveryKeyList = Collections.singletonList("network_tool_image_config");
        // Passed as the last argument of pv4 by STMonitor.reportPv.
        raptorSamplingRate = 10;
        bizId = "";
        useJarvis = false;
        // retryCount is not set here and so starts at Java's default of 0.
        retryCodeList = new ArrayList<>();
        // Compared against Random.nextFloat in STMonitor.needReport, so 0.1 sends about ten
        // percent of download metrics.
        metricUploadSamplingRate = 0.1f;
        // 102400 KB is 100 MiB.
        sizeLimitKB = 102400;
        progressCacheSizeKB = 50;
        progressUploadCacheSizeKB = 1024;
        supportDownloadPriority = false;
    }

    @Override
    public final String toString() {
        // cachePath, cacheSizeKB and chooseSTPriorityQueue are printed as fixed values, not read
        // from fields.
        return "TunnelConfig{" +
                "cachePath='" + "" + '\'' +
                ", cacheSizeKB=" + 102400 +
                ", connectTimeout=" + connectTimeout +
                ", readTimeout=" + readTimeout +
                ", writeTimeout=" + writeTimeout +
                ", callTimeout=" + callTimeout +
                ", maxDownloadConcurrent=" + maxDownloadConcurrent +
                ", maxUploadConcurrent=" + maxUploadConcurrent +
                ", useCDNRecovery=" + useCdnRecovery +
                ", useHttpDNS=" + useHttpDns +
                ", httpToHttps=" + httpToHttps +
                ", maxIdleConnections=" + maxIdleConnections +
                ", keepAliveDuration=" + keepAliveDuration +
                ", raptorUpload=" + raptorUpload +
                ", ipv4First=" + ipv4First +
                ", cdnRecoveryKeyList=" + cdnRecoveryKeyList +
                ", raptorSamplingRate=" + raptorSamplingRate +
                ", bizId='" + bizId + '\'' +
                ", useJarvis=" + useJarvis +
                ", retryCodeList=" + retryCodeList +
                ", retryCount=" + retryCount +
                ", metricUploadSamplingRate=" + metricUploadSamplingRate +
                ", sizeLimitKB=" + sizeLimitKB +
                ", dispatcherMaxConcurrent=" + dispatcherMaxConcurrent +
                ", progressCacheSizeKB=" + progressCacheSizeKB +
                ", progressUploadCacheSizeKB=" + progressUploadCacheSizeKB +
                ", supportDownloadPriority=" + supportDownloadPriority +
                ", chooseSTPriorityQueue=" + false +
                '}';
    }

}
