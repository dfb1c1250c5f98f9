/*
 * Resolves a named container configuration, preferring the remotely fetched map held by its owner
 * and falling back to a built-in JSON definition when that map has no entry for the key. The
 * result is a deep copy, so callers may edit it without touching the shared remote or parsed data.
 */
package com.meituan.android.pay.common.component.container.remote;

import com.google.gson.JsonObject;
import com.meituan.android.paybase.utils.CatchException;
import com.meituan.android.paybase.utils.GsonProvider;

import java.util.Map;

final class PayContainerRemoteConfigLookup implements PayContainerRemoteConfig {

    private final PayContainerRemoteConfigImpl owner;

    PayContainerRemoteConfigLookup(final PayContainerRemoteConfigImpl owner) {
        this.owner = owner;
    }

    @Override
    public final JsonObject get(final String key) {
        // The owner's fetched value is treated as a map from configuration name to JSON object; it
        // may be null before any remote value exists, which sends every key to the built-in
        // fallback.
        Map<String, JsonObject> value = (Map<String, JsonObject>) owner.value;

        JsonObject config = value != null ? value.get(key) : null;

        if (config == null) {
            // 获取内置Configs
            config = (JsonObject) CatchException.execute(new CatchException.ReturnedRunnable() {
                @Override
                public final Object run() {
                    // The built-in JSON defines only the pre-cashier key, with three plugin
                    // entries: ui, loading (loading_duration 10000, hidden on timeout) and nsf
                    // (nsf_url /cashier/predisplay); any other key finds no entry here.
                    return GsonProvider.getInstance().fromJson("{\n" +
                            "  \"pre-cashier\": {\n" +
                            "    \"url\": \"recce://pay/wasai_pre_cashier\",\n" +
                            "    \"plugin_config\": [\n" +
                            "      {\n" +
                            "        \"plugin_name\": \"ui\",\n" +
                            "        \"transparent\": true,\n" +
                            "        \"hide_titlebar\": true,\n" +
                            "        \"no_swipe_back\": true,\n" +
                            "        \"push_animation\": false\n" +
                            "      },\n" +
                            "      {\n" +
                            "        \"plugin_name\": \"loading\",\n" +
                            "        \"loading_duration\": 10000,\n" +
                            "        \"loading_timeout_action\": \"hidden\"\n" +
                            "      },\n" +
                            "      {\n" +
                            "        \"plugin_name\": \"nsf\",\n" +
                            "        \"nsf_url\": \"/cashier/predisplay\",\n" +
                            "        \"nsf_headers\": {\n" +
                            "          \"Content-Type\": \"application/x-www-form-urlencoded\"\n" +
                            "        }\n" +
                            "      }\n" +
                            "    ]\n" +
                            "  }\n" +
                            "}", JsonObject.class).get(key).getAsJsonObject();
                }
            }).result;
        }

        // deepCopy keeps a caller's edits from leaking into later lookups for the same key.
        return config != null ? config.deepCopy() : null;
    }
}
