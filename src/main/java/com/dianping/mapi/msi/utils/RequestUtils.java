/*
 * Builds a BasicMApiRequest from a SendRequestParam, normalizing params, body and headers through
 * JSONUtils. Params become query parameters, the method is folded to GET or POST, the body becomes
 * a form stream of key/value pairs, the cache string becomes a CacheType, and the timeout is
 * scaled to milliseconds. When signing is requested, a handler attached to the request reads the
 * outgoing body, asks MTGuard for signature headers and merges them into the request before it is
 * sent.
 */
package com.dianping.mapi.msi.utils;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.apache.http.message.BasicNameValuePair;
import com.dianping.dataservice.mapi.BasicMApiRequest;
import com.dianping.dataservice.mapi.CacheType;
import com.dianping.dataservice.mapi.MApiFormInputStream;
import com.dianping.dataservice.mapi.MApiRequest;
import com.dianping.nvnetwork.Request;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.msi.mapi.base.SendRequestParam;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestUtils {

    public static MApiRequest buildRequest(SendRequestParam param) throws JSONException {

        Uri.Builder builder = Uri.parse(param.url).buildUpon();
        Object params = param.params;
        // Only a Map is turned into query parameters; params of any other type are ignored and the
        // URL is used as given.
        if (params instanceof Map) {
            JSONObject obj = JSONUtils.toJsonObject(params);
            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String key = it.next();
                builder.appendQueryParameter(key, obj.optString(key));
            }
        }
        String url = builder.toString();

        String method = param.method;
        String reqMethod;
        // A null, empty or any-case "get" method gives GET, and every other value, such as "PUT"
        // or "DELETE", is sent as POST.
        if (TextUtils.isEmpty(method) || method.equalsIgnoreCase("get")) {
            reqMethod = "GET";
        } else {
            reqMethod = "POST";
        }

        MApiFormInputStream input = null;
        Object body = param.body;
        if (body != null) {
            // The body is flattened into alternating key and value strings, so {"a":1,"b":"x"}
            // becomes ["a","1","b","x"]. Nested objects become their JSON text, and pair order
            // follows the JSONObject's key iteration.
            JSONObject obj = JSONUtils.toJsonObject(body);
            List<String> inputList = new ArrayList<>();
            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String key = it.next();
                String value = obj.get(key).toString();
                inputList.add(key);
                inputList.add(value);
            }

            String[] bodyArray = inputList.toArray(new String[0]);
            input = new MApiFormInputStream(bodyArray);
        }

        CacheType cacheType = CacheType.DISABLED;
        String cache = param.cacheType;
        // A null or unrecognized cache string leaves caching DISABLED.
        if (cache != null) {
            switch (cache) {
                case "normal":
                    cacheType = CacheType.NORMAL;
                    break;
                case "critical":
                    cacheType = CacheType.CRITICAL;
                    break;
                case "daily":
                    cacheType = CacheType.DAILY;
                    break;
            }
        }

        Object headers = param.headers;
        List headerList = new ArrayList<>();
        // This header always comes first, ahead of any caller headers, which are appended after it
        // without de-duplication.
        headerList.add(new BasicNameValuePair("picasso", "no-js"));

        if (headers != null) {
            JSONObject obj = JSONUtils.toJsonObject(headers);
            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String key = it.next();
                String value = obj.optString(key);
                headerList.add(new BasicNameValuePair(key, value));
            }
        }

        // The timeout is multiplied by 1000, so a value of 2 becomes 2000.
        long timeout = (long) (param.timeout * 1000L);
        BasicMApiRequest request = new BasicMApiRequest(url, reqMethod, input, cacheType, headerList, timeout);
        request.failOver = param.failOver;

        if (param.signature) {
            // Adds the MTGuard signature headers to the outgoing request
            request.processRequestHandler = new BasicMApiRequest.ProcessRequestHandler() {

                @Override
                public final Request processRequest(Request req) {
                    String mapiUa = "MApi 1.3 (com.dianping.v1 11.4.0 null null; Android " + Build.VERSION.RELEASE + ")";
                    // The default agent string is used only when the request has no header map at
                    // all; if the map exists but lacks User-Agent, ua is null.
                    String ua = req.headers() != null ? req.headers().get("User-Agent") : mapiUa;
                    String contentEncoding = req.headers() != null ? req.headers().get("Content-Encoding") : null;
                    String contentType = req.headers() != null ? req.headers().get("Content-Type") : null;

                    if (TextUtils.isEmpty(contentEncoding)) {
                        contentEncoding = "";
                    }
                    if (TextUtils.isEmpty(contentType)) {
                        contentType = "text/html";
                    }

                    byte[] body = null;
                    InputStream is = req.input();
                    if (is != null) {
                        try {
                            // Marking before reading lets reset rewind the stream so the body can
                            // still be sent after it is read for signing. A stream without mark
                            // support is left consumed.
                            if (is.markSupported()) {
                                is.mark(Integer.MAX_VALUE);
                            }

                            // The buffer starts at the stream's available byte count, or 4096 when
                            // that is zero or less; it grows as needed either way.
                            int cap = is.available();
                            int size = 4096;
                            if (cap > 0) {
                                size = cap;
                            }
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream(size);
                            byte[] readB = new byte[4096];
                            int length = -1;
                            while ((length = is.read(readB)) != -1) {
                                bytes.write(readB, 0, length);
                            }

                            if (is.markSupported()) {
                                is.reset();
                            }

                            // If reading throws, the exception is swallowed and body stays null,
                            // so the signature is computed without a body.
                            body = bytes.toByteArray();
                        } catch (Exception e) {
                        }
                    }
                    String method = req.method();
                    String url = req.url();

                    try {
                        Map<String, String> signHeadres = MTGuard.requestSignatureForBabelV4(method, url, ua, contentEncoding, contentType, body);
                        for (Map.Entry<String, String> e : signHeadres.entrySet()) {
                            String key = e.getKey();
                            String value = e.getValue();

                            // The header map is created only when absent, so the signature headers
                            // are added alongside any existing ones and overwrite those with the
                            // same name.
                            if (req.headers() == null) {
                                req.addHeaders(new HashMap<String, String>());
                            }
                            req.headers().put(key, value);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return req;
                }
            };
        }

        return request;
    }
}
