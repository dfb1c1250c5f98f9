/*
 * Sends GET, JSON POST and form POST requests for hybrid containers through two Retrofit instances
 * built once in the constructor. GETs go through prefetchRetrofit, whose only interceptor is
 * DocPrefetchInterceptor, while both POST kinds go through retrofit with the configured and
 * built-in interceptors. Each request is wrapped in a NetworkRequest, whose constructor stamps the
 * start time, reports a start event and adds kernel headers. Callbacks reach the caller only while
 * isContextActive holds. Each completion reports a succ or fail metric through reportNetworkEvent
 * and adds a neo_network_duration header to the response. Relative URLs are made absolute by
 * resolveUrl before any of this.
 */
package com.meituan.android.neohybrid.app.base.service;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meituan.android.neohybrid.app.base.network.BodyInterceptor;
import com.meituan.android.neohybrid.app.base.network.DocPrefetchInterceptor;
import com.meituan.android.neohybrid.app.base.network.HeaderInterceptor;
import com.meituan.android.neohybrid.app.base.network.NvTimeoutInterceptor;
import com.meituan.android.neohybrid.framework.Neo;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.services.NetworkService;
import com.meituan.android.neohybrid.protocol.utils.JsonUtils;
import com.meituan.android.neohybrid.protocol.utils.ListUtils;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import okhttp3.Request;

public class NetworkServiceImpl implements NetworkService {

    /**
     * Used only by requestGet and carries no interceptor but DocPrefetchInterceptor, so the
     * configured network interceptors and the timeout, header and body interceptors do not apply
     * to GET requests.
     */
    public final Retrofit prefetchRetrofit;
    /**
     * Used by requestPost and by NetworkRequest.sendFormPost for both JSON and form posts.
     */
    public final Retrofit retrofit;

