/*
 * Builds the Retrofit services used to pull Horn configuration and routes fetch requests to single
 * or batch fetchers. The network tunnel for each service kind is read lazily from the locally
 * stored horn_refactor config by loadTunnelConfig, which fills every tunnel field at once.
 * createService maps the tunnel to a call factory, picks a base URL and attaches the mock
 * interceptor. fetchBatch and fetchSingle split requests by whether manager.syncManager treats
 * their key as sync, and pass that flag to the fetcher they create.
 */
package com.meituan.android.common.horn2;

import android.text.TextUtils;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.meituan.android.common.horn2.storage.ILocalStorage;
import com.meituan.android.common.horn2.storage.StorageBean;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * web api 接口的创建及请求调用管理
 */
public class HornServiceController {

    /**
     * These hold cached service instances that are created lazily under this object's lock, as
     * pullMerged does for horn3Service.
     */
    @GuardedBy("this")
    public volatile HornService hornService;
    @GuardedBy("this")
    public volatile HornService hornNewService;
    @GuardedBy("this")
    public volatile HornService hornSyncService;
    @GuardedBy("this")
    public volatile HornService hornSecondaryService;
    @GuardedBy("this")
    public volatile IHorn3Service horn3Service;

    public final HornInnerReporter reporter = new HornInnerReporter("HornServiceController", 3);
    public final ILocalStorage localStorage;
    public final HornManager manager;

    public HornServiceController(
            HornManager manager,
            ILocalStorage localStorage) {
        this.manager = manager;
        this.localStorage = localStorage;
    }

