/*
 * Forwards a metric report from a Recce page to the "raptor" bridge as a JSON object of name, tags
 * and values, without waiting for a result.
 */
package com.meituan.android.neohybrid.kernel.recce.customapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.recce.bridge.RecceInterface;

public class RaptorRecceCustomApi extends NeoBaseRecceCustomApi {

    public RaptorRecceCustomApi(ContainerContext containerContext) {
        super(containerContext);
    }

    @RecceInterface(paramsList = {"tags", "name", "values"}
    )
    public byte[] reportRaptor(JsonObject tags, String name, JsonArray values) {
        JsonObject params = new JsonObject();
        params.addProperty("name", name);
        params.add("tags", tags);
        params.add("values", values);
        // No callback is given, and the constant reply "1" is returned whether or not the bridge
        // succeeds.
        containerContext.getAppContext().getBridgeManager().createBridgeCommand("raptor").execute2(containerContext, "", params.toString(),null);
        return "1".getBytes();
    }
}
