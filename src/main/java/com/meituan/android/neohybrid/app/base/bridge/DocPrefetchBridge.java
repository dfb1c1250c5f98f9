/*
 * Serves a prefetched document response to the page. handle looks up a result stored under the
 * requested URL and returns it at once. Otherwise it registers a BridgeCallback under a URL-keyed
 * callback entry and answers 201 pending, so the result can be pushed later through that callback.
 */
package com.meituan.android.neohybrid.app.base.bridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.container.ContainerStorage;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.utils.JsonUtils;

public class DocPrefetchBridge extends NeoBridge {
    public static final int DOC_PREFETCH_TYPE = 0;

    @Override
    public final JsonObject handle(ContainerContext container, JsonObject data) {
        String url = JsonUtils.getString(data, "doc_prefetch_url", "");
        if (TextUtils.isEmpty(url)) {
            // A missing or empty URL yields 400 with an empty data object.
            return buildResult(400, "", new JsonObject());
        }
        ContainerStorage containerStorage = container.getContainerStorage();
        Object obj = containerStorage.get("doc_prefetch_data_" + url);
        if (obj instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) obj;
            // Data already in storage is marked prepared, while data arriving through the callback
            // is marked not prepared.
            markPrepared(jsonObject, Boolean.TRUE);
            return buildResult(JsonUtils.getInt(jsonObject, "code", 502), JsonUtils.getString(jsonObject, "message", ""), JsonUtils.getDataObject(jsonObject, new JsonObject()));
        }
        containerStorage.put("doc_prefetch_callback_" + url, new BridgeCallback(this, DOC_PREFETCH_TYPE));
        return buildResult(201, "pending", null);
    }

    @Override
    public final @NonNull String getAction() {
        return "doc_prefetch_nsf";
    }


    /**
     * Replaces the options object with a new one that keeps only neo_network_duration, defaulting
     * to "0", and the prepared flag. Any other option keys are dropped.
     */
    public final void markPrepared(JsonObject jsonObject, Boolean isPrepared) {
        JsonUtils.Builder builder = new JsonUtils.Builder();
        builder.put("neo_network_duration", JsonUtils.getString(jsonObject.getAsJsonObject("options"), "neo_network_duration", "0"));
        builder.put("is_prepared_data", isPrepared);
        jsonObject.add("options", builder.json);
    }
}
