// Stand-in for the group platform's place (POI) reader: reads a place from JSON with plain Gson rules.
package com.sankuai.meituan.model.datarequest.poi;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.sankuai.meituan.model.dao.Poi;

import java.lang.reflect.Type;

public class PoiDeserializer implements JsonDeserializer<Poi> {
    @Override
    public Poi deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return new Gson().fromJson(json, Poi.class);
    }
}
