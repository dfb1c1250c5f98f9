/*
 * Maps a scheme name to one of four OkHttp client configurators. Each one sets the shared
 * dispatcher, sets 10-second connect, read and write timeouts, and adds the common interceptor
 * from Interceptors.OkHttp. The request and download configurators also attach a monitoring
 * interceptor and event listener, while the upload and WebSocket ones do not. Only the request
 * configurator turns on the mock, shark and risk flags. All of them draw on one lazily built
 * Dispatcher, so the clients they configure share one pool of concurrent calls.
 */
package com.sankuai.meituan.kernel.net.msi.callfactory;

import androidx.annotation.NonNull;

import com.sankuai.meituan.kernel.net.INetInjector;
import com.sankuai.meituan.kernel.net.WebSocketInjector;
import com.sankuai.meituan.kernel.net.msi.interceptor.Interceptors;
import com.sankuai.meituan.kernel.net.msi.okhttp3.Ok3MonitorInterceptor;
import com.sankuai.meituan.kernel.net.msi.okhttp3.OkHttp3EventMonitor;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

class MsiNetInjectorFactory {
    public static Dispatcher dispatcher;

    public MsiNetInjectorFactory() {
    }

    /**
     * Any scheme not matched by a case returns null, and matching is case-sensitive, so
     * "websocket" also gets null; a null scheme throws NullPointerException because switching on a
     * String calls its hashCode.
     */
    public final INetInjector createInjector(String scheme) {
        switch (scheme) {
            case "request":
                return new RequestNetInjector();
            case "upload":
                return new UploadNetInjector();
            case "download":
                return new DownloadNetInjector();
            case "webSocket":
                return new WebSocketNetInjector();
        }
        return null;
    }


    public static class RequestNetInjector extends INetInjector {

        @Override
        public final void onOkHttpBuild(@NonNull OkHttpClient.Builder builder) {
            // Application interceptors run in the order they are added, so the shared
            // Interceptors.OkHttp interceptor sees each call before Ok3MonitorInterceptor does;
            // each builder gets a fresh monitor interceptor and event listener.
            builder.dispatcher(getDispatcher())
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000, TimeUnit.MILLISECONDS)
                    .addInterceptor(Interceptors.OkHttp.getInterceptor())
                    .addInterceptor(new Ok3MonitorInterceptor())
                    .eventListener(new OkHttp3EventMonitor.MMPEventListener());
        }

        @Override
        public final boolean enableMock() {
            // Request is the only injector here that overrides these three flags to return true;
            // the others keep INetInjector's own defaults.
            return true;
        }

        @Override
        public final boolean enableShark() {
            return true;
        }

        @Override
        public final boolean enableRisk() {
            return true;
        }
    }

    public static class UploadNetInjector extends INetInjector {
        @Override
        public final void onOkHttpBuild(@NonNull OkHttpClient.Builder builder) {
            // Uses the same timeouts and dispatcher as requests, but with no monitor interceptor
            // or event listener attached.
            builder.dispatcher(getDispatcher())
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000, TimeUnit.MILLISECONDS)
                    .addInterceptor(Interceptors.OkHttp.getInterceptor());
        }
    }

    public static class DownloadNetInjector extends INetInjector {

        @Override
        public final void onOkHttpBuild(@NonNull OkHttpClient.Builder builder) {
            builder.dispatcher(getDispatcher())
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000, TimeUnit.MILLISECONDS)
                    .addInterceptor(Interceptors.OkHttp.getInterceptor())
                    .addInterceptor(new Ok3MonitorInterceptor())
                    .eventListener(new OkHttp3EventMonitor.MMPEventListener());
        }
    }

    public static class WebSocketNetInjector extends WebSocketInjector {
        @Override
        public final void onOkHttpBuild(@NonNull OkHttpClient.Builder builder) {
            builder.dispatcher(getDispatcher())
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000, TimeUnit.MILLISECONDS)
                    .addInterceptor(Interceptors.OkHttp.getInterceptor());
        }

    }

    // Dispatcher shared by all injectors, created on first use
    public static synchronized Dispatcher getDispatcher() {
        // Lazy creation under the class lock means concurrent first callers all get one instance.
        if (dispatcher == null) {
            dispatcher = new Dispatcher();
            // With both limits at 20, one host can fill the whole pool: for example, 20 running
            // calls to one host leave calls to any other host queued until one of them finishes.
            dispatcher.setMaxRequests(20);
            dispatcher.setMaxRequestsPerHost(20);
        }
        return dispatcher;
    }

}
