/*
 * Holds the container's launch parameters as Gson-mapped fields and prepares them for a trip
 * through a URI. checkLegal decides whether the data is complete enough to launch. onSerialize and
 * onDeserialize form a pair around a static map in PayContainerDataStorage. Before serializing,
 * the nsf entry's nsf_response object is swapped for a random trace id. After deserializing, that
 * id is looked up and removed from the map, and the object is put back.
 */
package com.meituan.android.pay.common.component.container.data;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.base.utils.serialize.JsonFinder;
import com.meituan.android.payrouter.utils.Tracer;

import java.io.Serializable;
import java.util.UUID;

@Keep
public class PayContainerData implements Serializable {
    @SerializedName("scene")
    private String scene;

    @SerializedName("url")
    private String url;

    @SerializedName("plugin_config")
    private JsonArray pluginConfig;

    @SerializedName("config")
    private JsonObject config;

    @SerializedName("business_params")
    private JsonObject businessParams;

    /**
     * A null object, an empty scene or url, or a missing businessParams fails the check; config
     * and pluginConfig are not checked.
     */
    public static boolean checkLegal(PayContainerData data) {
        return data != null && !TextUtils.isEmpty(data.getScene())
                && !TextUtils.isEmpty(data.getUrl())
                && data.getBusinessParams() != null;
    }

    /**
     * 序列化的时候，无法处理的值
     */
    public PayContainerData onSerialize() {
        // No new object is made: the nsf entry inside pluginConfig is edited in place and this
        // same instance is returned.
        PayContainerData copy = this;
        JsonFinder finder = JsonFinder.from(pluginConfig);
        finder.findInArray("nsf");
        JsonObject nsf = finder.asJsonObject();
        finder = JsonFinder.from(nsf);
        finder.findKey("nsf_response");
        JsonObject nsf_response = finder.asJsonObject();
        // With no nsf entry or no nsf_response object, nothing changes. Otherwise the response is
        // stored under a fresh UUID, so nsf {nsf_response:{…}} becomes nsf
        // {nsf_response_trace:"<that UUID>"}.
        if(nsf_response != null) {
            int traceMode = Tracer.NONE;
            String traceId = UUID.randomUUID().toString();
            PayContainerDataStorage.traceMap.put(traceId, nsf_response);

            nsf.addProperty("nsf_response_trace", traceId);
            nsf.remove("nsf_response");
        }
        return copy;
    }

    /**
     * 反序列化的时候，无法回显的值
     */
    public PayContainerData onDeserialize() {
        PayContainerData copy = this;
        JsonFinder finder = JsonFinder.from(pluginConfig);
        finder.findInArray("nsf");
        JsonObject nsf = finder.asJsonObject();
        finder = JsonFinder.from(nsf);
        finder.findKey("nsf_response");
        JsonObject nsf_response = finder.asJsonObject();
        String traceId = null;
        finder = JsonFinder.from(nsf);
        finder.findKey("nsf_response_trace");
        JsonElement nsf_response_trace = finder.element;
        // Only a primitive trace id is read. Otherwise traceId stays null, a key that onSerialize
        // never stores.
        if (nsf_response_trace instanceof JsonPrimitive) {
            traceId = nsf_response_trace.getAsString();
        }
        Object response = null;
        try {
            // Uses remove rather than get, so each stored response is restored at most once and
            // its map entry is released.
            response = PayContainerDataStorage.traceMap.remove(traceId);
        } catch (Exception ignore) {

        }
        // Restores only when the deserialized nsf has no nsf_response of its own and the stored
        // value is a JSON object, then drops the trace id.
        if(nsf_response == null && response instanceof JsonObject) {
            nsf.add("nsf_response", (JsonObject) response);
            nsf.remove("nsf_response_trace");
        }
        return copy;
    }

    public JsonObject getBusinessParams() {
        return businessParams;
    }

    public JsonObject getConfig() {
        return config;
    }

    public JsonArray getPluginConfig() {
        return pluginConfig;
    }

    public String getScene() {
        return scene;
    }

    public String getUrl() {
        return url;
    }

    public void setBusinessParams(JsonObject businessParams) {
        this.businessParams = businessParams;
    }

    public void setConfig(JsonObject config) {
        this.config = config;
    }

    public void setPluginConfig(JsonArray pluginConfig) {
        this.pluginConfig = pluginConfig;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
