/*
 * Builds a Filter by hand from one JSON object. Four string fields are copied, then "values" is
 * flattened into an insertion-ordered string map, whether it arrives as a single object or as an
 * array of objects.
 */
package com.sankuai.meituan.model.datarequest.dealfilter;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

public class FilterDeserializer implements JsonDeserializer<Filter> {

    @Override
    public final Filter deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();

        Filter filter = new Filter();

        // These four keys and "values" must be present; a missing key makes get return null and
        // the call throws.
        filter.setName(jsonObject.get("name").getAsString());
        filter.setSelectkey(jsonObject.get("selectkey").getAsString());
        filter.setShowtype(jsonObject.get("showtype").getAsString());
        filter.setType(jsonObject.get("type").getAsString());
        
        // values 可能是对象数组，也可能是单个对象
        Map<String, String> valuesMap = new LinkedHashMap<String, String>();
        JsonElement values = jsonObject.get("values");
        if (values.isJsonArray()) {
            JsonArray valuesArray = jsonObject.get("values").getAsJsonArray();
            // All array entries go into one map, so a repeated key keeps its first position but
            // takes the later value: [{"a":"1"},{"b":"2","a":"3"}] yields a=3, b=2. Every entry
            // must be an object and every value a primitive, or getAs throws.
            for (JsonElement element : valuesArray) {
                for (Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                    valuesMap.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        } else {
            JsonObject valuesObject = values.getAsJsonObject();
            for (Entry<String, JsonElement> entry : valuesObject.entrySet()) {
                valuesMap.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        filter.setValues(valuesMap);
        
        return filter;
    }

}
