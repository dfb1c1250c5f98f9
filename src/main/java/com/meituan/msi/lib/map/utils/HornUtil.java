/*
 * Reads boolean feature switches from a named Horn configuration. loadCachedConfig parses the
 * locally cached config text and sets each public static flag through getBooleanConfig, which
 * looks for the flag inside the object held under FLAG_GEMINI. registerHorn subscribes to updates
 * for the same config name only until hasRegistered is true. Its callback only logs changed text.
 */
package com.meituan.msi.lib.map.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

/**
 * 地图 Horn 配置
 */
public class HornUtil {
    private static final String HORN_NAME = "msi_map_android_horn_config";
    private static final String FLAG_GEMINI = "android_1227400";

    // Horn 开关，由缓存配置覆盖
    public static boolean sameLayerStartOptions;
    public static boolean mapOffset;
    public static boolean userLocation;
    public static boolean showAccuracyCircle;
    public static boolean removeBeforeAppendHornConfig;

    /**
     * Set after the first Horn.register call, so later registerHorn calls return early.
     */
    public static boolean hasRegistered = false;

    /**
     * An empty or missing cache and a parse failure both leave every flag at its current value,
     * false unless set earlier. Once the text parses, all five flags are rewritten, so a flag
     * absent from the config is reset to false.
     */
    public static void loadCachedConfig() {
        String cahedConfig = Horn.accessCache(HORN_NAME);
        if (TextUtils.isEmpty(cahedConfig)) {
            Log.d("msimap" , "getCache " + HORN_NAME + ", failed, no cache");
            System.out.println("msimap" +  " getCache " + HORN_NAME + ", failed, no cache");
            return;
        }
        JsonElement jsonConfig = null;
        try {
            jsonConfig = new JsonParser().parse(cahedConfig);
        } catch (RuntimeException e) {
            Log.d("msimap" , "jsonConfig " + " Json parse error");
            System.out.println("msimap" + " jsonConfig " + " Json parse error");
            e.printStackTrace();
        }
        if (jsonConfig != null){
            Log.d("msimap" ,"getCache " + HORN_NAME + ", 拉取到了缓存" + jsonConfig + "，覆盖默认值");
            System.out.println("msimap" + " getCache " + HORN_NAME + ", 拉取到了缓存" + jsonConfig + "，覆盖默认值");
            sameLayerStartOptions = getBooleanConfig(jsonConfig, "sameLayerStartOptions");
            mapOffset = getBooleanConfig(jsonConfig, "mapOffset");
            userLocation = getBooleanConfig(jsonConfig, "userLocation");
            showAccuracyCircle = getBooleanConfig(jsonConfig, "showAccuracyCircle");
            removeBeforeAppendHornConfig = getBooleanConfig(jsonConfig, "removeBeforeAppendHornConfig");
        }
    }

    /**
     * Returns config[FLAG_GEMINI][key] as a boolean. For example,
     * {"android_1227400":{"mapOffset":true}} gives true for "mapOffset" and false for every other
     * key. A non-object at either level, a missing key, or a value Gson can't read as a boolean
     * all yield false, the last through the caught RuntimeException.
     */
    public static boolean getBooleanConfig(JsonElement jsonConfig, String key) {
        try {
            if (!jsonConfig.isJsonObject()) return false;
            JsonObject jsonConfigObj = jsonConfig.getAsJsonObject();
            if (!jsonConfigObj.has(FLAG_GEMINI)) return false;
            JsonElement jsonAndroid1227400 = jsonConfigObj.get(FLAG_GEMINI);
            if (!jsonAndroid1227400.isJsonObject()) return false;
            JsonObject jsonAndroid1227400Obj = jsonAndroid1227400.getAsJsonObject();
            if (!jsonAndroid1227400Obj.has(key)) return false;
            JsonElement type = jsonAndroid1227400Obj.get(key);
            return type.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Synchronized so that two threads can't both see hasRegistered as false and register the
     * callback twice.
     */
    public static synchronized void registerHorn() {
        Log.d("msimap" , "registerHorn, hasRegisted is " + String.valueOf(hasRegistered));
        System.out.println("msimap" + " registerHorn, hasRegisted is " + String.valueOf(hasRegistered));

        if (HornUtil.hasRegistered) {
            Log.d("msimap" , "hasRegisted is true. ");
            System.out.println("msimap" + " hasRegisted is true. ");
            return;
        }

        Log.d("msimap" ,"registerHorn success");
        System.out.println("msimap" + " registerHorn success");

        // hasRegistered is set only after register returns; if register throws, the flag stays
        // false and a later call tries again.
        Horn.register(HORN_NAME, new ConfigLogCallback());
        hasRegistered = true;
    }

    static final class ConfigLogCallback implements HornCallback {

        @Override
        public final void onChanged(boolean isChanged, String jsonConfig) {
            // Notifications without a change are skipped; changed text is only logged and is not
            // applied to the flags here.
            if (!isChanged) {
                return;
            }
            Log.d("msimap" ,"onChanged jsonConfig: " + jsonConfig);
            System.out.println("msimap" + " onChanged jsonConfig: " + jsonConfig);
        }

        public ConfigLogCallback() {}
    }
}
