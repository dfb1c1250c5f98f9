/*
 * Bridges a JavaScript request into a native GET or POST, and reports each stage to an EHTrace
 * monitor named ehc.bridge.shark. handle() validates the url and method, builds the header map
 * with timeout, fail-over and optional cookie entries, then enqueues the call. The callbacks wrap
 * the result through buildResponse and pass it to jsCallback. When auto_cookie is set, Set-Cookie
 * headers are copied into the WebView CookieManager. The startTime, url, encoding and autoCookie
 * values captured in handle() are shared with the asynchronous callbacks.
 */
package com.sankuai.eh.component.web.bridge;

import android.webkit.CookieManager;

import com.sankuai.eh.component.service.network.EHRequest;
import com.sankuai.eh.component.service.tools.EHTrace;
import com.sankuai.eh.component.service.utils.JSON;
import com.sankuai.eh.component.service.utils.Urls;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FinSharkRequestJsHandler extends EHBaseJsHandler {
    private static final String KEY_URL = "url";
    private static final String KEY_REQUEST_HEADER = "header";
    private static final String KEY_REQUEST_DATA = "body_parameter";
    private static final String KEY_REQUEST_URL_PARAM = "url_parameter";
    private static final String KEY_DATA_ENCODE = "data_encoding";
    private static final String KEY_HTTP_METHOD = "method";
    private static final String KEY_TIMEOUT = "timeout";

    private static final String KEY_ENABLE_FAILOVER = "enable_failover";
    private static final String KEY_AUTO_COOKIE = "auto_cookie";

    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";

    /**
     * Each value string is sent as the trace "state" tag. A request reports CALL, then either one
     * invalid state and stops, or START followed by SUCCESS or FAILED.
     */
    public enum FinSharkRequestState {
        CALL("0"),
        URL_INVALID("1"),
        METHOD_INVALID("2"),
        START("3"),
        SUCCESS("4"),
        FAILED("5");

        public final String value;

        FinSharkRequestState(String value) {
            this.value = value;
        }
    }

    @Override
    public final void handle() {
        JSONObject args = jsBean().argsJson;
        // A missing url becomes "" and fails the prefix check below; the "http" prefix test also
        // admits "https" URLs.
        String url = args.optString(KEY_URL, "");
        // Upper-casing lets "get" or "post" pass, while a missing method becomes "" and is
        // rejected with 521.
        String method = args.optString(KEY_HTTP_METHOD, "").toUpperCase();
        String moduleName = Urls.getBaseUrl(url);
        // CALL is reported before validation, so rejected invocations are traced too.
        reportTrace(moduleName, FinSharkRequestState.CALL.value);
        if (!url.startsWith("http")) {
            jsCallbackError(Integer.parseInt("520"), "FinBridgeErrorInputMissingField");
            reportTrace(moduleName, FinSharkRequestState.URL_INVALID.value);
            return;
        }
        if (!method.equals(METHOD_GET) && !method.equals(METHOD_POST)) {
            jsCallbackError(Integer.parseInt("521"), "FinBridgeErrorInputOutOfRange");
            reportTrace(moduleName, FinSharkRequestState.METHOD_INVALID.value);
            return;
        }

        Map<String, String> urlParam = JSON.toStringMap(args.optJSONObject(KEY_REQUEST_URL_PARAM));
        Map<String, String> header = JSON.toStringMap(args.optJSONObject(KEY_REQUEST_HEADER));
        Object dataRaw;
        try {
            // Any JSON value is kept as is; when the key is absent an empty object is used, which
            // a POST sends as "{}".
            dataRaw = args.get(KEY_REQUEST_DATA);
        } catch (JSONException e) {
            dataRaw = new JSONObject();
        }
        // Any encoding other than "RAW", compared case-insensitively, makes the response body be
        // parsed as JSON.
        String encoding = args.optString(KEY_DATA_ENCODE, "JSON").toUpperCase();
        int timeout = args.optInt(KEY_TIMEOUT, 0);
       
	// 设置自动刷新cookie
        final boolean autoCookie = args.optBoolean(KEY_AUTO_COOKIE, false);

        final boolean enableFailover = args.optBoolean(KEY_ENABLE_FAILOVER, true);

        // 超时通过header retrofit-mt-request-timeout传递
        header.put("retrofit-mt-request-timeout", String.valueOf(timeout));

        //  自动设置failover参数
        header.put("fail-over", String.valueOf(enableFailover));

        // 自动刷新cookie
        String cookie = header.get("cookie") != null ? header.get("cookie") : header.get("Cookie");
        if (cookie == null && autoCookie) {
            CookieManager cookieManager = CookieManager.getInstance();
            String cookieStr = cookieManager.getCookie(url);
            if (cookieStr != null) {
                header.put("cookie", cookieStr);
            }
        }

        reportTrace(moduleName, FinSharkRequestState.START.value);
        // Taken after the START trace; both callbacks subtract it to report the duration tag.
        long startTime = System.currentTimeMillis();

        //  请求
        Call<ResponseBody> call;

        if (METHOD_GET.equals(method)) {
            call = EHRequest.getNetService().get(url, header, urlParam);
        } else {
            // The lowercase "content-type" header is preferred over "Content-Type"; without
            // either, the form-urlencoded type is used.
            String contentType = "application/x-www-form-urlencoded";
            for (String type : new String[]{"content-type", "Content-Type"}) {
                if (header.get(type) != null) {
                    contentType = header.get(type);
                    break;
                }
            }
            // For example, a body_parameter of {"a":1} is sent as the bytes of the text {"a":1},
            // using the platform default charset.
            String data = dataRaw.toString();
            RequestBody body = RequestBodyBuilder.build(data.getBytes(), contentType);
            call = EHRequest.getNetService().post(url, header, urlParam, body);
        }

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                long duration = System.currentTimeMillis() - startTime;
                try {
                    Object resp = null;
                    ResponseBody body = response.body();
                    if (body != null) {
                        String content = response.body().string();
                        if ("RAW".equals(encoding)) {
                            resp = content.getBytes();
                        } else {
                            // A non-JSON body throws here and goes to jsCallbackError with -999,
                            // yet the finally block still traces by HTTP status.
                            resp = new JSONObject(content);
                        }
                    }
                    List<Header> respHeader = response.headers();

                    // 同步cookie到系统
                    String auto_url = call.request().url();
                    syncCookies(autoCookie, respHeader, auto_url);

                    JSONObject results = buildResponse(url, response.code(), resp, respHeader);
                    jsCallback(results);
                } catch (Exception e) {
                    jsCallbackError(Integer.parseInt("-999"), e.getMessage());
                } finally {
                    // Runs even when parsing failed, so the trace reflects isSuccessful() and not
                    // whether JS got data.
                    if (response.isSuccessful()) {
                        reportTrace(moduleName, FinSharkRequestState.SUCCESS.value, String.valueOf(duration));
                    } else {
                        reportTrace(moduleName, FinSharkRequestState.FAILED.value, String.valueOf(duration));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                long duration = System.currentTimeMillis() - startTime;
                // Transport failure is delivered through jsCallback, not jsCallbackError, as
                // statusCode -999 with an empty data object.
                reportTrace(moduleName, FinSharkRequestState.FAILED.value, String.valueOf(duration));
                JSONObject results = buildResponse(url, -999, null, null);
                jsCallback(results);
            }
        });
    }

    /**
     * Does nothing unless isAutoCookie is true. It turns on cookie acceptance first, then stores
     * each non-empty value whose header a matches "Set-Cookie" case-insensitively.
     */
    public static void syncCookies(boolean isAutoCookie, List<Header> respHeader, String auto_url) {
        if (isAutoCookie) {
            CookieManager cookieManager = CookieManager.getInstance();
            if (!cookieManager.acceptCookie()) {
                cookieManager.setAcceptCookie(true);
            }
            for (Header header : respHeader) {
                if ("Set-Cookie".equalsIgnoreCase(header.a)) {
                    String value = header.b;
                    if (value != null && value.length() > 0) {
                        cookieManager.setCookie(auto_url, value);
                    }
                }
            }
        }
    }

    /**
     * Produces {url, header, data, statusCode}; a null data becomes an empty object and a null
     * header list gives an empty header object.
     */
    public static JSONObject buildResponse(String url, int httpCode, Object data, List<Header> header) {
        JSONObject result = new JSONObject();
        try {
            JSONObject headerResult = new JSONObject();
            if (header != null) {
                for (Header h : header) {
                    // Repeated header names overwrite each other, so only the last value is kept.
                    headerResult.put(h.a, h.b);
                }
            }
            if (data == null) {
                data = new JSONObject();
            }
            result
                    .put(KEY_URL, url)
                    .put(KEY_REQUEST_HEADER, headerResult)
                    .put("data", data)
                    .put("statusCode", httpCode);
        } catch (JSONException e) {
            // Putting null removes the mapping in org.json, so this fallback result has no header
            // key.
            try {
                result
                        .put(KEY_URL, url)
                        .put("statusCode", -999)
                        .put("data", "JSON processing error")
                        .put(KEY_REQUEST_HEADER, null);
            } catch (JSONException ignored) {

            }
        }
        return result;
    }

    /**
     * Only the first duration argument is used; the CALL and invalid states pass none.
     */
    public static void reportTrace(String moduleName, String action, String... duration) {
        final EHTrace.Monitor trace = new EHTrace.Monitor();
        trace.setName("ehc.bridge.shark");
        trace.addTag("state", action);
        trace.addTag("url", moduleName);
        trace.addTag("os", "android");
        if (duration.length > 0) {
            trace.addTag("duration", duration[0]);
        }
        trace.send();
    }
}
