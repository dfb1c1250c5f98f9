/*
 * Converts a form-encoded request body into an ordered map of URL-decoded fields, and turns such a
 * map back into a body. toFormMap writes the body into an okio buffer, reads it as UTF-8 and
 * splits it on '&' and then on '='. toFormBody hands each entry to FormBody.Builder.
 */
package com.meituan.android.paybase.retrofit.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.RequestBody;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;

public final class InterceptorUtils {
    @NonNull
    public static Map<String, String> toFormMap(RequestBody requestBody) throws IOException {
        // The map keeps the order the fields have in the body, so toFormBody later visits them in
        // that order. A repeated key keeps its first position but takes its last value.
        Map<String, String> params = new LinkedHashMap<>();
        Buffer buffer = new Buffer();
        buffer.clear();
        if (requestBody != null) {
            requestBody.writeTo(buffer.outputStream());
            String readUtf8 = buffer.readUtf8();
            if (!TextUtils.isEmpty(readUtf8)) {
                String[] pairs = readUtf8.split("&");
                for (String pair: pairs) {
                    if ("=".equals(pair.trim())) {
                        continue;
                    }
                    // split drops trailing empty parts, so "a=" gives a single part and is stored
                    // with a null value.
                    String[] keyValue = pair.split("=");
                    if (keyValue.length == 1) {
                        params.put(URLDecoder.decode(keyValue[0]), null);
                    } else {
                        params.put(URLDecoder.decode(keyValue[0]), URLDecoder.decode(keyValue[1]));
                    }
                }
            }
        }
        return params;
    }

    @NonNull
    public static RequestBody toFormBody(@NonNull Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry: params.entrySet()) {
            // Null values are passed to the builder as empty strings.
            builder.a(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.b();
    }
}