    /**
     * 按配置的网络通道创建 Retrofit service
     */
    public final <T> T createService(Class<T> serviceClass, boolean isSecondary, boolean useHornDomain) {
        // Each service kind checks its own tunnel field with a double-checked lock. One load sets
        // all three fields, so the first call of any kind settles the others too; -1 means not
        // loaded yet.
        int netTunnel;
        if (serviceClass == IHorn3Service.class) {
            if (horn3NetTunnel == -1) {
                synchronized (this) {
                    if (horn3NetTunnel == -1) {
                        loadTunnelConfig();
                    }
                }
            }
            netTunnel = horn3NetTunnel;
        } else if (isSecondary) {
            if (this.netTunnel == -1) {
                synchronized (this) {
                    if (this.netTunnel == -1) {
                        loadTunnelConfig();
                    }
                }
            }
            netTunnel = this.netTunnel;
        } else {
            if (newNetTunnel == -1) {
                synchronized (this) {
                    if (newNetTunnel == -1) {
                        loadTunnelConfig();
                    }
                }
            }
            netTunnel = newNetTunnel;
        }

        final boolean tunnel3Used;
        RawCall.Factory callFactory;
        // 2: horn3 通道，3: okhttp，其他: UrlConnection
        switch (netTunnel) {
            case 2:
                tunnel3Used = true;
                callFactory = horn3ServiceHelper.callFactory();
                break;
            case 3:
                tunnel3Used = false;
                callFactory = RetrofitCallFactorySingleton.getCallFactory("defaultokhttp");
                break;
            default:
                tunnel3Used = false;
                callFactory = UrlConnectionCallFactory.create();
        }

        String baseUrl;
        // IHorn3Service always uses the client domain; other services use it only when
        // useHornDomain is set.
        if (serviceClass == IHorn3Service.class || useHornDomain) {
            baseUrl = "https://horn-client.example/";
        } else {
            baseUrl = "https://horn-portal.example/";
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callFactory(callFactory)
                .from("Horn")
                .addConverterFactory(GsonConverterFactory.create());
        // Tunnel 2 goes through horn3ServiceHelper, whose builder hook decides how the mock
        // interceptor applies; the okhttp and UrlConnection tunnels get it directly.
        if (!tunnel3Used) {
            builder.addInterceptor(mockInterceptor);
        } else {
            // With the default helper, constructBuilder does nothing, so tunnel 2 services carry
            // no mock interceptor unless horn3ServiceHelper is replaced.
            horn3ServiceHelper.constructBuilder(builder, mockInterceptor);
        }
        return builder.build().create(serviceClass);
    }

    /**
     * When local storage is in mock mode, each request is redirected to the mock host over plain
     * http, keeping the raw path and query. The original host and scheme are sent as headers, e.g.
     * an https request to /horn/pull/merge?os=android keeps that path and query on the mock host,
     * with MKScheme https and MKOriginHost set to the original host.
     */
    public final Interceptor mockInterceptor = new Interceptor() {
        @Override
        public RawResponse intercept(Chain chain) throws IOException {
            Request originRequest = chain.request();
            Request actualRequest = originRequest;
            try {
                if (localStorage.isMock()) {
                    String originUrl = originRequest.url();
                    URI originUri = new URI(originUrl);
                    HttpUrl.Builder newBuilder = new HttpUrl.Builder()
                            .scheme("http")
                            .host("mock-server.example")
                            .encodedPath(originUri.getRawPath())
                            .encodedQuery(originUri.getRawQuery());
                    Request.Builder requestBuilder = originRequest.newBuilder().url(newBuilder.build().toString())
                            .addHeader("MKOriginHost", originUri.getHost())
                            .addHeader("MKScheme", originUri.getScheme())
                            .addHeader("MKTunnelType", "http")
                            .addHeader("MKAppID", "<MOCK_APP_ID>");
                    String unionId = InnerHorn.getConfiguration().getUUIDService().getUUID(InnerHorn.appContext);
                    if (!TextUtils.isEmpty(unionId)) {
                        requestBuilder.addHeader("mkunionid", unionId);
                    }
                    actualRequest = requestBuilder.build();
                }
            } catch (Throwable e) {
                reporter.reportError(e);
            }
            return chain.proceed(actualRequest);
        }
    };

    /**
     * Hook for tunnel 2: it supplies the call factory and may customize the builder, including
     * whether to add the mock interceptor.
     */
    public interface Horn3ServiceHelper {
        /**
         * 定制 Retrofit.Builder
         */
        void constructBuilder(@NonNull Retrofit.Builder builder, @NonNull Interceptor mockInterceptor);

        @NonNull
        RawCall.Factory callFactory();
    }

    /**
     * This field is static and replaceable; the default uses the defaultnvnetwork call factory and
     * leaves the builder unchanged.
     */
    public static Horn3ServiceHelper horn3ServiceHelper = new Horn3ServiceHelper() {
        @Override
        public void constructBuilder(@NonNull Retrofit.Builder builder, @NonNull Interceptor mockInterceptor) {
        }

        @Override
        @NonNull
        public RawCall.Factory callFactory() {
            return RetrofitCallFactorySingleton.getCallFactory("defaultnvnetwork");
        }
    };

    /**
     * 接口基础配置信息
     */
    public int netTunnel = -1;
    /**
     * newNetTunnel serves primary non-horn3 services, netTunnel serves secondary ones and
     * horn3NetTunnel serves IHorn3Service; -1 means not yet loaded.
     */
    public int newNetTunnel = -1;
    public int horn3NetTunnel = -1;
    public int sleepMode = -1;
    public Boolean gzipEnabled;

    /**
     * Reads the stored horn_refactor entry and takes its customer JSON. If the entry or customer
     * is missing, or the JSON fails to parse, every field gets its default: tunnels 1, 1 and 2,
     * sleep mode 1 and gzip on. Keys missing from otherwise valid JSON get the same defaults one
     * by one.
     */
    public final void loadTunnelConfig() {
        StorageBean bean = localStorage.loadConfig("horn_refactor", 0);
        if (bean != null && !TextUtils.isEmpty(bean.customer)) {
            try {
                JSONObject jsonObject = new JSONObject(bean.customer);
                netTunnel = jsonObject.optInt("hornNetTunnel", 1);
                newNetTunnel = jsonObject.optInt("hornNewNetTunnel", 1);
                horn3NetTunnel = jsonObject.optInt("horn3NetTunnel", 2);
                sleepMode = jsonObject.optInt("hornSleepMode", 1);
                gzipEnabled = jsonObject.optBoolean("hornGzip", true);
            } catch (Throwable got) {
                netTunnel = 1;
                newNetTunnel = 1;
                horn3NetTunnel = 2;
                sleepMode = 1;
                gzipEnabled = Boolean.TRUE;
            }
        } else {
            netTunnel = 1;
            newNetTunnel = 1;
            horn3NetTunnel = 2;
            sleepMode = 1;
            gzipEnabled = Boolean.TRUE;
        }
    }

    /**
     * Requests are split by whether their controller name is a sync config, and the non-sync group
     * is fetched before the sync group. Each group goes to its fetcher with the matching sync
     * flag.
     */
    @WorkerThread
    public final void fetchBatch(@NonNull List<HornConfigRequest> requests, String source, boolean checkPriority) {
        List<HornConfigRequest> oldLogicFetch = new ArrayList<>();
        List<HornConfigRequest> newLogicFetch = new ArrayList<>();
        for (HornConfigRequest request : requests) {
            String appKey = request.controller.name;
            boolean isSync = manager.syncManager.isSyncConfig(appKey);
            if (isSync) {
                newLogicFetch.add(request);
            } else {
                oldLogicFetch.add(request);
            }
        }
        if (!oldLogicFetch.isEmpty()) {
            // When priority checking is on and the batch fetcher has flagged a network exception,
            // requests are fetched one by one instead of in a single batch.
            if (checkPriority && HornFetcherBatch.netException) {
                HornFetcher singleFetcher = new HornFetcher(manager, localStorage, false);
                for (HornConfigRequest request : oldLogicFetch) {
                    singleFetcher.fetch(request);
                }
            } else {
                HornFetcherBatch batchFetcher = new HornFetcherBatch(localStorage, manager, InnerHorn.appContext, false);
                batchFetcher.fetchBatch(oldLogicFetch, source);
            }
        }
        if (!newLogicFetch.isEmpty()) {
            // Sync requests get the same fallback, with the fetchers built in sync mode.
            if (checkPriority && HornFetcherBatch.netException) {
                HornFetcher singleFetcher = new HornFetcher(manager, localStorage, true);
                for (HornConfigRequest request : newLogicFetch) {
                    singleFetcher.fetch(request);
                }
            } else {
                HornFetcherBatch batchFetcher = new HornFetcherBatch(localStorage, manager, InnerHorn.appContext, true);
                batchFetcher.fetchBatch(newLogicFetch, source);
            }
        }
    }

    /**
     * Builds a fetcher in the same sync mode that fetchBatch would choose for this key and hands
     * it the request.
     */
    @WorkerThread
    public final void fetchSingle(@NonNull HornConfigRequest request) {
        String appKey = request.controller.name;
        boolean isSync = manager.syncManager.isSyncConfig(appKey);
        new HornFetcher(manager, localStorage, isSync).fetch(request);
    }
}
