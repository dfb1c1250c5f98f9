/*
 * Collects a page URL and options, encodes them as query parameters of a fixed-scheme browser URI,
 * and parses that URI back into a Bundle to build a NeoComponent. Options are plain fields, and
 * plugins are appended through addPlugin before buildUri or buildComponent runs.
 */
package com.meituan.android.neohybrid.framework.builder;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.framework.compat.NeoCompat;
import com.meituan.android.neohybrid.framework.container.NeoComponent;
import com.meituan.android.neohybrid.protocol.utils.UriUtils;

public class NeoBuilder {

    public final String url;
    /**
     * Each element is a plugin config object tagged with its plugin_name; the whole array is sent
     * as one JSON parameter, and only when it is non-empty.
     */
    public final JsonArray pluginConfigs;
    public boolean preload;
    public JsonObject businessParams;
    public JsonObject reportParams;
    public JsonObject bundleInfo;
    public String scene;
    public String pageType;

    public NeoBuilder(String url) {
        this.url = url;
        this.pluginConfigs = new JsonArray();
    }

    public final NeoComponent buildComponent(Context context) {
        Uri uri = this.buildUri();
        Bundle bundle = new Bundle();
        if (uri != null) {
            // The bundle is filled from the query of the URI just built, so whatever buildUri
            // encodes is what NeoCompat receives.
            UriUtils.parseQueryIntoBundle(uri, bundle);
        }
        // buildUri writes page_type only when pageType is non-empty, so this default covers the
        // unset case.
        if (!bundle.containsKey("page_type")) {
            bundle.putString("page_type", "component");
        }
        NeoCompat neoCompat = new NeoCompat(context, bundle);
        return new NeoComponent(context, neoCompat);
    }


    public final Uri buildUri() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("meituanpayment");
        builder.authority("neo.meituan.com");
        builder.appendPath("browser");
        builder.appendQueryParameter("url", this.url);
        if (!TextUtils.isEmpty(this.scene)) {
            builder.appendQueryParameter("neo_scene", this.scene);
        }

        if (!TextUtils.isEmpty(this.pageType)) {
            builder.appendQueryParameter("page_type", this.pageType);
        }

        // Always present: preload is written as 1 or 0, and the RTL flag is fixed at 0.
        builder.appendQueryParameter("is_preload", this.preload ? "1" : "0");
        builder.appendQueryParameter("is_rtl_locale", "0");
        JsonElement params;
        // JSON objects are sent as their string form, which Uri.Builder percent-encodes; null
        // fields add no parameter.
        if (this.businessParams != null) {
            params = this.businessParams;
            builder.appendQueryParameter("business_params", params.toString());
        }

        if (this.reportParams != null) {
            params = this.reportParams;
            builder.appendQueryParameter("report_params", params.toString());
        }

        if (this.bundleInfo != null) {
            params = this.bundleInfo;
            builder.appendQueryParameter("bundle_info", params.toString());
        }

        if (this.pluginConfigs.size() > 0) {
            builder.appendQueryParameter("plugin_config", this.pluginConfigs.toString());
        }

        return builder.build();
    }


    public final NeoBuilder addPlugin(String pluginName, @Nullable JsonObject config) {
        // Mutates the caller's object by adding plugin_name and stores that same instance, so
        // later changes to it still show up in the URI.
        config.addProperty("plugin_name", pluginName);
        this.pluginConfigs.add(config);
        return this;
    }
}
