/*
 * Forwards a page's analytics event to the statistic service. The request's string fields and its
 * val_lab and tag objects pass through unchanged, and 200 returns without waiting for the report.
 */
package com.meituan.android.neohybrid.app.base.bridge.command;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;

public class LxBridgeCommand extends NeoBridge {

    @Override
    public final JsonObject handle(ContainerContext container, JsonObject data) {
        // Each string field is required; a missing one makes get return null, and getAsString then
        // throws.
        String category = data.get("category").getAsString();
        String pageKey = data.get("page_info_key").getAsString();
        String logType = data.get("log_type").getAsString();
        String logKey = data.get("val_cid").getAsString();
        String logId = data.get("val_bid").getAsString();
        JsonObject val_lab = data.getAsJsonObject("val_lab");
        JsonObject customTags = data.getAsJsonObject("tag");
        container.getAppContext().getServiceManager().getStatisticService().reportLx(container, category, pageKey, logType, logKey, logId, val_lab, customTags);
        return buildResult(200, "", null);
    }

    @Override
    public final @NonNull String getAction() {
        return "lx";
    }
}
