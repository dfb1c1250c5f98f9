/*
 * Bridges script-side "request", "abortRequest" and public-parameter events to native HTTP calls.
 * parseParam turns the raw JSON argument into a typed event, and onInvoke validates it, normalises
 * headers, builds the URL or body, and creates a RawCall through the shared call factory. Each
 * call is stored in pendingCalls under its taskId, then run on a background executor, where
 * handleResponse reports the result and drops the entry. abortRequest reads the same map to cancel
 * a running call, so the map is shared between the invoking thread and worker threads.
 */
package com.meituan.android.mtc.api.request;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mtc.api.framework.MTCAbsApi;
import com.meituan.android.mtc.api.framework.MTCEvent;
import com.meituan.android.mtc.api.framework.payload.MTCBaseFailPayload;
import com.meituan.android.mtc.log.MTCLogUtils;
import com.meituan.android.mtc.network.base.BaseReqParamManager;
import com.meituan.android.mtc.utils.JsonHelper;
import com.meituan.android.mtc.utils.MTCIOUtils;
import com.meituan.android.mtc.utils.MTCRxScheduledExecutor;
import com.meituan.android.mtc.utils.network.MTCNetInjector;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Headers;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.MediaType;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.internal.http.HttpMethod;

public class MTCRequestApi extends MTCAbsApi {
    private static final String TAG = "MTCRequestApi";

    /**
     * In-flight calls keyed by taskId. An entry is added before the call is scheduled and removed
     * by the worker after the response is handled or an IOException occurs. A concurrent map is
     * used because lookups and removals happen on different threads.
     */
    @NonNull
    public final ConcurrentHashMap<String, RawCall> pendingCalls = new ConcurrentHashMap<>();

    public MTCRequestApi(String namespace) {
        super(namespace);
    }

