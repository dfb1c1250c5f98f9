// Stand-in for the point-of-interest deserializer of the bundled model SDK: binds the JSON with a plain Gson.
package com.sankuai.meituan.model.datarequest.poi;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.sankuai.meituan.model.dao.Poi;
import com.sankuai.meituan.model.datarequest.Constants;

import java.lang.reflect.Type;

public class PoiDeserializer implements JsonDeserializer<Poi> {
    @Override
    public Poi deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return Constants.gson.fromJson(json, typeOfT);
    }
}
