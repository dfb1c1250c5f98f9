/*
 * Request interceptor that turns two internal headers, "neo_kernel_type" and "neo_user_agent",
 * into fields of a JSON request body. Both headers are dropped from the outgoing request whenever
 * they are present. The body changes only when a kernel value was found, the body's content type
 * contains "json", and the body parses to a JSON object.
 */
package com.meituan.android.neohybrid.app.base.network;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.utils.JsonUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class BodyInterceptor implements Interceptor {

    @Override
    public final RawResponse intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String kernel = "";
        String userAgent = "";
        // Header names are matched case-sensitively, and only the first match is used.
        for (int i = 0; i < request.headers().size(); i++) {
            if (request.headers().get(i).a.equals("neo_kernel_type")) {
                kernel = request.headers().get(i).b;
                builder.removeHeader("neo_kernel_type");
                break;
            }
        }

        for (int i = 0; i < request.headers().size(); i++) {
            if (request.headers().get(i).a.equals("neo_user_agent")) {
                userAgent = request.headers().get(i).b;
                builder.removeHeader("neo_user_agent");
                break;
            }
        }

        RequestBody requestBody;
        // A missing or empty kernel header keeps the original body, even if a user agent header
        // was given.
        if (TextUtils.isEmpty(kernel)) {
            requestBody = request.body();
        } else {
            requestBody = request.body();
            boolean json = requestBody != null && requestBody.contentType() != null && requestBody.contentType().contains("json");
            if (json) {
                // Move the kernel type and user agent from the internal headers into the JSON body's nbParams
                JsonElement jsonElement = JsonUtils.readJsonBody(request.body());
                // Arrays and other non-object JSON values are left as they were. Example: {"a":1}
                // with kernel "webview" and user agent "UA" becomes
                // {"a":1,"nbParams":{"nbContainer":"webview","userAgent":"UA"}}. An existing
                // nbParams object keeps its other fields and has these two overwritten, and a
                // missing user agent header is written as an empty string.
                if (jsonElement instanceof JsonObject) {
                    JsonObject jsonObject = (JsonObject) jsonElement;
                    if (!jsonObject.has("nbParams")) {
                        jsonObject.add("nbParams", new JsonObject());
                    }

                    jsonObject.getAsJsonObject("nbParams").addProperty("nbContainer", kernel);
                    jsonObject.getAsJsonObject("nbParams").addProperty("userAgent", userAgent);
                    requestBody = JsonUtils.toRequestBody(jsonElement);
                }
            }
        }
        builder.body(requestBody);
        return chain.proceed(builder.build());

    }
}
