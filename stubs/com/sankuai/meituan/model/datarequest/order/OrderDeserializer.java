// Stand-in for the order deserializer of the bundled model SDK: binds the JSON with a plain Gson.
package com.sankuai.meituan.model.datarequest.order;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.datarequest.Constants;

import java.lang.reflect.Type;

public class OrderDeserializer implements JsonDeserializer<Order> {
    @Override
    public Order deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return Constants.gson.fromJson(json, typeOfT);
    }
}
