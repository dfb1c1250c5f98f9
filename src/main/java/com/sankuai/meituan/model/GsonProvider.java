/*
 * Holds one shared Gson configured with custom deserializers for Deal, Order, Filter and Poi.
 * getInstance lazily creates the single provider under the class lock; the constructor registers
 * the four adapters on a builder, and getGson builds the Gson from it on the first call and keeps
 * returning that same object.
 */
package com.sankuai.meituan.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.dao.Poi;
import com.sankuai.meituan.model.datarequest.deal.DealDeserializer;
import com.sankuai.meituan.model.datarequest.dealfilter.Filter;
import com.sankuai.meituan.model.datarequest.dealfilter.FilterDeserializer;
import com.sankuai.meituan.model.datarequest.order.OrderDeserializer;
import com.sankuai.meituan.model.datarequest.poi.PoiDeserializer;

/**
 * 单例，双重检查；
 * 全局为 poi order deal filter 注册自定义反序列化器
 */
public class GsonProvider {

    /**-静态变量保存唯一对象，相当于单例**/
    public static GsonProvider instance;

    public final GsonBuilder gsonBuilder;
    public Gson gson;

    public GsonProvider() {
        gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Deal.class, new DealDeserializer());
        gsonBuilder.registerTypeAdapter(Order.class, new OrderDeserializer());
        gsonBuilder.registerTypeAdapter(Filter.class, new FilterDeserializer());
        gsonBuilder.registerTypeAdapter(Poi.class, new PoiDeserializer());
    }

    /**-单个同步关键字锁-**/
    public static synchronized GsonProvider getInstance() {
        if (instance == null) {
            instance = new GsonProvider();
        }
        return instance;
    }

    /**
     * Adapters registered on gsonBuilder after the first getGson call do not reach the cached
     * Gson, which is built only once.
     */
    public final Gson getGson() {
        if (gson == null) {
            synchronized (this) {
                if (gson == null) {
                    gson = gsonBuilder.create();
                }
            }
        }
        return gson;
    }

}
