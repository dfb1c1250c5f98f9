// Stand-in for the group platform's order reader: reads an order from JSON with plain Gson rules.
package com.sankuai.meituan.model.datarequest.order;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.sankuai.meituan.model.dao.Order;

import java.lang.reflect.Type;

public class OrderDeserializer implements JsonDeserializer<Order> {
    @Override
    public Order deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return new Gson().fromJson(json, Order.class);
    }
}
