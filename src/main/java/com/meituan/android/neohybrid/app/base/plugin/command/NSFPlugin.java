/*
 * Plugin that, when a container initializes with a non-empty nsf value in its "nsf" plugin config,
 * produces a response for it and publishes that response through container storage. A preset
 * response string in the config is used as is; otherwise the plugin posts to the nsf value through
 * the network service, using the configured headers and params. Every outcome goes through
 * sendNsfResponse. That method wraps code, message, options and data into one JSON object, stores
 * it under "nsf_response_data_" plus nsf, and calls any NeoCallback stored under
 * "nsf_request_callback_" plus nsf. A per-request trace id keys the response headers that are
 * looked up in global storage.
 */
package com.meituan.android.neohybrid.app.base.plugin.command;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.callback.NeoCallback;
import com.meituan.android.neohybrid.protocol.config.NSFConfig;
import com.meituan.android.neohybrid.protocol.container.ContainerConfig;
import com.meituan.android.neohybrid.protocol.context.AppContext;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.lifecycle.AppLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifeCycleObserverAdapter;
import com.meituan.android.neohybrid.protocol.lifecycle.WebPageLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.plugin.NeoPlugin;
import com.meituan.android.neohybrid.protocol.utils.GsonProvider;
import com.meituan.android.neohybrid.protocol.utils.MD5Utils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.List;

public class NSFPlugin implements NeoPlugin {

    @Override
    public final WebPageLifeCycleObserver getWebPageLifeCycleObserver() {
        return null;
    }

