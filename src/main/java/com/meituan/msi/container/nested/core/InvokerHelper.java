/*
 * Routes a child page's request to an invoker according to its type. For "api", a string request
 * is built from the params and passed to the invoker's API entry. For "event", the params become a
 * broadcast event that is dispatched. callInvoker reports through a callback and turns exceptions
 * into onFail. callInvokerSync returns the API reply string, or null for events, other types and
 * errors.
 */
package com.meituan.msi.container.nested.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.veltefen.reader.ReaderUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.IMSIInvoker;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.StringRequestData;
import com.meituan.msi.container.nested.api.IMSINestedChildPage;
import com.meituan.msi.log.ApiLog;

import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class InvokerHelper {

    public static void callInvoker(
            IMSINestedChildPage child,
            @NonNull IMSIInvoker invoker,
            @NonNull String type,
            @NonNull JsonObject params,
            ApiCallback<String> callback,
            Map<String, String> innerData) {
        try {
            // TextUtils.equals accepts null, so a null type falls through to the unsupported
            // branch instead of throwing.
            if (TextUtils.equals("api", type)) {
                invoker.invokeApi(buildStringRequestData(params), callback);
            } else if (TextUtils.equals("event", type)) {
                // An event without a name is rejected here because buildBroadcastEvent reads name
                // without checking it.
                if (!params.has("name")) {
                    callback.onFail("name is empty");
                    return;
                }
                invoker.dispatchEvent(buildBroadcastEvent(child, params, innerData));
                // Events produce no reply, so success is reported with a null string straight
                // after dispatch.
                callback.onSuccess(null);
            } else {
                callback.onFail("type not supported");
            }
        } catch (Exception e) {
            callback.onFail("callInvoker error exception = " + e.getMessage());
        }
    }

    public static String callInvokerSync(
            IMSINestedChildPage child,
            IMSIInvoker invoker,
            String type,
            JsonObject params,
            Map<String, String> innerData) {
        try {
            if (TextUtils.equals("api", type)) {
                return invoker.invokeApiSync(buildStringRequestData(params));
            } else if (TextUtils.equals("event", type)) {
                if (!params.has("name")) {
                    ApiLog.e("name is empty");
                    return null;
                }
                invoker.dispatchEvent(buildBroadcastEvent(child, params, innerData));
            }
        } catch (Exception e) {
            ReaderUtils.logApiError(e, new StringBuilder("callInvokerSync error exception = "));
        }
        return null;
    }

    public static BroadcastEvent buildBroadcastEvent(
            IMSINestedChildPage child, JsonObject param, Map<String, String> innerData) {
        String name;
        if (child == null) {
            name = param.get("name").getAsString();
        } else {
            // A child page may rewrite the event name; with no child, the name is used unchanged.
            name = child.replaceEventName(param.get("name").getAsString());
        }
        // A missing or JSON-null scope becomes "default"; for example, {"name":"x"} yields scope
        // "default".
        String scope = (!param.has("scope") || param.get("scope").isJsonNull())
                ? "default"
                : param.get("scope").getAsString();
        // A missing args member makes get return null, so the event then carries null args.
        JsonElement args = param.get("args");

        BroadcastEvent event = new BroadcastEvent(name, scope, args);
        if (innerData != null) {
            event.setInnerData(innerData);
        }
        return event;
    }

    public static StringRequestData buildStringRequestData(JsonObject params) {
        StringRequestData.Builder builder = new StringRequestData.Builder();
        // A null params object is sent as the body "{}".
        builder.body = params != null ? params.toString() : "{}";
        builder.timestamp = System.currentTimeMillis();
        return builder.build();
    }
}
