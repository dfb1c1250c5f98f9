/*
 * A runtime exception that packs a code, a message and the raw response into a JsonObject and
 * reports that JSON as its message.
 */
package com.meituan.android.recce.common.bridge.request.exception;

import com.google.gson.JsonObject;

public class RecceRequestException extends RuntimeException {
    public final JsonObject json = new JsonObject();

    public RecceRequestException(int code, String message, String response) {
        super(message);

        this.json.addProperty("code", code);
        this.json.addProperty("msg", message);
        this.json.addProperty("response", response);
    }

    @Override
    public final String getMessage() {
        // Example: code 500, message "fail" and response "x" give
        // {"code":500,"msg":"fail","response":"x"}.
        return json.toString();
    }
}
