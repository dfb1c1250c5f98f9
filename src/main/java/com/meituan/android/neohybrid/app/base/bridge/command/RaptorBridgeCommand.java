/*
 * Handles the "raptor" bridge action by reading a metric name, a tags object and a list of numbers
 * from the parameters. It passes them, with the context, to the app's statistic service through
 * reportRaptor.
 */
package com.meituan.android.neohybrid.app.base.bridge.command;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.services.StatisticService;

import java.util.ArrayList;

public class RaptorBridgeCommand extends NeoBridge {

    @NonNull
    @Override
    public final String getAction() {
        return "raptor";
    }

    @Override
    public final JsonObject handle(ContainerContext context, JsonObject param) {
        StatisticService statisticService = context.getAppContext().getServiceManager().getStatisticService();
        // Keys are not checked first: Gson's get returns null for a missing "name" or "values", so
        // the call throws. A missing "tags" passes null on.
        String name = param.get("name").getAsString();
        JsonObject tags = param.getAsJsonObject("tags");
        JsonArray valuesJson = param.get("values").getAsJsonArray();
        ArrayList<Float> valueList = new ArrayList<>();
        // Each element becomes a float, so [1, 2.5] gives [1.0f, 2.5f].
        for (int i = 0; i < valuesJson.size(); i++) {
            valueList.add(valuesJson.get(i).getAsFloat());
        }

        statisticService.reportRaptor(context, name, tags, valueList);
        return buildResult(200, "", null);
    }
}
