/*
 * Singleton wrapping an HTTP-DNS load-balancing service that fetches access-point addresses,
 * choosing the lab or regular URL on each fetch. Two prepared Runnables start a fetch: one passes
 * the configured interval, the other a short 500 ms value after a config change. The completion
 * callback updates the static available flag.
 */
package com.dianping.sdk.pike.service;

import com.dianping.nvlbservice.GlobalLBService;
import com.dianping.nvlbservice.IHttpDnsFetcher;
import com.dianping.nvlbservice.ILBService;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLogger;

public class PikeLabLBServiceDelegate {

    public static volatile PikeLabLBServiceDelegate instance;
    public final ILBService lbService;
    /**
     * True only after a fetch that succeeded while lab DNS was enabled; a failed fetch sets it
     * back to false.
     */
    public volatile static boolean available = false;
    /**
     * Flag read by PikeLabTunnelService before it fetches or uses lab addresses.
     */
    public static boolean enabled = false;

    public final Runnable fetchTask = new Runnable() {
        @Override
        public void run() {
            PikeLogger.log("PikeLabLBServiceDelegate", "正常，请求接入点数据: ");
            // Seconds are converted to milliseconds, so 30 becomes 30000.
            lbService.fetch(PikeCoreConfig.lbFetchIntervalSeconds * 1000L);
        }
    };

    public final Runnable configChangeTask = new Runnable() {
        @Override
        public void run() {
            PikeLogger.log("PikeLabLBServiceDelegate", "配置更新，请求接入点数据: ");
            lbService.fetch(500L);
        }
    };

    public static PikeLabLBServiceDelegate getInstance() {
        if (instance == null) {
            synchronized (PikeLabLBServiceDelegate.class) {
                if (instance == null) {
                    instance = new PikeLabLBServiceDelegate();
                }
            }
        }
        return instance;
    }

    public PikeLabLBServiceDelegate() {
        lbService = GlobalLBService.newHttpDnsService(new IHttpDnsFetcher() {

            @Override
            public String getUrl() {
                return PikeCoreConfig.isLabDnsEnabled() ? PikeCoreConfig.labHttpDnsUrl : PikeCoreConfig.httpDnsUrl;
            }

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public int getTimeout() {
                // The same interval is also used as the timeout, as an int in milliseconds.
                return PikeCoreConfig.lbFetchIntervalSeconds * 1000;
            }
        });
        lbService.addCallback(new ILBService.Callback() {

            @Override
            public void onCompleted(boolean success) {
                available = PikeCoreConfig.isLabDnsEnabled() && success;
                PikeLogger.log("PikeLabLBServiceDelegate", "请求接入点结果: success - " + success);
            }
        });
    }

}
