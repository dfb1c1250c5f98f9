/*
 * Sends GET and POST requests through a Retrofit-built IStarShipAPI and turns each response body
 * into a String, a byte array or a Gson-parsed object. Every constructor builds the api field; the
 * two non-default ones go through configureBuilder, which chains the caller interceptors, the
 * optional MtRetrofitInterceptor and a LoggingInterceptor. Asynchronous calls are kept in the
 * calls map, keyed by their response callback, from enqueue until a callback fires, so cancel can
 * find them. Synchronous calls return parsed data only for a successful response, while
 * asynchronous ones pick the parse target from the callback's generic type in dispatchResponse.
 */
package com.sankuai.meituan.mapfoundation.starship;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.MtRetrofitInterceptor;
import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;
import com.sankuai.meituan.mapfoundation.starship.interceptor.CatInterceptor;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class StarShip implements IStarShip {
    /**
     * Maps each pending async callback to its Call; either callback removes the entry, so a
     * callback object reused for overlapping requests keeps only its latest Call here.
     */
    public final ConcurrentHashMap calls = new ConcurrentHashMap();
    /**
     * Every request method checks this for null first and then does nothing, with the sync ones
     * returning null.
     */
    public IStarShipAPI api;
    public boolean mtGuardEnabled;
    public Interceptor[] interceptors;
    public CatInterceptor catInterceptor;
    /**
     * Set only by the type-taking constructor; otherwise it stays null and getCallFactoryType
     * reports OK_NV.
     */
    public StarShipCarrier.CallFactoryType callFactoryType;

    /**
     * Builds a plain client on the "oknv" call factory with only the Gson converter, and none of
     * the interceptors that configureBuilder adds.
     */
    public StarShip() {
        api = new Retrofit.Builder()
                .baseUrl("https://api.map.example")
                .callFactory("oknv")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(IStarShipAPI.class);
    }

    /**
     * Routes through configHttpClient with a fresh default Config, so the client is built on a
     * CatNetInjector that carries the given CatInterceptor.
     */
    public StarShip(boolean enableMtguard, CatInterceptor catInterceptor, Interceptor... interceptors) {
        this.mtGuardEnabled = enableMtguard;
        this.catInterceptor = catInterceptor;
        this.interceptors = interceptors;
        configHttpClient(new IStarShip.Config());
    }

    /**
     * The call factory is chosen by the name string of type, so type must be non-null here.
     */
    public StarShip(IStarShip.Config config, StarShipCarrier.CallFactoryType type, boolean enableMtguard, CatInterceptor catInterceptor, Interceptor... interceptors) {
        this.mtGuardEnabled = enableMtguard;
        this.catInterceptor = catInterceptor;
        this.interceptors = interceptors;
        this.callFactoryType = type;
        configureBuilder(new Retrofit.Builder()
                .baseUrl("https://api.map.example")
                .callFactory(callFactoryType.name));
    }

    /**
     * Interceptors go in this order: non-null caller interceptors in array order, each wrapped in
     * MapFoundationInterceptor, then MtRetrofitInterceptor when enabled, then LoggingInterceptor
     * last. The built client replaces api for all later requests.
     */
    public void configureBuilder(Retrofit.Builder builder) {
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                if (interceptor != null) {
                    builder.addInterceptor(new MapFoundationInterceptor(interceptor));
                }
            }
        }
        if (mtGuardEnabled) {
            builder.addInterceptor(new MtRetrofitInterceptor());
        }
        builder.addInterceptor(new LoggingInterceptor());
        api = builder.build().create(IStarShipAPI.class);
    }

    @Override
    public NetworkChannelType getChannelType() {
        return NetworkChannelType.SHARK;
    }

    @Override
    public <T> void get(String url, Map<String, Object> headers, Map<String, Object> queryParameters, IStarShip.Response<T> response) {
        if (api != null) {
            Map<String, Object> headersMap = StarShipUtils.mapOf(headers);
            Map<String, Object> queryParamsMap = StarShipUtils.mapOf(queryParameters);
            Call<ResponseBody> call = api.get(url, headersMap, queryParamsMap);
            // ConcurrentHashMap refuses null keys, so response must be non-null by this point.
            calls.put(response, call);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, com.sankuai.meituan.retrofit2.Response<ResponseBody> originResponse) {
                    if (response != null) {
                        dispatchResponse(originResponse, response);
                    }
                    // Removal follows dispatch in both outcomes, so finished calls do not stay in
                    // the map.
                    calls.remove(response);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (response != null) {
                        response.onFailure(new Exception(t));
                    }
                    calls.remove(response);
                }
            });
        }
    }

    @Override
    public <T> T getSync(String url, Map<String, Object> headers, Map<String, Object> queryParameters, Class<T> type) throws IOException {
        T d = null;
        if (api != null) {
            Map<String, Object> headersMap = StarShipUtils.mapOf(headers);
            Map<String, Object> queryParamsMap = StarShipUtils.mapOf(queryParameters);
            com.sankuai.meituan.retrofit2.Response<ResponseBody> originResponse = api.get(url, headersMap, queryParamsMap).execute();
            if (originResponse.isSuccessful()) {
                d = parseBody(originResponse, type);
            }
        }
        return d;
    }

    @Override
    public <T> void post(String url, Map<String, Object> headers, Map<String, Object> queryParameters, IRequest.IRequestBody body, IStarShip.Response<T> response) {
        if (api != null) {
            Map<String, Object> headersMap = StarShipUtils.mapOf(headers);
            Map<String, Object> queryParamsMap = StarShipUtils.mapOf(queryParameters);
            Call<ResponseBody> call;
            RequestBody requestBody = null;
            // Only a MapFoundationRequestBody carries a RequestBody. Any other IRequestBody, or
            // null, sends the POST through the overload that takes no body.
            if (body != null && body instanceof MapFoundationRequest.MapFoundationRequestBody) {
                requestBody = ((MapFoundationRequest.MapFoundationRequestBody) body).requestBody;
            }
            if (requestBody == null) {
                call = api.post(url, headersMap, queryParamsMap);
            } else {
                call = api.post(url, headersMap, queryParamsMap, requestBody);
            }
            calls.put(response, call);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, com.sankuai.meituan.retrofit2.Response<ResponseBody> originResponse) {
                    if (response != null) {
                        dispatchResponse(originResponse, response);
                    }
                    calls.remove(response);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (response != null) {
                        response.onFailure(new Exception(t));
                    }
                    calls.remove(response);
                }
            });
        }
    }

    @Override
    public <T> T postSync(String url, Map<String, Object> headers, Map<String, Object> queryParameters, IRequest.IRequestBody body, Class<T> type) throws IOException {
        T data = null;
        if (api != null) {
            Map<String, Object> headersMap = StarShipUtils.mapOf(headers);
            Map<String, Object> queryParamsMap = StarShipUtils.mapOf(queryParameters);
            RequestBody requestBody = null;
            if (body != null && (body instanceof MapFoundationRequest.MapFoundationRequestBody)) {
                requestBody = ((MapFoundationRequest.MapFoundationRequestBody) body).requestBody;
            }
            Call<ResponseBody> call;
            if (requestBody == null) {
                call = api.post(url, headersMap, queryParamsMap);
            } else {
                call = api.post(url, headersMap, queryParamsMap, requestBody);
            }
            com.sankuai.meituan.retrofit2.Response<ResponseBody> originResponse = call.execute();
            if (originResponse.isSuccessful()) {
                data = parseBody(originResponse, type);
            }
        }
        return data;
    }

    @Override
    public <T> SyncResponse<T> postSyncWithFullResponse(String url, Map<String, Object> headers, Map<String, Object> queryParameters, IRequest.IRequestBody body, Class<T> type) throws IOException {
        if (api != null) {
            Map<String, Object> headersMap = StarShipUtils.mapOf(headers);
            Map<String, Object> queryParamsMap = StarShipUtils.mapOf(queryParameters);
            RequestBody requestBody = null;
            if (body != null && (body instanceof MapFoundationRequest.MapFoundationRequestBody)) {
                requestBody = ((MapFoundationRequest.MapFoundationRequestBody) body).requestBody;
            }
            Call<ResponseBody> call = requestBody == null ? api.post(url, headersMap, queryParamsMap) : api.post(url, headersMap, queryParamsMap, requestBody);
            com.sankuai.meituan.retrofit2.Response<ResponseBody> response = call.execute();
            if (response.isSuccessful()) {
                // A plain HashMap keyed by header name, so a repeated header keeps only its last
                // value.
                Map<String, Object> fullResponseHeaders = new HashMap<>();
                for (Header header : response.headers()) {
                    fullResponseHeaders.put(header.a, header.b);
                }
                int code = response.code();
                T data = parseBody(response, type);
                return new SyncResponse<>(fullResponseHeaders, data);
            }
        }
        return null;
    }

    /**
     * Picks the output by type. Null or String gives the raw body text, byte[] reads the stream
     * fully, and any other class goes through Gson. Malformed JSON is logged and gives null, but
     * an IOException from reading the text still propagates.
     */
    public <T> T parseBody(com.sankuai.meituan.retrofit2.Response<ResponseBody> response, Class<T> type) throws IOException {
        ResponseBody body = response.body();
        if (body != null) {
            if (type == null || type == String.class) {
                return (T) body.string();
            } else if (type == byte[].class) {
                try {
                    // When available() reports 0, nothing is read and null is returned once the
                    // finally has closed the body.
                    if (body.source().available() > 0) {
                        InputStream is = body.source();
                        int len = 0;
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] bs = new byte[1024];
                        // Copies in chunks of up to 1024 bytes until read returns -1; for example,
                        // a 2500-byte body that fills the buffer each time arrives as 1024, 1024
                        // and 452.
                        while ((len = is.read(bs)) != -1) {
                            bos.write(bs, 0, len);
                        }
                        T t = (T) bos.toByteArray();
                        is.close();
                        bos.close();
                        return t;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogCenter.logError(e.getLocalizedMessage());
                } finally {
                    // Runs on every byte[] outcome, including success, because return t triggers
                    // the finally before leaving.
                    body.close();
                }
                return null;
            }
            try {
                return new Gson().fromJson(body.string(), type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                LogCenter.logError(e.getLocalizedMessage());
            }
        }
        return null;
    }

    /**
     * Delivers a completed async response. Headers are flattened into a String map, and the body
     * is handed over as text, bytes or a Gson object depending on the callback's declared type
     * argument. A null body gives onResponse with null data.
     */
    public void dispatchResponse(com.sankuai.meituan.retrofit2.Response<ResponseBody> originResponse, IStarShip.Response wrapperResponse) {
        if (wrapperResponse == null) {
            return;
        }
        List<Header> headerList = originResponse.headers();
        Map<String, String> headers = new HashMap<>();
        for (Header header : headerList) {
            headers.put(header.a, header.b);
        }

        // The callback's first type argument decides how the body is parsed
        Type wrapperResponseType = null;
        Class<?> wrapperResponseClass = wrapperResponse.getClass();
        // Reads the first interface the callback class implements directly; for example, an
        // anonymous new IStarShip.Response<Foo>() gives Foo. A class that implements no interface
        // directly falls back to its generic superclass.
        Type[] superTypes = wrapperResponseClass.getGenericInterfaces();
        Type superType = null;
        if (superTypes.length > 0) {
            superType = superTypes[0];
        } else {
            superType = wrapperResponseClass.getGenericSuperclass();
        }
        // A raw or non-generic type leaves wrapperResponseType null, which takes the String path
        // below.
        if (superType instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) superType).getActualTypeArguments();
            if (types.length > 0) {
                wrapperResponseType = types[0];
            }
        }

        ResponseBody responseBody = originResponse.body();
        if (responseBody == null) {
            wrapperResponse.onResponse(originResponse.code(), headers, null);
            return;
        }

        if (wrapperResponseType == null || wrapperResponseType == String.class) {
            try {
                wrapperResponse.onResponse(originResponse.code(), headers, responseBody.string());
            } catch (IOException e) {
                wrapperResponse.onFailure(e);
            }
            return;
        }

        // Matches only when the type argument's string form is exactly "byte[]"; every other type
        // goes to Gson.
        if (TextUtils.equals("byte[]", wrapperResponseType.toString())) {
            byte[] data = null;
            try {
                // If available() reports 0, data stays null and onResponse still receives null.
                if (responseBody.source().available() > 0) {
                    InputStream is = responseBody.source();
                    int len = 0;
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] bs = new byte[1024];
                    while ((len = is.read(bs)) != -1) {
                        bos.write(bs, 0, len);
                    }
                    data = bos.toByteArray();
                    is.close();
                    bos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // After a read error onFailure fires, and onResponse below still runs with null
                // data, so the callback receives both calls.
                wrapperResponse.onFailure(e);
                LogCenter.logError(e.getLocalizedMessage());
            } finally {
                try {
                    responseBody.close();
                } catch (Exception ignored) {
                }
            }
            wrapperResponse.onResponse(originResponse.code(), headers, data);
        } else {
            try {
                // Gson parses into the full declared Type, so nested generic arguments such as
                // List<Foo> are kept.
                wrapperResponse.onResponse(originResponse.code(), headers, new Gson().fromJson(responseBody.string(), wrapperResponseType));
            } catch (JsonSyntaxException | IOException e) {
                e.printStackTrace();
                wrapperResponse.onFailure(e);
                LogCenter.logError(e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void cancel(IStarShip.Response response) {
        if (calls.containsKey(response)) {
            Call call = (Call) calls.get(response);
            if (call != null) {
                call.cancel();
            }
        }
    }

    @Override
    public void configHttpClient(IStarShip.Config config) {
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl("https://api.map.example");
        configureBuilder(builder.callFactoryWithInjector(new CatNetInjector(catInterceptor)));
    }

    @Override
    public StarShipCarrier.CallFactoryType getCallFactoryType() {
        // Null for instances from the first two constructors, which are reported as OK_NV.
        if (callFactoryType == null) {
            return StarShipCarrier.CallFactoryType.OK_NV;
        }
        return callFactoryType;
    }
}
