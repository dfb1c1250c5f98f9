/*
 * Supplies a host, retrofit2 network interceptors and a raw call factory for loading.
 */
package com.meituan.android.neohybrid.protocol.app;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.List;

public interface AppLoaderConfig {
    
    String getHost();
    
    List<Interceptor> getNetworkInterceptor();
    
    RawCall.Factory getCallFactory();
}
