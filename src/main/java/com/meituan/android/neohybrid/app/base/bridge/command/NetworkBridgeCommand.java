/*
 * Sends a POST for the page through the app's network service and reports the outcome
 * asynchronously. handle tags the headers with a random trace id and returns 201 pending. The
 * retrofit callback later calls notifySuccess with 200 and the parsed body, or with 502 on
 * failure, a non-200 status or a read error. A JsonElement stored in global storage under the
 * trace id is attached to a successful body as neo_response_headers.
 */
package com.meituan.android.neohybrid.app.base.bridge.command;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.framework.Neo;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.utils.GsonProvider;
import com.meituan.android.neohybrid.protocol.utils.MD5Utils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

public class NetworkBridgeCommand extends NeoBridge {
    public static final int NETWORK_TYPE = 0;

    @Override
    public final JsonObject handle(ContainerContext container, JsonObject data) {
        String path = data.get("path").getAsString();
        // Headers and params that are not JSON objects are replaced with empty objects rather than
        // rejected.
        JsonObject headers = data.has("headers") && data.get("headers").isJsonObject() ? data.getAsJsonObject("headers") : new JsonObject();
        JsonObject params = data.has("params") && data.get("params").isJsonObject() ? data.getAsJsonObject("params") : new JsonObject();
        // The same id is sent as a header and later used as the global storage key, which ties the
        // stored entry to this request.
        final String traceId = MD5Utils.randomId();
        headers.addProperty("neo_request_trace_id", traceId);

        Neo.appContext.getServiceManager().getNetworkService().requestPost(container, path, headers, params, new com.sankuai.meituan.retrofit2.Callback<ResponseBody>() {
            @Override
            public final void onFailure(Call<ResponseBody> call, Throwable e) {
                container.getAppContext().getGlobalStorage().remove(traceId);
                NetworkBridgeCommand.this.notifySuccess(502, e.getMessage(), new JsonObject());
            }

            @Override
            public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                if (response.code() == 200) {
                    JsonObject bodyJson = null;
                    if (response.body() != null) {
                        try {
                            // An unparsable 200 body is not an error: it becomes an empty object
                            // and is still reported as 200.
                            bodyJson = GsonProvider.getGson().fromJson(response.body().string(), JsonObject.class);
                        } catch (RuntimeException e) {
                            bodyJson = null;
                        }
                    }
                    if (bodyJson == null) {
                        bodyJson = new JsonObject();
                    }
                    Object traceObj = container.getAppContext().getGlobalStorage().remove(traceId);
                    if (traceObj instanceof JsonElement) {
                        bodyJson.add("neo_response_headers", (JsonElement) traceObj);
                    }

                    NetworkBridgeCommand.this.notifySuccess(200, "", bodyJson);
                } else {
                    container.getAppContext().getGlobalStorage().remove(traceId);
                    String errorMsg = response.message() != null ? response.message() : "";
                    JsonObject respBody;
                    if (response.body() == null) {
                        respBody = new JsonObject();
                    } else {
                        // A non-200 body is parsed as JSON where possible; otherwise the data
                        // carries an error field with the exception text. The status message, or
                        // an empty string, becomes the message.
                        String bodyText = response.body().string();
                        try {
                            respBody = new Gson().fromJson(bodyText, JsonObject.class);
                        } catch (Exception e) {
                            respBody = new JsonObject();
                            respBody.addProperty("error", e.toString());
                        }
                    }
                    NetworkBridgeCommand.this.notifySuccess(502, errorMsg, respBody);
                }
                } catch (java.io.IOException e) {
                    NetworkBridgeCommand.this.notifySuccess(502, e.getMessage(), new JsonObject());
                }

            }
        });
        // The pending reply carries an empty object as data.
        return this.buildResult(201, "pending", new JsonObject());
    }

    @Override
    public final @NonNull String getAction() {
        return "network";
    }
}
