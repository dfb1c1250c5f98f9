/*
 * Answers a page's request for A/B test results. It reads a JSON array of bizTypes from the call
 * arguments and replies with a JSON object whose "result" holds the results for those types, or
 * all results when the array is empty. Error callbacks use -2 when ABTestUtils.config is empty and
 * -3 when a requested type has no non-null config entry.
 */
package com.sankuai.eh.component.web.bridge;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sankuai.eh.component.service.utils.ABTestUtils;
import com.sankuai.eh.component.service.utils.JSON;

import java.util.HashMap;

public class EHGetABInfoJsHandler extends EHBaseJsHandler {

    @Override
    final public void handle() {
        String result;
        String bizTypes = jsBean().argsJson.optString("bizTypes", "[]");
        // An empty config is treated as the SDK not being ready, so no arguments are parsed.
        if (ABTestUtils.config.size() == 0) {
            result = "-2";
        } else {
            JsonArray jabsActivityArray = JSON.getAsArray(JSON.parseJson(bizTypes));
            JsonObject jsonObject = new JsonObject();
            if (jabsActivityArray.size() == 0) {
                jsonObject.add("result", JSON.parseJson(ABTestUtils.getWinkResults().toString()));
            } else {
                HashMap<String, String> winResults = new HashMap<>();
                HashMap<?, ?> results = ABTestUtils.getWinkResults();
                // stays null unless an unknown bizType is found
                String winResultJson = null;
                // Stops at the first type lacking a non-null config entry; for example, ["a","x"]
                // with only "a" configured sets the "-3" marker and drops the partial map.
                for (JsonElement e : jabsActivityArray) {
                    if (ABTestUtils.config.get(e.getAsString()) != null
                            && !ABTestUtils.config.get(e.getAsString()).isJsonNull()) {
                        String winWD = results.get(e.getAsString()).toString();
                        winResults.put(e.getAsString(), winWD);
                    } else {
                        winResultJson = "-3";
                        break;
                    }
                }
                if (winResultJson == null) {
                    winResultJson = JSON.toJson3(winResults);
                    jsonObject.add("result", JSON.parseJson(winResultJson));
                } else {
                    jsonObject = null;
                }
            }
            // Errors travel as the marker strings "-2" and "-3", which the checks below turn into
            // error callbacks; any other string is sent as the reply.
            result = jsonObject == null ? "-3" : JSON.toJson3(jsonObject);
        }

        if (result == null) {
            jsCallbackError(-3, "can't find ABInfo");
        } else if (result.equals("-2")) {
            jsCallbackError(-2, "SDK is not ready");
        } else if (result.equals("-3")) {
            jsCallbackError(-3, "bizType is invalid, plz check it.");
        } else {
            jsCallback(result);
        }

    }

}