    @Override
    public final ContainerLifeCycleObserver getContainerLifeCycleObserver() {
        return new ContainerLifeCycleObserverAdapter() {

            // The response is stored before the callback lookup, so a reader that arrives later
            // can still find it, while a NeoCallback already stored under the matching key
            // receives the same object immediately.
            public final void sendNsfResponse(final ContainerContext context, final String nsf,
                                              int code, String msg,
                                              JsonObject options,
                                              JsonObject data) {
                JsonObject responseJsonObj = new JsonObject();
                responseJsonObj.addProperty("code", code);
                responseJsonObj.addProperty("message", msg);
                // Missing options or data become empty objects, so every response carries all four
                // fields. For example, a failure yields
                // {"code":502,"message":...,"options":{},"data":{}}.
                if (options == null) {
                    responseJsonObj.add("options", new JsonObject());
                } else {
                    responseJsonObj.add("options", options);
                }
                if (data == null) {
                    responseJsonObj.add("data", new JsonObject());
                } else {
                    responseJsonObj.add("data", data);
                }

                context.getContainerStorage().put("nsf_response_data_" + nsf, responseJsonObj);

                Object callbackObject = context.getContainerStorage().get("nsf_request_callback_" + nsf);
                if (callbackObject instanceof NeoCallback) {
                    NeoCallback neoCallback = (NeoCallback) callbackObject;
                    neoCallback.callback(responseJsonObj);
                }
                context.getAppContext().getServiceManager().getLoggerService().log("#start nsf response", "NSFPlugin");
            }

            @Override
            public final void onInit(final ContainerContext context) {
                AppContext appContext = context.getAppContext();
                ContainerConfig containerConfig = context.getContainerConfig();
                // The "nsf" config is read without a null check, so a container reaching onInit
                // needs one; an empty nsf value makes onInit do nothing.
                NSFConfig nsfConfig = (NSFConfig) containerConfig.getPluginConfig("nsf");

                String nsf = nsfConfig.getNsf();

                if (!TextUtils.isEmpty(nsf)) {
                    appContext.getServiceManager().getLoggerService().log("#start nsf=" + nsf, "NSFPlugin");

                    // A preset response skips the network entirely and is always sent with code
                    // 200, an empty message and data_source "preset".
                    if (!TextUtils.isEmpty(nsfConfig.getNsfResponse())) {
                        JsonObject responseJsonObj = GsonProvider.getGson().fromJson(nsfConfig.getNsfResponse(), JsonObject.class);
                        JsonObject metaJsonobj = new JsonObject();
                        metaJsonobj.addProperty("data_source", "preset");
                        sendNsfResponse(context, nsf, 200, "", metaJsonobj, responseJsonObj);
                        return;
                    }

                    // 如果有 http header 则使用，否则用空的 JsonObject；
                    JsonObject headerJsonobj;
                    if (!TextUtils.isEmpty(nsfConfig.getNsfHeaders())) {
                        headerJsonobj = GsonProvider.getGson().fromJson(nsfConfig.getNsfHeaders(), JsonObject.class);
                    }else {
                        headerJsonobj = new JsonObject();
                    }
                    // A fresh id is generated for each request; it is sent as a header and later
                    // used as the global-storage key for this request's response headers.
                    final String traceId = MD5Utils.generateId();
                    headerJsonobj.addProperty("neo_request_trace_id", traceId);

                    JsonObject bodyJsonObj;
                    if (!TextUtils.isEmpty(nsfConfig.getNsfParams())) {
                        bodyJsonObj = GsonProvider.getGson().fromJson(nsfConfig.getNsfParams(), JsonObject.class);
                    } else {
                        bodyJsonObj = new JsonObject();
                    }
                    // container_nsf=1 is always added to the body, replacing any param of the same
                    // name taken from the config.
                    bodyJsonObj.addProperty("container_nsf", 1);

                    appContext.getServiceManager().getNetworkService().requestPost(context, nsf, headerJsonobj, bodyJsonObj, new Callback<ResponseBody>() {
                        @Override
                        public final void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Failure also removes the trace entry from global storage; a null
                            // Throwable gives the message "failed".
                            context.getAppContext().getGlobalStorage().remove(traceId);
                            sendNsfResponse(context, nsf, 502, t != null ? t.getMessage() : "failed",
                                    null, null);
                        }

                        @Override
                        public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            int respCode = response.code();
                            String respMsg = response.message();
                            ResponseBody body = response.body();

                            // Only HTTP 200 with a body is parsed; any other code, a null body, or
                            // an exception while reading or parsing falls through to the 502 path
                            // below.
                            if (respCode == 200 && body != null) {
                                try {
                                    JsonObject responseJsonObj = GsonProvider.getGson().fromJson(body.string(), JsonObject.class);
                                    List<Header> headers = response.headers();
                                    // 写入 response headers by neo_request_trace_id
                                    Object entry = context.getAppContext().getGlobalStorage().remove(traceId);
                                    if (entry instanceof JsonElement) {
                                        responseJsonObj.add("neo_response_headers", (JsonElement) entry);
                                    }
                                    // The value defaults to "0" when the header is absent, and the
                                    // first header named exactly neo_network_duration wins.
                                    String neo_network_duration = "0";
                                    for (int i = 0; i < headers.size(); i++) {
                                        if ("neo_network_duration".equals(headers.get(i).name)) {
                                            neo_network_duration = headers.get(i).value;
                                            break;
                                        }
                                    }
                                    JsonObject metaJsonobj = new JsonObject();
                                    metaJsonobj.addProperty("neo_network_duration", neo_network_duration);
                                    metaJsonobj.addProperty("data_source", "network");
                                    sendNsfResponse(context, nsf, 200, respMsg,
                                            metaJsonobj, responseJsonObj);
                                    return;
                                } catch (Exception ignore) {
                                }
                            }

                            // This point is reached on a non-200 code, a null body or a swallowed
                            // exception; removing the trace entry again does no harm if the
                            // earlier remove already ran.
                            context.getAppContext().getGlobalStorage().remove(traceId);

                            // The message combines code and message, e.g. a 404 with message "Not
                            // Found" gives "responseCode=404;message=Not Found".
                            sendNsfResponse(context, nsf, 502, "responseCode=" + respCode + ";message=" + respMsg,
                                    null, null);
                        }
                    });
                }
            }
        };
    }

    @Override
    public final AppLifeCycleObserver getAppLifeCycleObserver() {
        return null;
    }
}
