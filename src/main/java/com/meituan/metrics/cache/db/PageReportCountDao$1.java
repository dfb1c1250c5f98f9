package com.meituan.metrics.cache.db;

import com.google.gson.reflect.TypeToken;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Type token that makes Gson build a ConcurrentHashMap from String to Integer counts.
 */
class PageReportCountDao$1 extends TypeToken<ConcurrentHashMap<String, Integer>> {
    public PageReportCountDao$1() {
    }
}
