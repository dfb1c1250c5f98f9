/*
 * Contract for getting NVNetworkService instances, either shared ones chosen by key or fresh ones
 * built from an injector.
 */
package com.sankuai.meituan.kernel.net.singleton;

import com.dianping.nvnetwork.NVNetworkService;
import com.sankuai.meituan.kernel.net.INetInjector;

public interface INvProvider {
    NVNetworkService getNvService(String key);
    NVNetworkService getInstance(INetInjector injector);
}
