/*
 * Adapts a bridge result, delivered as a JsonObject, to a RecceInterfaceCallback. The mode fixed
 * at construction chooses how the result is translated.
 */
package com.meituan.android.neohybrid.kernel.recce.customapi;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.recce.bridge.RecceInterfaceCallback;

public final class BridgeResultCallback implements NeoBridge.Callback {
    /**
     * In mode 0 the whole object is forwarded as a success. Any other value unpacks the code,
     * message and data members.
     */
    public final int mode;
    public final RecceInterfaceCallback callback;

    public BridgeResultCallback(RecceInterfaceCallback callback, int i) {
        mode = i;
        this.callback = callback;
    }

    @Override
    public final void success(JsonObject jsonObject) {
        switch (mode) {
            case 0:
                callback.onSuccess(jsonObject.toString());
                return;
            default:
                RecceInterfaceCallback recceInterfaceCallback = callback;
                // A "code" member is required. For example,
                // {"code":500,"message":"busy","data":{"x":1}} gives onFail(500, "busy", the text
                // {"x":1}).
                int code = jsonObject.get("code").getAsInt();
                String message = "";
                if (jsonObject.has("message")) {
                    // A primitive message is unwrapped without quotes, and an object or array is
                    // passed as its JSON text. An absent message or a JSON null leaves it empty.
                    message = jsonObject.get("message") == null || jsonObject.get("message").isJsonNull() ? "" : jsonObject.get("message").isJsonPrimitive() ? jsonObject.get("message").getAsString() : jsonObject.get("message").toString();
                }
                String data = "";
                if (jsonObject.has("data")) {
                    // Data is always serialized, so a JSON null data member yields the text null
                    // rather than an empty string.
                    data = jsonObject.get("data") == null ? "" : jsonObject.get("data").toString();
                }
                // Only a code of exactly 200 counts as success, and in that case the message is
                // dropped.
                if (code == 200) {
                    recceInterfaceCallback.onSuccess(data);
                } else {
                    recceInterfaceCallback.onFail(code, message, data);
                }
        }
    }
}
