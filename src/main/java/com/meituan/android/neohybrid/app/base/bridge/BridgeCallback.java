/*
 * Delivers a late result to a bridge that answered pending. A doc prefetch or NSF bridge stores
 * one of these in container storage. When the result arrives, callback marks it as not prepared
 * and forwards code, message and data through that bridge's notifySuccess.
 */
package com.meituan.android.neohybrid.app.base.bridge;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.app.base.bridge.command.NSFBridgeCommand;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.callback.NeoCallback;
import com.meituan.android.neohybrid.protocol.utils.JsonUtils;

public final class BridgeCallback  implements NeoCallback {
    public final NeoBridge bridge;
    public final int kind;

    @Override
    public final void callback(Object result) {
        // kind 0 answers a doc prefetch bridge, any other kind an NSF bridge
        switch (kind) {
            case 0 : {
                DocPrefetchBridge docPrefetchBridge = (DocPrefetchBridge) bridge;
                JsonObject jsonObject;
                // Anything that is not a JsonObject, null included, is reported as code 502 with
                // no data.
                if (result instanceof JsonObject) {
                    jsonObject = (JsonObject) result;
                    docPrefetchBridge.markPrepared(jsonObject, Boolean.FALSE);
                    // Missing fields fall back to code 502, an empty message and an empty data
                    // object.
                    docPrefetchBridge.notifySuccess(JsonUtils.getInt(jsonObject, "code", 502), JsonUtils.getString(jsonObject, "message", ""), JsonUtils.getDataObject(jsonObject, new JsonObject()));
                    return;
                }
                docPrefetchBridge.notifySuccess(502, "", null);
                return;
            }
            default : {
                NSFBridgeCommand nsfBridge = (NSFBridgeCommand) bridge;
                JsonObject jsonObject;
                if (result instanceof JsonObject) {
                    jsonObject = (JsonObject) result;
                    nsfBridge.recordNetworkMeta(jsonObject, Boolean.FALSE);
                    Object[] response = nsfBridge.unpackResponse(jsonObject);
                    // The casts follow unpackResponse's array layout of code, message and body, in
                    // that order.
                    nsfBridge.notifySuccess((Integer) response[0], (String) response[1], (JsonObject) response[2]);
                    return;
                }
                nsfBridge.notifySuccess(502, "nsf result not json", null);
                return;
            }
        }

    }

    public BridgeCallback(NeoBridge bridge, int i) {
        this.kind = i;
        this.bridge = bridge;
    }

}
