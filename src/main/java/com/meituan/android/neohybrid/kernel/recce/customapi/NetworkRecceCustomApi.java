/*
 * Turns a Recce network request into a call of the "network" bridge. Path, params and headers are
 * bundled into one JSON config string.
 */
package com.meituan.android.neohybrid.kernel.recce.customapi;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.bridge.RecceInterfaceCallback;

public class NetworkRecceCustomApi extends NeoBaseRecceCustomApi {
    public NetworkRecceCustomApi(ContainerContext containerContext) {
        super(containerContext);
    }

    @RecceInterface(
            paramsList = {"path", "params", "headers", "callback"}
    )
    public void networkRequest(String path, JsonObject params, JsonObject headers, RecceInterfaceCallback recceInterfaceCallback) {

        JsonObject config = new JsonObject();

        config.addProperty("path", path);

        config.add("params", params);

        config.add("headers", headers);

        // Mode 1 lets the response's code member decide the outcome. A code of 200 calls onSuccess
        // with the data text; any other code calls onFail with the code, message and data.
        containerContext.getAppContext().getBridgeManager().createBridgeCommand("network").execute2(containerContext, "", config.toString(), new BridgeResultCallback(recceInterfaceCallback, 1));

    }

}
