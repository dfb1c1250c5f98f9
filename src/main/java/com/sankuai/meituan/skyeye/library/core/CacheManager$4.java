package com.sankuai.meituan.skyeye.library.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.cipstorage.ICIPSerializer;

/**
 * Stores ReportData as JSON and writes "" when serialization fails.
 */
class CacheManager$4 implements ICIPSerializer {
    public CacheManager$4() {
    }

    @Override
    public final String serializeAsString(Object input) {
        String ret = "";

        try {
            ret = new GsonBuilder().disableHtmlEscaping().create().toJson((ReportDataParse.ReportData) input);
        } catch (Throwable ignore) {
            ret = "";
        }

        return ret;
    }

    @Override
    public final Object deserializeFromString(String str) {
        ReportDataParse.ReportData ret = null;

        try {
            // Returns null for unreadable text, so callers must expect null.
            ret = new Gson().fromJson(str, ReportDataParse.ReportData.class);
        } catch (Throwable ignore) {
            ret = null;
        }

        return ret;
    }
}
