/*
 * Hands the page the response of the NSF request configured for this container. handle checks
 * nsf_path against the path in the container's nsf plugin config. It then returns a stored
 * response at once, or registers a BridgeCallback so the response arrives later through
 * notifySuccess. recordNetworkMeta copies timing and source options onto this bridge, and
 * unpackResponse splits a response into code, message and data for both paths.
 */
package com.meituan.android.neohybrid.app.base.bridge.command;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.app.base.bridge.BridgeCallback;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.config.NSFConfig;
import com.meituan.android.neohybrid.protocol.container.ContainerStorage;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;

public class NSFBridgeCommand extends NeoBridge {
    public static final int NSF_TYPE = 0;

    @Override
    public final JsonObject handle(ContainerContext container, JsonObject data) {
        String path = (data.get("nsf_path")).getAsString();
        if (TextUtils.isEmpty(path)) {
            return this.buildResult(400, "Bad Request", null);
        }

        // A path is served only when the config holds a non-empty NSF path equal to it; an empty
        // config path gives 403 and a different one 404.
        NSFConfig config = (NSFConfig) container.getContainerConfig().getPluginConfig("nsf");
        String nsf = config.getNsf();
        if (TextUtils.isEmpty(nsf)) {
            return this.buildResult(403, "Forbidden", null);
        }

        if (!path.equals(nsf)) {
            return this.buildResult(404, "Not Found", null);
        }

        // Stored responses and pending callbacks use separate keys built from the same path.
        String nsf_response_data_ = "nsf_response_data_" + path;
        ContainerStorage containerStorage = container.getContainerStorage();
        Object obj = containerStorage.get(nsf_response_data_);
        if (obj instanceof JsonObject) {
            JsonObject response = (JsonObject) obj;
            this.recordNetworkMeta(response, Boolean.TRUE);
            Object[] objArr = unpackResponse(response);
            return this.buildResult((Integer) objArr[0], (String) objArr[1], (JsonObject) objArr[2]);
        } else {
            String nsf_request_callback_ = "nsf_request_callback_" + path;
            // Kind 1 sends this bridge down BridgeCallback's NSF branch.
            containerStorage.put(nsf_request_callback_, new BridgeCallback(this, 1));
            return buildResult(201, "pending", null);
        }
    }

    @Override
    public final @NonNull String getAction() {
        return "nsf";
    }

    /**
     * Needs an options object on the response. A duration text such as "120" becomes the long 120,
     * and a missing one gives 0.
     */
    public final void recordNetworkMeta(JsonObject response, Boolean isPrepared) {
        long duration = 0L;
        String durationText = "0";
        if (response.get("options").getAsJsonObject().has("neo_network_duration")) {
            durationText = response.get("options").getAsJsonObject().get("neo_network_duration").getAsString();
        }

        if (durationText != null) {
            duration = Long.parseLong(durationText);
        }

        this.addOption("network_duration", duration);
        this.addOption("is_prepared_data", isPrepared);
        String dataSource = "";
        if (response.get("options").getAsJsonObject().has("data_source")) {
            dataSource = response.get("options").getAsJsonObject().get("data_source").getAsString();
        }

        this.addOption("data_source", dataSource);
    }

    /**
     * Returns code, message and data: a missing code gives 502, a non-string message is kept as
     * its JSON text, and non-object data becomes an empty object.
     */
    public final Object[] unpackResponse(JsonObject response) {


        int code = 502;
        if (response.has("code")) {
            code = response.get("code").getAsInt();
        }

        String message = "";
        if (response.has("message") && !response.get("message").isJsonNull()) {
            message = response.get("message").isJsonPrimitive() ? response.get("message").getAsString() : response.get("message").toString();
        }

        JsonObject body = new JsonObject();
        if (response.has("data") && response.get("data").isJsonObject()) {
            body = response.getAsJsonObject("data");
        }

        return new Object[]{code, message, body};
    }

}