    public NetworkServiceImpl() {
        // A call factory from the app loader config wins; the named singleton is only the fallback
        // when the config supplies none.
        RawCall.Factory callFactory = Neo.appContext.appLoaderConfig.getCallFactory();
        if (callFactory == null) {
            callFactory = RetrofitCallFactorySingleton.getInstance("oknv");
        }

        // Configured interceptors are added first, then the three built-in ones in fixed order, so
        // the configured ones sit ahead of them in the list handed to the builder.
        List<Interceptor> interceptors = new ArrayList<>();
        List<Interceptor> networkInterceptor = Neo.appContext.appLoaderConfig.getNetworkInterceptor();
        if (!ListUtils.isEmpty(networkInterceptor)) {
            interceptors.addAll(networkInterceptor);
        }
        interceptors.add(new NvTimeoutInterceptor());
        interceptors.add(new HeaderInterceptor());
        interceptors.add(new BodyInterceptor());
        retrofit = new Retrofit
                .Builder()
                .baseUrl(Neo.appContext.appLoaderConfig.getHost())
                .callFactory(callFactory)
                .addInterceptors(interceptors)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        List<Interceptor> mPrefetchInterceptors = new ArrayList<>();
        mPrefetchInterceptors.add(new DocPrefetchInterceptor());
        // 预下载时的专用请求实例
        prefetchRetrofit = new Retrofit
                .Builder()
                .baseUrl(Neo.appContext.appLoaderConfig.getHost())
                .callFactory(callFactory)
                .addInterceptors(mPrefetchInterceptors)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    @Override
    public final void requestGet(ContainerContext contextRef, String rawURL, @Nullable JsonObject reqHeaders, Callback<ResponseBody> callback) {
        // A null context or empty URL returns without touching the callback, so the caller gets
        // neither success nor failure.
        if (contextRef == null || TextUtils.isEmpty(rawURL)) {
            return;
        }
        // Building the NetworkRequest already reports the start event and adds the kernel headers,
        // so both happen before the call is enqueued.
        final NetworkRequest request = new NetworkRequest(contextRef, resolveUrl(rawURL), reqHeaders, null, callback);

        Request.Builder rBuilder = new Request.Builder().url(request.url);
        if (request.headers != null) {
            Set<String> keys = request.headers.keySet();
            for (String key : keys) {
                rBuilder.header(key, String.valueOf(request.headers.get(key)));
            }
        }

        // The headers sent are request.headers, the converted map that includes the two kernel
        // entries added by NetworkRequest.
        prefetchRetrofit.create(IRequestService.class)
                .get(request.url, request.headers)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public final void onFailure(Call<ResponseBody> resetCall, Throwable t) {
                        // Results for a finished or destroyed container are dropped without any
                        // report; with a null call the fail event is still reported but the
                        // caller's callback is not invoked.
                        if (request.isContextActive(request)) {
                            reportNetworkEvent(request.outer(), request.contextRef.get(), "fail", request.url, request.startTime);
                            if (resetCall != null) {
                                request.callback.onFailure(resetCall, t);
                            }
                        }
                    }

                    @Override
                    public final void onResponse(Call<ResponseBody> resetCall, Response<ResponseBody> rsp) {
                        if (request.isContextActive(request)) {
                            reportNetworkEvent(request.outer(), request.contextRef.get(), "succ", request.url, request.startTime);
                            // A null call or response is routed to onFailure above, so a succ and
                            // then a fail event are both reported for the same request.
                            if (resetCall == null || rsp == null) {
                                onFailure(resetCall, new IOException("NetworkServiceImplcall or response is null."));
                                return;
                            }
                            // 将用时回传给调用方
                            rsp.headers().add(new Header("neo_network_duration", String.valueOf(System.currentTimeMillis() - request.startTime)));
                            request.callback.onResponse(resetCall, rsp);
                        }
                    }
                });
    }

    @Override
    public final void requestPost(ContainerContext contextRef, String rawURL, @HeaderMap JsonObject reqHeaders, @Nullable JsonObject reqBody, Callback<ResponseBody> callback) {
        if (contextRef == null || TextUtils.isEmpty(rawURL)) {
            return;
        }
        final NetworkRequest request = new NetworkRequest(contextRef, resolveUrl(rawURL), reqHeaders, reqBody, callback);

        // 判断contenttype，兼容form表单请求
        if (reqHeaders != null && reqHeaders.has("content-type") && reqHeaders.get("content-type") instanceof JsonPrimitive && reqHeaders.get("content-type").getAsString().contains("application/x-www-form-urlencoded")) {
            request.sendFormPost(request);
            return;
        } else if (reqHeaders != null && reqHeaders.has("Content-Type") && reqHeaders.get("Content-Type") instanceof JsonPrimitive && reqHeaders.get("Content-Type").getAsString().contains("application/x-www-form-urlencoded")) {
            request.sendFormPost(request);
            return;
        }

        // 得到标准JSON格式的RequestBody
        JsonElement requestBody = request.body == null ? new JsonObject() : request.body;
        // Only the exact key Content-Type is read here; a lowercase content-type header that is
        // not a form type still gets the JSON default.
        String contentType = request.headers.containsKey("Content-Type")
                ? String.valueOf(request.headers.get("Content-Type"))
                : "application/json; charset=UTF-8";
        RequestBody requestBodyTypeFix = RequestBodyBuilder.d(requestBody.toString().getBytes(), contentType);

        retrofit.create(IRequestService.class)
                .post(request.url, request.headers, requestBodyTypeFix)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public final void onFailure(Call<ResponseBody> resetCall, Throwable t) {
                        if (request.isContextActive(request)) {
                            reportNetworkEvent(request.outer(), request.contextRef.get(), "fail", request.url, request.startTime);
                            request.callback.onFailure(resetCall, t);
                        }
                    }

                    @Override
                    public final void onResponse(Call<ResponseBody> resetCall, Response<ResponseBody> rsp) {
                        if (request.isContextActive(request)) {
                            reportNetworkEvent(request.outer(), request.contextRef.get(), "succ", request.url, request.startTime);
                            // 将用时回传给调用方
                            rsp.headers().add(new Header("neo_network_duration", String.valueOf(System.currentTimeMillis() - request.startTime)));
                            request.callback.onResponse(resetCall, rsp);
                        }
                    }
                });
    }

    /**
     * Maps a phase to a metric name: start, succ and fail each get their own, and any other string
     * falls back to the fail name. The duration argument is a start timestamp: callers pass
     * request.startTime, and the value sent is now minus it, e.g. start 1000 and now 1300 gives
     * 300. Passing zero, as the start event does, sends no value, so reportRaptor reports its
     * default instead. Nothing is reported for a null context.
     */
    public static void reportNetworkEvent(NetworkServiceImpl outerInstance, ContainerContext contextRef, String eventPhase, String requestUrl, long duration) {
        Objects.requireNonNull(outerInstance);
        if (contextRef != null) {
            String mgeCID = null;
            switch (eventPhase) {
                case "start":
                    mgeCID = "neo_network_start";
                    break;
                case "succ":
                    mgeCID = "neo_network_succ";
                    break;
                case "fail":
                    mgeCID = "neo_network_fail";
                    break;
                default:
                    mgeCID = "neo_network_fail";
            }
            List<Float> values = new ArrayList<>();
            if (duration > 0) {
                values.add((float) (System.currentTimeMillis() - duration));
            }
            JsonObject mgeTags = new JsonObject();
            mgeTags.addProperty("path", requestUrl);
            // The path tag carries the full resolved URL, and reportRaptor adds the container's
            // common report params alongside it.
            Neo.appContext.getServiceManager().getStatisticService().reportRaptor(contextRef, mgeCID, mgeTags, values);
        }
    }

    // 将相对地址转换成完整的
    public static String resolveUrl(String rawURL) {
        // A URL counts as absolute only when it parses and has a non-empty host. A relative path
        // such as /api/list, a URI without a host, or a string that fails to parse gets the
        // configured host prepended by plain concatenation, with no slash added or removed.
        boolean validURL = false;
        try {
            URI uri = new URI(rawURL);
            String host = uri.getHost();
            if (host != null && !host.isEmpty()) {
                validURL = true;
            }
        } catch (URISyntaxException e) {
            // 非法URI按相对地址处理
        }
        if (!validURL) {
            rawURL = Neo.appContext.appLoaderConfig.getHost() + rawURL;
        }
        return rawURL;
    }


    /**
     * Non-static so that it and its anonymous callbacks can reach the enclosing service through
     * outer(); one instance exists per request and is captured by those callbacks.
     */
    public class NetworkRequest {
        /**
         * Held weakly so a pending request does not keep the container reachable; isContextActive
         * treats a cleared reference as inactive.
         */
        public final WeakReference<ContainerContext> contextRef;
        public final String url;
        public final HashMap headers;
        public final JsonObject body;
        public final long startTime;
        public final Callback<ResponseBody> callback;

        public NetworkRequest(ContainerContext contextRef, String url, JsonObject headers, JsonObject body, Callback<ResponseBody> callback) {
            // startTime is stamped before the start event is reported, and both the duration
            // header and the succ or fail metric are measured from it.
            this.startTime = System.currentTimeMillis();
            reportNetworkEvent(NetworkServiceImpl.this, contextRef, "start", url, 0);
            this.contextRef = new WeakReference<>(contextRef);
            this.url = url;
            // The kernel entries are put after conversion, so they overwrite any caller header
            // with the same name.
            this.headers = (HashMap) JsonUtils.toMap(headers);
            this.headers.put("neo_kernel_type", contextRef.getContainerKernel().getKernel());
            this.headers.put("neo_user_agent", contextRef.getContainerKernel().getUserAgent());
            this.body = body;
            this.callback = callback;
        }


        private NetworkServiceImpl outer() {
            return NetworkServiceImpl.this;
        }

        public boolean isContextActive(NetworkRequest request) {
            boolean isContextActive = false;
            // Active means the callback is set and the context is still reachable, plus either a
            // preloading container that has no activity yet or an activity that is neither
            // finishing nor destroyed; a non-preload container without an activity counts as
            // inactive.
            if (request.callback != null && request.contextRef != null && request.contextRef.get() != null) {
                if (request.contextRef.get().getActivity() == null
                        && request.contextRef.get().getContainerConfig().getNeoConfig().isPreload()) { // 预加载且尚无Activity
                    isContextActive = true;
                } else if (request.contextRef.get().getActivity() != null // Activity仍存活
                        && !request.contextRef.get().getActivity().isFinishing()
                        && !request.contextRef.get().getActivity().isDestroyed()) {
                    isContextActive = true;
                }
            }
            return isContextActive;
        }

        public void sendFormPost(NetworkRequest request) {
            // Body fields become form fields, and the call goes through the main retrofit, so the
            // same interceptors and converted headers as the JSON POST apply.
            Map<String, Object> bodyMap = JsonUtils.toMap(request.body);
            request.outer()
                    .retrofit.create(IRequestService.class)
                    .postForm(request.url, request.headers, bodyMap)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public final void onFailure(Call<ResponseBody> resetCall, Throwable t) {
                            if (request.isContextActive(request)) {
                                reportNetworkEvent(request.outer(), request.contextRef.get(), "fail", request.url, request.startTime);
                                request.callback.onFailure(resetCall, t);
                            }
                        }

                        @Override
                        public final void onResponse(Call<ResponseBody> resetCall, Response<ResponseBody> rsp) {
                            if (request.isContextActive(request)) {
                                reportNetworkEvent(request.outer(), request.contextRef.get(), "succ", request.url, request.startTime);
                                // 将用时回传给调用方
                                rsp.headers().add(new Header("neo_network_duration", String.valueOf(System.currentTimeMillis() - request.startTime)));
                                request.callback.onResponse(resetCall, rsp);
                            }
                        }
                    });
        }
    }

    public interface IRequestService {
        @GET
        Call<ResponseBody> get(@Url String url, @HeaderMap Map<String, Object> reqHeaders);


        @POST
        Call<ResponseBody> post(@Url String url, @HeaderMap Map<String, Object> reqHeaders, @Body RequestBody requestBody);

        /**
         * Each entry of params is sent as a url-encoded form field.
         */
        @POST
        @FormUrlEncoded
        Call<ResponseBody> postForm(@Url String url, @HeaderMap Map<String, Object> reqHeaders, @FieldMap Map<String, Object> params);
    }
}
