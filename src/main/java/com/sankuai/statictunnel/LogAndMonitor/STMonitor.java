/*
 * Singleton metrics reporter built on the monitor base service with the tunnel's global context
 * and app id, so those globals must be set before the first getInstance call. reportDownload sends
 * a sampled connection-time metric tagged with host, protocol, status and IP family, and reportPv
 * forwards request data with the configured sampling rate. config must be assigned before either
 * report method runs, since both read it.
 */
package com.sankuai.statictunnel.LogAndMonitor;

import android.util.Log;

import com.dianping.monitor.impl.BaseMonitorService;
import com.dianping.monitor.impl.MetricMonitorService;
import com.sankuai.statictunnel.StaticTunnel;
import com.sankuai.statictunnel.Tunnel.TunnelConfig;

import java.util.Collections;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class STMonitor extends BaseMonitorService {

    public volatile static STMonitor instance;

    /**
     * Computed once when the class is initialized, so a later change to StaticTunnel.appId is not
     * reflected here.
     */
    public final static String appIdText = "" + StaticTunnel.appId;
    public final ConcurrentHashMap counters = new ConcurrentHashMap();
    public final ConcurrentHashMap gauges = new ConcurrentHashMap();
    public TunnelConfig config;
    public boolean enabled;
    public Random random = new Random();


    public STMonitor() {
        super(StaticTunnel.context, StaticTunnel.appId);
    }

    public static STMonitor getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (STMonitor.class) {
                if (instance == null) {
                    instance = new STMonitor();
                }
            }
        }
        return instance;
    }

    public final boolean needReport(){
        // nextFloat lies in [0, 1), so with the default rate 0.1 about one call in ten reports; a
        // rate of 0 never reports and 1 always does.
        if(random.nextFloat() < config.metricUploadSamplingRate){
            return true;
        } else if (StaticTunnel.debug) {
            Log.d("STMonitor", "needReport --> no upload");
        }
        return false;
    }

    public final void reportPv(String key,int reqTime,int totalSize,int cost){
        super.pv4(0L,key,0,0,reqTime,0,totalSize,cost,null,null,config.raptorSamplingRate);
    }

    public final void reportDownload(String url, String protocol, int statusCode, float connectTime, boolean ipv6){
        if(!needReport()){
            return;
        }
        MetricMonitorService metric = new MetricMonitorService(387,StaticTunnel.context, StaticTunnel.unionId);
        metric.addTags("url_host", url);
        metric.addTags("protocol", protocol);
        metric.addTags("app_id", appIdText);
        metric.addTags("http_code", statusCode+"");
        metric.addTags("ip_protocol", ipv6 ? "ipv6" : "ipv4");
        metric.addValues("download_connect_time", Collections.singletonList(connectTime));
        metric.send();
    }

    @Override
    public final String getCommand(String url) {
        if(url ==null || url.length() == 0){
            return "";
        }
        // strip the scheme and the query string
        int endIndex = url.indexOf(63);
        if (endIndex<0) {
            endIndex = url.length();
        }
        int startIndex = url.indexOf("://");
        if (startIndex<0) {
            startIndex = -3;
        }
        startIndex += 3;
        return url.substring(startIndex, endIndex);
    }

    @Override
    public final String getUnionid() {
        return StaticTunnel.unionId;
    }
}
