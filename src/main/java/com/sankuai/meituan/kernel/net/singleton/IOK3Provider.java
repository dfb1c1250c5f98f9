/*
 * Contract for getting OkHttpClient instances, either shared ones by key or newly built from an
 * injector.
 */
package com.sankuai.meituan.kernel.net.singleton;

import com.sankuai.meituan.kernel.net.INetInjector;

import okhttp3.OkHttpClient;

public interface IOK3Provider {
    OkHttpClient getClient(String key);
    OkHttpClient getInstance(INetInjector injector);
}