    /**
     * Dispatches on the event name, replying with the original callbackId: failures go through
     * resolve with a false flag and successes through reject with a true flag.
     */
    @Override
    public final void onInvoke(@NonNull String eventName, @NonNull MTCEvent event) {
        switch (eventName) {
            case "request": {
                final MTCRequestPayload payload = (MTCRequestPayload) event.payload;
                final String taskId = payload.taskId;
                // The taskId is required because it is the key under which the call is tracked and
                // later aborted.
                if (TextUtils.isEmpty(taskId)) {
                    MTCBaseFailPayload failPayload = new MTCBaseFailPayload(apiName, "taskId 不能为空");
                    resolve(event, new MTCEvent(eventName, event.callbackId, failPayload, false));
                    return;
                }
                String urlString = payload.url;
                if (TextUtils.isEmpty(urlString)) {
                    MTCBaseFailPayload failPayload = new MTCBaseFailPayload(apiName, "url 不能为空");
                    resolve(event, new MTCEvent(eventName, event.callbackId, failPayload, false));
                    return;
                }

                // A null result means the URL could not be parsed, so the request is refused
                // before any builder sees it.
                final HttpUrl httpUrl = HttpUrl.parse(urlString);
                if (httpUrl == null) {
                    MTCBaseFailPayload failPayload = new MTCBaseFailPayload(apiName, "url [" + urlString + "] is invalid");
                    resolve(event, new MTCEvent(eventName, event.callbackId, failPayload, false));
                    return;
                }

                JsonObject params = payload.header;
                if (params == null) {
                    params = new JsonObject();
                }
                // The default is added only when no key matching "content-type" in any case has a
                // non-empty value, so {"Content-Type":"text/plain"} keeps text/plain.
                if (TextUtils.isEmpty(getHeaderIgnoreCase(params, "content-type"))) {
                    params.addProperty("content-type", "application/json");
                }
                // Values that JsonHelper.getString reads as empty are overwritten with "", so the
                // string map later built from params.toString() has a string for every key.
                for (String key : params.keySet()) {
                    if (!TextUtils.isEmpty(key) && TextUtils.isEmpty(JsonHelper.getString(params, key))) {
                        params.addProperty(key, "");
                    }
                }

                // Upper-casing lets "get" take the GET branch below, and an empty method defaults
                // to GET.
                final String method = TextUtils.isEmpty(payload.method) ? "GET" : payload.method.toUpperCase();
                long timeout = payload.timeout;
                String dataType = TextUtils.isEmpty(payload.dataType) ? "json" : payload.dataType;
                String data = payload.data;
                // Empty data becomes "" so parseStringToMap and createRequestBody always receive a
                // non-null string.
                if (TextUtils.isEmpty(data)) {
                    MTCLogUtils.logDebug(TAG, "请求的参数为空");
                    data = "";
                } else {
                    MTCLogUtils.logError(TAG, "data = " + data);
                }
                // handleResponse uses this value to choose between a hex-encoded body
                // ("arraybuffer") and plain text; the default is text.
                String responseType = TextUtils.isEmpty(payload.responseType) ? "text" : payload.responseType;

                RequestBody requestBody = null;
                if ("GET".equals(method)) {
                    Map<String, String> queryParams = parseStringToMap(data);
                    if (URLUtil.isNetworkUrl(urlString)) {
                        if (queryParams.size() != 0) {
                            Uri uri = Uri.parse(urlString);
                            Uri.Builder builder = uri.buildUpon();
                            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                                if (TextUtils.isEmpty(uri.getQueryParameter(entry.getKey()))) {
                                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                                }
                            }
                            urlString = builder.build().toString();
                        }
                    }
                } else {
                    // For methods that permit no body, such as HEAD, requestBody stays null.
                    if (HttpMethod.permitsRequestBody(method)) {
                        String mediaTypeString = getHeaderIgnoreCase(params, "content-type");
                        // For a form content type, data that parses as a JSON object becomes form
                        // fields. Any other data, such as an already encoded "a=1&b=2", is sent as
                        // raw bytes with the form media type.
                        if (!TextUtils.isEmpty(mediaTypeString) && mediaTypeString.contains("application/x-www-form-urlencoded")) {
                            boolean isObj;
                            if (TextUtils.isEmpty(data)) {
                                MTCLogUtils.logError("JsonHelper", "isJsonObject failed: oriJson is empty");
                                isObj = false;
                            } else {
                                try {
                                    JsonElement element = new Gson().fromJson(data, JsonElement.class);
                                    if (element != null) {
                                        isObj = element.isJsonObject();
                                    } else {
                                        MTCLogUtils.logError("JsonHelper", "isJsonObject failed: element is null");
                                        isObj = false;
                                    }
                                } catch (Exception e) {
                                    MTCLogUtils.logError("JsonHelper", "isJsonObject failed: " + e.getMessage());
                                    isObj = false;
                                }
                            }
                            if (isObj) {
                                FormBody.Builder builder = new FormBody.Builder();
                                // A nested object or array value makes parseStringToMap fail and
                                // return an empty map, which produces an empty form.
                                Map<String, String> stringMap = parseStringToMap(data);
                                for (Map.Entry<String, String> entry : stringMap.entrySet()) {
                                    builder.add(entry.getKey(), entry.getValue());
                                }
                                requestBody = builder.build();
                            } else {
                                MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
                                requestBody = createRequestBody(mediaType, data);
                            }
                        } else {
                            // Other content types send data verbatim under the header's media
                            // type, or application/json if none is set. Any charset parameter in
                            // it picks the encoding in createRequestBody.
                            MediaType mediaType = TextUtils.isEmpty(mediaTypeString) ?
                                    MediaType.parse("application/json") : MediaType.parse(mediaTypeString);
                            requestBody = createRequestBody(mediaType, data);
                        }
                    }
                }

                // Headers come from serialising params back to JSON and reading them as a string
                // map. The timeout travels to the call factory as a custom header.
                Headers headers = Headers.of(parseStringToMap(params.toString()));
                Request.Builder builder = new Request.Builder()
                        .headers(headers.headerList)
                        .header("retrofit-mt-request-timeout", String.valueOf(timeout));
                builder.url(urlString)
                        .method(method)
                        .body(requestBody);
                boolean mtSecuritySign = payload.mtSecuritySign;
                boolean mtSecuritySiua = payload.mtSecuritySiua;
                // The two security flags from the payload choose the network injector that the
                // call factory applies to this request.
                final RawCall call = RetrofitCallFactorySingleton.getCallFactory(
                        MTCNetInjector.instance.createNetInjector(mtSecuritySign, mtSecuritySiua)
                ).get(builder.build());

                // The call is registered before scheduling so an abortRequest sent right away can
                // still find it.
                pendingCalls.put(taskId, call);
                // execute blocks, so it runs on the executor. An IOException from the call or from
                // reading the body in handleResponse is reported as a failure carrying the
                // exception message, and the task is removed.
                MTCRxScheduledExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            RawResponse rawResponse = call.execute();
                            handleResponse(MTCRequestApi.this, eventName, event, taskId, responseType, rawResponse);
                        } catch (IOException e) {
                            String msg = e.getMessage();
                            MTCBaseFailPayload failPayload = new MTCBaseFailPayload(apiName, msg);
                            resolve(event, new MTCEvent(eventName, event.callbackId, failPayload, false));
                            pendingCalls.remove(taskId);
                        }
                    }
                });
            }
            break;
            // A null or empty taskId is mapped to "" because ConcurrentHashMap.get rejects null
            // keys. An unknown id is reported as a failure. A found call is cancelled and success
            // is reported, and the entry is left for the worker thread to remove.
            case "abortRequest": {
                final MTCRequestTaskAbortPayload payload = (MTCRequestTaskAbortPayload) event.payload;
                String taskId;
                if (TextUtils.isEmpty(payload.taskId)) {
                    taskId = "";
                } else {
                    taskId = payload.taskId;
                }
                RawCall call = pendingCalls.get(taskId);
                if (call == null) {
                    MTCBaseFailPayload failPayload = new MTCBaseFailPayload(apiName, "taskId [" + taskId + "] 是不存在的");
                    resolve(event, new MTCEvent(eventName, event.callbackId, failPayload, false));
                } else {
                    call.cancel();
                    reject(event, new MTCEvent(eventName, event.callbackId, null, true));
                }
            }
            break;
            // The sync and async names share one path: the common params are round-tripped through
            // Gson JSON into the payload type, and a conversion failure yields a failure event
            // with a null payload.
            case "getPublicParamsSync":
            case "getPublicParams": {
                Map<String, Object> commonParams = BaseReqParamManager.getCommonParams();
                MTCRequestCommonParamsPayload payload;
                try {
                    Gson gson = JsonHelper.gson;
                    payload = gson.fromJson(gson.toJson(commonParams), MTCRequestCommonParamsPayload.class);
                } catch (Exception e) {
                    MTCLogUtils.logError("JsonHelper", "fromMap failed: " + e.getMessage());
                    payload = null;
                }
                if (payload == null) {
                    resolve(event, new MTCEvent(eventName, event.callbackId, null, false));
                } else {
                    reject(event, new MTCEvent(eventName, event.callbackId, payload, true));
                }
            }
            break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public final MTCEvent parseParam(@NonNull String eventName, @NonNull String param) {
        // Both request events need a TypeToken because the generic payload type is erased at
        // runtime. Any parse error is swallowed and returns null. Other event names go to the
        // generic parseEvent.
        switch (eventName) {
            case "request": {
                MTCEvent<MTCRequestPayload> mtcEvent = null;
                try {
                    Type type = new TypeToken<MTCEvent<MTCRequestPayload>>() {
                    }.getType();
                    mtcEvent = new Gson().fromJson(param, type);
                } catch (Exception e) {
                }
                return mtcEvent;
            }
            case "abortRequest": {
                MTCEvent<MTCRequestTaskAbortPayload> mtcEvent = null;
                try {
                    Type type = new TypeToken<MTCEvent<MTCRequestTaskAbortPayload>>() {
                    }.getType();
                    mtcEvent = new Gson().fromJson(param, type);
                } catch (Exception e) {
                }
                return mtcEvent;
            }
            default:
                return parseEvent(param);
        }
    }

    /**
     * Builds the reply for a finished call. Set-Cookie headers are gathered into a JSON array and
     * also joined with commas into one header. For other repeated header names, addProperty keeps
     * only the last value. Example: cookies "a=1" and "b=2" give cookies ["a=1","b=2"] and the
     * header Set-Cookie "a=1,b=2". The Set-Cookie header is added as "" even when there are no
     * cookies.
     */
    public static void handleResponse(MTCRequestApi api, String methodName, MTCEvent event, String taskId, String responseType, RawResponse rawResponse) throws IOException {
        MTCRequestResponsePayload responsePayload = new MTCRequestResponsePayload(api.apiName);
        responsePayload.statusCode = rawResponse.code();

        ArrayList<String> cookies = new ArrayList<>();
        List<Header> headers = rawResponse.headers();
        JsonObject headerObj = new JsonObject();
        for (Header header : headers) {
            if ("Set-Cookie".equalsIgnoreCase(header.name)) {
                cookies.add(header.value);
            } else {
                headerObj.addProperty(header.name, header.value);
            }
        }
        String cookieString = TextUtils.join(",", cookies);
        headerObj.addProperty("Set-Cookie", cookieString);

        JsonArray cookieJsonArr = new Gson().toJsonTree(cookies, new TypeToken<List<String>>() {
        }.getType()).getAsJsonArray();
        Pair<JsonArray, JsonObject> pair = Pair.create(cookieJsonArr, headerObj);
        responsePayload.cookies = pair.first;
        responsePayload.header = pair.second;

        String result;
        int code = rawResponse.code();
        // Codes 204 and 205 carry no body, so data is "" and the body is not read.
        if (code == HttpURLConnection.HTTP_NO_CONTENT || code == HttpURLConnection.HTTP_RESET) {
            result = "";
            MTCLogUtils.logError(TAG, "parseResponse failed: response is no content");
        } else {
            ResponseBody responseBody = rawResponse.body();
            if (responseBody == null) {
                result = "";
                MTCLogUtils.logError(TAG, "parseResponse failed: responseBody is null");
            } else {
                // Bytes become lowercase hex, two characters per byte. b & 0xFF turns the signed
                // byte into 0–255, and single-digit values get a leading 0, so bytes {0x0A, (byte)
                // 0xFF} give "0aff".
                if ("arraybuffer".equalsIgnoreCase(responseType)) {
                    ByteBuffer buffer = MTCIOUtils.readStreamToByteBuffer(responseBody.source(), false);
                    if (buffer == null) {
                        result = "";
                        MTCLogUtils.logError(TAG, "parseResponse failed: result is empty");
                    } else {
                        MTCLogUtils.logError(TAG, " response type: arrayBuffer");
                        byte[] bytes = buffer.array();
                        StringBuilder builder = new StringBuilder();
                        for (byte b : bytes) {
                            String hexString = Integer.toHexString(b & 0xFF);
                            if (hexString.length() < 2) {
                                builder.append(0);
                            }
                            builder.append(hexString);
                        }
                        result = builder.toString();
                    }
                } else {
                    // Any non-arraybuffer type reads the whole body as a string.
                    result = responseBody.string();
                    if (!TextUtils.isEmpty(result)) {
                        MTCLogUtils.logError(TAG, " response type: text");
                    } else {
                        result = "";
                        MTCLogUtils.logError(TAG, "parseResponse failed: result is empty");
                    }
                }
            }
        }

        // The body text (or hex string) goes into data unchanged, so parsing any JSON body is left
        // to the receiver.
        responsePayload.data = result;

        // 不管http状态码是几，都要走请求成功的回调
        MTCEvent<MTCRequestResponsePayload> successEvent = new MTCEvent(methodName, event.callbackId, responsePayload, true);

        // The reply is sent before the task is removed, and the status code alone never turns the
        // reply into a failure.
        api.reject(event, successEvent);
        api.pendingCalls.remove(taskId);
    }

    @NonNull
    public final Map<String, String> parseStringToMap(@NonNull String oriJson) {
        try {
            Map<String, String> map = new Gson().fromJson(oriJson, new TypeToken<Map<String, String>>() {
            }.getType());
            return map == null ? new HashMap<String, String>() : map;
        } catch (Exception e) {
            MTCLogUtils.logError(TAG, "stringToMap failed: " + e.getMessage());
            return new HashMap<>();
        }
    }

    @Nullable
    private static String getHeaderIgnoreCase(@NonNull JsonObject params, @NonNull String name) {
        for (String key : params.keySet()) {
            if (name.equalsIgnoreCase(key)) {
                String value = JsonHelper.getString(params, key);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }
        return null;
    }

    @NonNull
    @Override
    public final String[] getEventNames() {
        // These are the event names this API handles in onInvoke; names not listed here fall
        // through to the default branches.
        return new String[]{"request", "abortRequest", "getPublicParams", "getPublicParamsSync"};
    }

    /**
     * The charset comes from the media type's charset parameter and falls back to UTF-8. Example:
     * "text/plain; charset=ISO-8859-1" encodes content as ISO-8859-1. A null media type builds the
     * body with an empty type string.
     */
    public final RequestBody createRequestBody(@Nullable MediaType contentType, @NonNull String content) {
        Charset charset = StandardCharsets.UTF_8;

        if (contentType != null) {
            charset = contentType.charset();
            if (charset == null) {
                charset = StandardCharsets.UTF_8;
            }
        }

        byte[] bytes = content.getBytes(charset);

        if (contentType != null) {
            return RequestBodyBuilder.build(bytes, contentType.mediaType);
        } else {
            return RequestBodyBuilder.build(bytes, "");
        }
    }
}
