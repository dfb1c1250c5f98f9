// Stands in for the network kernel's shared Shark (NV) network services ("nv" and "nvdefault"), built on the app's context.
package com.sankuai.meituan.kernel.net.singleton;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.sankuai.meituan.kernel.net.base.NetAnalyseInfoSingleton;
import com.sankuai.meituan.kernel.net.nvnetwork.NvMetricxInterceptor;

public class NVSingleton {
    static NVNetworkService newService(String source) {
        return new NVDefaultNetworkService.Builder(NetAnalyseInfoSingleton.application)
                .addRxInterceptor(new NvMetricxInterceptor(source)).build();
    }

    public static class SingletonHolder {
        public static final NVNetworkService instance = newService("nv");
    }

    public static class DefaultSingletonHolder {
        public static final NVNetworkService instance = newService("nvdefault");
    }
}
