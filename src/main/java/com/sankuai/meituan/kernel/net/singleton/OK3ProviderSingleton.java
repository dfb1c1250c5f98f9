/*
 * Provides OkHttpClient instances through one provider. getClient maps a key to one of the shared
 * clients held in OK3Singleton. getInstance builds a new client for each call: it wraps the
 * builder, adds HTTP DNS, and lets the injector customize it. It then adds the standard
 * interceptors, applies the common config, and for non-streaming injectors appends the
 * tunnel-change interceptor last.
 */
package com.sankuai.meituan.kernel.net.singleton;

import android.app.Application;
import android.util.Log;

import com.meituan.android.risk.mtretrofit.interceptors.Ok3CandyInterceptor;
import com.meituan.metrics.traffic.reflection.OkHttp3Wrapper;
import com.sankuai.meituan.kernel.net.EventSourceInjector;
import com.sankuai.meituan.kernel.net.INetInjector;
import com.sankuai.meituan.kernel.net.WebSocketInjector;
import com.sankuai.meituan.kernel.net.base.NetAnalyseInfoSingleton;
import com.sankuai.meituan.kernel.net.httpDns.Http3DnsConfig;
import com.sankuai.meituan.kernel.net.okhttp3.OkAccountStandardInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.OkAppMockInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.OkInnerTunnelChangeInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.OkMetricxInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.OkTraceIdInterceptor;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfig;
import com.sankuai.meituan.kernel.net.utils.LogUtil;
import com.sankuai.meituan.kernel.net.utils.StorageUtil;

import okhttp3.OkHttpClient;

public class OK3ProviderSingleton {

    public static class SingletonHolder {
        public static IOK3Provider instance = new IOK3Provider() {
            @Override
            public final OkHttpClient getClient(String key) {
                // Null and "api" both return the API client, while "okdefault" and "statistics"
                // share the default client. Any other key throws IllegalArgumentException.
                if (key == null) {
                    return OK3Singleton.APISingletonHolder.instance;
                } else if (key.equals("okdefault")) {
                    return OK3Singleton.DefaultSingletonHolder.instance;
                } else if (key.equals("statistics")) {
                    return OK3Singleton.DefaultSingletonHolder.instance;
                } else if (key.equals("analyser")) {
                    return OK3Singleton.AnalyseSingletonHolder.instance;
                } else if (key.equals("uuid")) {
                    return OK3Singleton.UUIDSingletonHolder.instance;
                } else if (key.equals("api")) {
                    return OK3Singleton.APISingletonHolder.instance;
                } else {
                    throw new IllegalArgumentException("key: " + key + "not supported");
                }
            }

            @Override
            public final OkHttpClient getInstance(INetInjector injector) {
                Application application = NetAnalyseInfoSingleton.application;
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // The builder is wrapped and given HTTP DNS before the injector sees it, so the
                // injector may override these settings.
                OkHttp3Wrapper.wrapBuilder(builder);

                Http3DnsConfig.addHttpDns(builder, application);

                if (injector != null) {
                    // A throwing injector hook is logged and the build continues. Whatever it
                    // changed before failing stays on the builder.
                    try {
                        injector.onOkHttpBuild(builder);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        LogUtil.log("inject OkHttp3 Builder exception. " + Log.getStackTraceString(e));
                    }
                }

                // Inserted at index 0 after the injector ran, so it comes before any application
                // interceptors the injector added. The ones added below follow them.
                builder.interceptors().add(0, new OkMetricxInterceptor("Custom"));

                // The trace-id interceptor is added to every client. Mocking is added only when an
                // injector opts in.
                builder.addInterceptor(new OkTraceIdInterceptor());
                if (injector != null && injector.enableOkMock()) {
                    builder.addInterceptor(new OkAppMockInterceptor());
                }

                // The risk interceptor needs an opted-in injector, the global risk switch and
                // available storage, as in the NV provider.
                if (injector != null && injector.enableRisk() && TunnelConfig.isInjectorRiskEnabled() && StorageUtil.isAvailable(application)) {
                    builder.addInterceptor(new Ok3CandyInterceptor(application));
                }

                if (injector != null && TunnelConfig.isAccountStandardEnabled()) {
                    builder.addInterceptor(new OkAccountStandardInterceptor());
                }

                // Runs after the interceptors above and before the tunnel-change interceptor is
                // added.
                OK3Singleton.applyCommonConfig(builder);

                // A null injector is not an instance of either type, so it still gets the
                // interceptor. Only WebSocket and EventSource injectors skip it.
                if (!(injector instanceof WebSocketInjector || injector instanceof EventSourceInjector)) {
                    builder.addInterceptor(new OkInnerTunnelChangeInterceptor());
                }

                // Each call builds a separate client with nothing cached.
                return builder.build();
            }
        };
    }

    public static IOK3Provider getInstance() {
        return SingletonHolder.instance;
    }
}
