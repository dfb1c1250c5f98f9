/*
 * Implements DataService on top of the PayContainerData decoded from the hosting activity's
 * intent. The constructor decodes and validates the data once and triggers a downgrade through the
 * domain service when the data is not legal. After that, every getter reads from the stored data.
 */
package com.meituan.android.pay.common.component.container.service.impl;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.pay.base.utils.serialize.JsonFinder;
import com.meituan.android.pay.common.component.container.PayContainerAPI;
import com.meituan.android.pay.common.component.container.data.PayContainerData;
import com.meituan.android.pay.common.component.container.service.ContainerContext;
import com.meituan.android.pay.common.component.container.service.DataService;

public class ContainerDataService implements DataService {

    public PayContainerData data;

    /**
     * context.domain() must already return a working service here, because an illegal payload
     * calls downgrade during construction; when there is no activity, nothing is decoded and data
     * is not set.
     */
    public ContainerDataService(final ContainerContext context) {
        Activity activity = context.activity();

        if (activity != null) {
            data = PayContainerAPI.fromIntent(activity.getIntent());
            if (!PayContainerData.checkLegal(data)) {
                context.domain().downgrade(null);
            }
        }

    }

    @Override
    public final JsonObject businessParams() {

        JsonObject result = data.getBusinessParams();

        if (result != null) {
            // Each call stamps stat_time with the current epoch milliseconds as a string,
            // overwriting any earlier stamp on the same object.
            result.addProperty("stat_time", String.valueOf(System.currentTimeMillis()));
        }

        return result;
    }

    @Override
    public final JsonObject pluginConfigOf(final String pluginName) {
        JsonFinder finder = JsonFinder.of(data.getPluginConfig());
        finder.findByName(pluginName);
        return finder.asJsonObject();
    }

    @Override
    public final JsonObject config() {
        return data.getConfig();
    }

    @Override
    public final JsonArray pluginConfig() {
        return data.getPluginConfig();
    }

    @Override
    public final String scene() {
        return data.getScene();
    }

    @Override
    public final String url() {
        return data.getUrl();
    }
}
