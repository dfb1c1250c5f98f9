/*
 * Adapts a JSONObject to ParamCollector.ParamWriter: each put adds a JSON entry, and GPS stability
 * is read from the FusionLocationManager2 singleton.
 */
package com.meituan.android.common.locate.fusionlocation;

import com.meituan.android.common.locate.controller.ParamCollector;

import org.json.JSONException;
import org.json.JSONObject;

class JsonParamWriter implements ParamCollector.ParamWriter {

    public final JSONObject params;
    @Override
    public final int getGpsStability() {
        return FusionLocationManager2.getInstance().gpsStability;
    }
    public JsonParamWriter(JSONObject params) {
        this.params = params;
    }

    @Override
    public final void put(String name, Object value) {
        try {
            params.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
