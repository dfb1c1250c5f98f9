/*
 * Exposes a bridge method that turns a caller's request description into an HTTP call on the
 * shared Retrofit client and reports the outcome back as JSON. networkRequest normalizes the URL,
 * headers, timeout and tunnel flag, and fills a CommonRequestRetrofitService through its Builder.
 * It then checks the domain and path, picks GET, form POST or JSON POST on a RecceRequestService
 * proxy, and enqueues the call. A RequestCallback built here later flattens the response headers,
 * extracts cookies and wraps the body before calling the bridge callback.
 */
package com.meituan.android.recce.common.bridge.request;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.meituan.android.recce.bridge.RecceCustomApi;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.bridge.RecceInterfaceCallback;
import com.meituan.android.recce.common.bridge.request.exception.RecceRequestException;
import com.meituan.android.recce.common.bridge.request.exception.RequestException;
import com.meituan.android.recce.common.bridge.request.utils.UriUtils;
import com.meituan.android.recce.utils.GsonProvider;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecceGeneralNetworkRequestApi extends RecceCustomApi {

    /**
     * config.timeout and config.enable_shark are read out of the config object below, and results
     * go to the callback rather than to a return value.
     */
    @RecceInterface(paramsList = { "url", "params", "headers", "config", "config.timeout", "config.enable_shark",
            "method" }, resultList = {})
    public void networkRequest(String url, JsonElement params, JsonObject headers, JsonObject config, Integer method,
            RecceInterfaceCallback recceInterfaceCallback) {
        JsonElement paramsJsonObject;
        // A params value sent as a JSON string is parsed into a tree, so later steps see the same
        // shape either way: "{\"a\":1}" becomes an object with key a.
        if (params instanceof JsonPrimitive)
            paramsJsonObject = new JsonParser().parse(params.getAsString());
        else
            paramsJsonObject = params;
        Log.d("Recce-Android", "RecceGeneralNetworkRequestApi method = " + method);
        // An empty or null URL stops here, and with a null callback the failure is silent.
        if (TextUtils.isEmpty(url)) {
            if (recceInterfaceCallback != null) {
                recceInterfaceCallback.onFail("request path is null");
            }
            return;
        }
        if (!url.startsWith("https://") && !url.startsWith("http://"))
            url = RequestConstants.URL.BASE_URL + url;

        // Header values are flattened to strings: JSON null becomes an empty string, arrays and
        // objects become their JSON text, and primitives become their string form, so {"x":[1,2]}
        // sends x as "[1,2]".
        Map<String, String> headersMap = new HashMap<>();
        if (headers != null) {
            Set<Map.Entry<String, JsonElement>> headerEntrys = headers.entrySet();
            for (Iterator<Map.Entry<String, JsonElement>> it = headerEntrys.iterator(); it.hasNext(); ) {
                Map.Entry<String, JsonElement> e = it.next();
                JsonElement headerValue = e.getValue();
                if (headerValue instanceof JsonNull) {
                    headersMap.put(e.getKey(), "");
                } else if (headerValue instanceof JsonArray || headerValue instanceof JsonObject) {
                    headersMap.put(e.getKey(), headerValue.toString());
                } else {
                    headersMap.put(e.getKey(), headerValue.getAsString());
                }
            }
        }

        // -1 means no timeout. config.timeout is in seconds and may be fractional, so 1.5 becomes
        // 1500 ms, while 0 or a negative value leaves -1.
        long timeout = -1L;
        if (config != null && config.has("timeout") && !config.get("timeout").isJsonNull()) {
            double time = config.get("timeout").getAsFloat();
            if (time > 0) timeout = (long)(time * 1000);
        }

        // The tunnel flag defaults to true. The snake_case key wins over enableShark when both
        // exist, and a missing or null value keeps the default.
        boolean enableShark = true;
        if (config != null) {
            JsonElement sharkValue = config.has("enable_shark") ? config.get("enable_shark") : config.get("enableShark");
            if (sharkValue != null && !sharkValue.isJsonNull()) {
                enableShark = sharkValue.getAsBoolean();
            }
        }


        // The tag travels with the service and comes back to RequestCallback, which reports
        // success only for this tag.
        int requestTag = RequestConstants.Request.GENERAL_NETWORK_REQUEST_TAG;
        RequestCallback requestCallback = new RequestCallback(recceInterfaceCallback);
        CommonRequestRetrofitService.Builder builder = new CommonRequestRetrofitService.Builder();
        builder.service.callback = requestCallback;
        builder.service.tag = requestTag;
        builder.service.enableShark = Boolean.valueOf(enableShark);

        // Header names match case-insensitively, so "Content-Type" and "content-type" both decide
        // the body format below; with no such header the value stays empty and the form branch is
        // used.
        String contentType= "";
        if (headersMap.entrySet() != null) {
            for (Map.Entry<String, String> entry : headersMap.entrySet()) {
                if (entry.getKey().equalsIgnoreCase("content-type")) {
                    contentType = entry.getValue();
                }
            }
        }

        //设置 URL
        if (!TextUtils.isEmpty(url)) {
            // The URL is split into domain, query map and path; an exception here is reported and
            // the remaining fields keep the values they had.
            try {
                Uri parsedUri = Uri.parse(url);
                String serviceUrl = UriUtils.getDomain(parsedUri);
                builder.service.domain = serviceUrl;

                Map<String, String> queryParams;
                if (parsedUri == null) {
                    queryParams = Collections.emptyMap();
                } else {
                    try {
                        queryParams = new HashMap<>();
                        UriUtils.parseQueryInto(parsedUri, queryParams);
                    } catch (Exception e) {
                        RequestException.report(e, "UrlUtils_getQueries");
                        queryParams = Collections.emptyMap();
                    }
                }
                if (queryParams != null) {
                    if (builder.service.queryParams == null) {
                        builder.service.queryParams = new HashMap<>();
                    }
                    builder.service.queryParams.putAll(queryParams);
                }

                String serviceUrlPath = parsedUri.getPath();
                builder.service.path = serviceUrlPath;
            } catch (Exception e) {
                RequestException.report(e, "NeoRetrofitService_Builder_url");
            }
        }

        if (builder.service.headers == null) {
            builder.service.headers = new HashMap<>();
        }
        builder.service.headers.putAll(headersMap);
        // A missing method means 0, and at send time 0 is GET while any other value is a POST.
        builder.service.method = method != null ? method : 0;

        //设置 Body
        if (contentType.contains("application/json")) {
            if (paramsJsonObject instanceof JsonElement) {
                builder.service.jsonBody = paramsJsonObject;
            } else {
                builder.service.jsonBody = GsonProvider.getGson().toJsonTree(paramsJsonObject);
            }
        } else {
            // Here params must be a JSON object, since getAsJsonObject throws on arrays and
            // primitives, and it is flattened with the same value rules as headers. formParams is
            // non-null on this path, so a POST goes out as a form even when params is null.
            Map<String, Object> bodyParams = new HashMap<>();
            if (paramsJsonObject != null) {
                JsonObject paramsObject = paramsJsonObject.getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> paramsEntrys = paramsObject.entrySet();
                for (Iterator<Map.Entry<String, JsonElement>> it = paramsEntrys.iterator(); it.hasNext(); ) {
                    Map.Entry<String, JsonElement> e = it.next();
                    JsonElement paramValue = e.getValue();
                    if (paramValue instanceof JsonNull) {
                        bodyParams.put(e.getKey(), "");
                    } else if (paramValue instanceof JsonArray || paramValue instanceof JsonObject) {
                        bodyParams.put(e.getKey(), paramValue.toString());
                    } else {
                        bodyParams.put(e.getKey(), paramValue.getAsString());
                    }
                }
            }
            builder.service.formParams = bodyParams;
        }

        if (timeout > 0 && timeout > 0) {
            builder.service.timeout = timeout;
        }
        CommonRequestRetrofitService retrofitService = builder.service;
        String serviceUrl = null;
        // 域名为空或以 http(s):// 开头，且路径为空或以 / 开头时才合法
        if (TextUtils.isEmpty(retrofitService.domain) || retrofitService.domain.startsWith("http://")
                || retrofitService.domain.startsWith("https://")) {
            if (TextUtils.isEmpty(retrofitService.path) || retrofitService.path.startsWith("/")) {
                if (TextUtils.isEmpty(retrofitService.domain)) {
                    retrofitService.domain = RequestConstants.URL.BASE_URL;
                }
                serviceUrl = new StringBuilder().append(retrofitService.domain).append(retrofitService.path).toString();
            }
        }
        // A rejected URL is only reported, and no call is created.
        if (serviceUrl == null) {
            RequestException.report(new RequestException("Illegal params"), "NeoRetrofitService_request");
        } else {

            if (retrofitService.headers == null) {
                retrofitService.headers = new HashMap<>();
            }
            // The timeout reaches the transport as a header value in milliseconds, for example
            // "1500".
            if (retrofitService.timeout > 0L) {
                retrofitService.headers.put("neo_header_shark_limit_time", String.valueOf(retrofitService.timeout));
            }

            Boolean enable = retrofitService.enableShark;
            CommonRequestRetrofit commonRequestRetrofit = CommonRequestRetrofit.Inner.instance;
            // The tunnel switch is set on the shared client's call factory before this request's
            // call is created, and only when that factory can switch.
            if (commonRequestRetrofit.retrofit.callFacotrySwitchable()) {
                RawCall.SwitchableFactory callFactory = (RawCall.SwitchableFactory)commonRequestRetrofit.retrofit.callFactory();
                callFactory.switchTunnel(enable);
                Log.i("Recce-Android","CommonRequestRetrofit switchTunnel " + enable);
            }
            RecceRequestService requestService = commonRequestRetrofit.retrofit.create(RecceRequestService.class);

            Call<ResponseBody> responseBodyCall;
            // Method 0 sends GET with the query parameters and headers; otherwise formParams
            // decides between a form POST and a JSON POST.
            if (retrofitService.method == 0) {
                responseBodyCall = requestService.getData(serviceUrl, retrofitService.queryParams, retrofitService.headers);
            } else {
                Map<String, Object> formParams = retrofitService.formParams;
                if (formParams != null) {
                    responseBodyCall = requestService.postForm(serviceUrl, retrofitService.queryParams, retrofitService.headers, formParams);
                } else {
                    responseBodyCall = requestService.postJson(serviceUrl, retrofitService.queryParams, retrofitService.headers, retrofitService.jsonBody);
                }
            }
            // The service object is the async callback, carrying the RequestCallback and tag set
            // on the builder above.
            responseBodyCall.enqueue(retrofitService);

        }

    }
    /**
     * Adapts raw request results to the bridge callback, as a single JSON string on success or a
     * message on failure.
     */
    public static class RequestCallback implements RecceRequestCallback {
        public RecceInterfaceCallback callback;
        public RequestCallback (RecceInterfaceCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onRequestSucc(int requestTag, List headers, int statusCode, Object data) {
            if (callback == null) return;
            JsonObject headersJson = new JsonObject();
            if (headers != null && headers.size() > 0) {
                Iterator iterator = headers.iterator();
                while (iterator.hasNext()) {
                    Header item = (Header)iterator.next();
                    if (!headersJson.has(item.name)) {
                        headersJson.addProperty(item.name, item.value);
                    } else {
                        if (headersJson.get(item.name).isJsonArray()) {
                            headersJson.get(item.name).getAsJsonArray().add(item.value);
                        } else {
                            String oldVal = headersJson.remove(item.name).getAsString();
                            JsonArray newValArray = new JsonArray();
                            newValArray.add(oldVal);
                            newValArray.add(item.value);
                            headersJson.add(item.name, newValArray);
                        }
                    }
                }
            }
            // Cookies always come out as an array, which is empty when no header is named exactly
            // Set-Cookie.
            JsonArray cookiesJson = new JsonArray();
            if (headersJson.has("Set-Cookie")) {
                // Set-Cookie 可能是单个值，也可能是 JsonArray
                if (headersJson.get("Set-Cookie").isJsonArray()) {
                    cookiesJson = headersJson.get("Set-Cookie").getAsJsonArray();
                } else {
                    cookiesJson.add(headersJson.get("Set-Cookie").getAsString());
                }
            }
            // The body must be a String. If it parses as a JSON object it is nested as data;
            // anything else, such as a JSON array or text that is not JSON, is kept as the raw
            // string.
            String jsonString = (String) data;
            Log.d("Recce-Android","onRequestSucc: " + jsonString);
            JsonObject successJson = new JsonObject();
            try {
                JsonElement jsonElement = new JsonParser().parse(jsonString);
                successJson.add("data", jsonElement.getAsJsonObject());
            } catch (Exception e) {
                successJson.addProperty("data", jsonString);
            }
            successJson.add("header", headersJson);
            successJson.add("cookie", cookiesJson);
            successJson.addProperty("statusCode", statusCode);

            // Any tag other than the general request tag becomes a failure, even after a
            // successful response.
            if (requestTag == RequestConstants.Request.GENERAL_NETWORK_REQUEST_TAG) {
                callback.onSuccess(successJson.toString());
            } else {
                callback.onFail("unkonw tag; tag=" + requestTag);
            }
        }

        @Override
        public final void onRequestFail(int requestTag, RecceRequestException e) {
            // A null callback drops the failure; otherwise the exception message is passed on, or
            // an unknown-tag message for other tags.
            if (callback == null) return;
            Log.d("Recce-Android","onRequestFail: " + e.getMessage());
            if (requestTag == RequestConstants.Request.GENERAL_NETWORK_REQUEST_TAG) {
                callback.onFail(e.getMessage());
            } else {
                callback.onFail("unkonw tag; tag=" + requestTag);
            }

        }
    }
}
