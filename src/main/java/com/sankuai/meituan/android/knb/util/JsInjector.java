/*
 * Lazily created singleton with two jobs: it turns the "inject_debug_js" config array into
 * JsInjectEntity objects, and it holds a bitmap-monitor flag. The config is read again on each
 * jsonArrayToList call, so later config changes show up the next time the method is called. The
 * flag is just a field on the one shared instance, set and read through its accessors.
 */
package com.sankuai.meituan.android.knb.util;

import com.sankuai.meituan.android.knb.KNBConfig;
import com.sankuai.titans.debug.adapter.plugin.JsInjectEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsInjector {

    private boolean isBitmapMonitorEnable = false;

    /**
     * Never returns null; a missing or empty config gives an empty list, and each call builds a
     * new list.
     */
    public List<JsInjectEntity> jsonArrayToList() {
        JSONArray injectList = KNBConfig.getConfig("inject_debug_js", JSONArray.class);
        if (injectList == null || injectList.length() == 0) {
            return new ArrayList<>();
        }
        List<JsInjectEntity> list = new ArrayList<>();
        for (int i = 0; i < injectList.length(); i++) {
            // Items that are not JSON objects are skipped, and missing keys become empty strings
            // through optString. For example, [{"label":"a","script":"s"}, 5] gives one entity
            // with labelId "".
            JSONObject jsonObject = injectList.optJSONObject(i);
            if (jsonObject != null) {
                String label = jsonObject.optString("label");
                String script = jsonObject.optString("script");
                String labelId = jsonObject.optString("labelId");
                JsInjectEntity entity = new JsInjectEntity();
                entity.label = label;
                entity.script = script;
                entity.labelId = labelId;
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * INSTANCE is created when getInstance first touches this holder, and JVM class initialisation
     * makes sure only one is ever built.
     */
    public static class SingleTonHolder {
        private static final JsInjector INSTANCE = new JsInjector();

        private SingleTonHolder() {}
    }

    public static JsInjector getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * Private, so the holder is the only place an instance is made.
     */
    private JsInjector() {}

    public boolean isBitmapMonitorEnable() {
        return this.isBitmapMonitorEnable;
    }

    public void setBitmapMonitorEnable(boolean isBitmapMonitorEnable) {
        this.isBitmapMonitorEnable = isBitmapMonitorEnable;
    }
}
