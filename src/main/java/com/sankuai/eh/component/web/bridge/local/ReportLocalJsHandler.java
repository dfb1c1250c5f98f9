/*
 * Reads the "params" member of args as a JSON string, parses it into a map, tags it with name
 * ehc.module.custom and reports it through EHTrace. It then replies with the wrapped params plus
 * default status fields.
 */
package com.sankuai.eh.component.web.bridge.local;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sankuai.eh.component.service.tools.EHTrace;
import com.sankuai.eh.component.service.utils.JSON;

import java.util.Map;

public class ReportLocalJsHandler extends EHLocalJsHandler {

    @Override
    public final void handle() {
        final JSON.Builder builder = new JSON.Builder();

        final JsonElement params = JSON.getMember(args, "params");
        builder.json.add("data", params);

        final JsonObject json = builder.json;

        try {
            // getAsString throws when params is absent or is an object or array. That exception is
            // caught below and reported, and the callback is still sent.
            String dataStr = json.get("data").getAsString();
            Map<String, Object> data = JSON.fromJsonString(dataStr, new TypeToken<Map<String, Object>>() {
            }.getType());
            data.put("name", "ehc.module.custom");
            EHTrace.report("report", data, null);
        } catch (Exception e) {
            EHTrace.reportException(e);
        }

        JsonObject result = json;
        if (result == null) {
            result = new JsonObject();
        }
        final JSON.Builder callbackBuilder = new JSON.Builder(result);
        // The defaults status "success" and statusCode 1 are added only when absent, so the reply
        // does not show whether the report failed.
        if (!result.has("status")) {
            callbackBuilder.addString("status", "success");
        }
        if (!result.has("statusCode")) {
            callbackBuilder.addLong("statusCode", 1);
        }
        sendCallback(callbackBuilder.toString());
    }
}
