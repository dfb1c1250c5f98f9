/*
 * Builds a list of DyComponetModel instances from a JSON array, one per element. An element counts
 * only if its view_data and log_data strings, when present, parse as JSON objects. The parsed
 * values are not stored, so each model stays empty.
 */
package com.sankuai.waimai.platform.domain.core.goods;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DyComponetModel {

    /**
     * Never returns null: a null or empty array gives an empty list. A non-object element still
     * adds an entry, because a null json skips the checks. Example: for three elements where the
     * second has log_data "{", the result has two entries.
     */
    public static List<DyComponetModel> parseJsonArray(JSONArray jsonArray) {
        List<DyComponetModel> dyComponetModelList = new ArrayList<>();

        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                try {
                    DyComponetModel dyComponetModel = new DyComponetModel();
                    if (null != json) {
                        json.optString("component_id", "");
                        String view_data = json.optString("view_data", "");
                        if (!TextUtils.isEmpty(view_data)) {
                            // only validates the JSON; a malformed value skips this entry
                            new JSONObject(view_data);
                        }

                        String log_data = json.optString("log_data", "");
                        if (!TextUtils.isEmpty(log_data)) {
                            new JSONObject(log_data);
                        }
                    }
                    dyComponetModelList.add(dyComponetModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return dyComponetModelList;
    }
}
