/*
 * Loads two test switches once from the "testConfig" JSON in the "privacy_horn_config"
 * preferences. It falls back to LOADER and true when the text is missing, malformed or lacks a
 * key. matches compares the stored integer with an enum constant's value.
 */
package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;

import com.meituan.android.common.locate.util.LocatePreferences;

import org.json.JSONObject;

public class TestConfig {
    public int cacheUpdateTime = CacheUpdateTime.LOADER.value;
    public boolean needDevBearing = true;

    public static volatile TestConfig instance;

    public TestConfig() {
        SharedPreferences sp = LocatePreferences.getSharedPreferences("privacy_horn_config");
        if(sp == null) {
            return;
        }
        String testConfigStr = sp.getString("testConfig", "");
        if("".equals(testConfigStr)) {
            return;
        }
        try {
            JSONObject testConfigJson = new JSONObject(testConfigStr);
            cacheUpdateTime = testConfigJson.optInt("cacheUpdateTime", CacheUpdateTime.LOADER.value);
            needDevBearing = testConfigJson.optBoolean("needDevBearing", true);
        } catch(Exception ignore){}
    }

    /**
     * 获取单例对象作为默认实例 同时load相关配置
     * @return
     */
    public static TestConfig getInstance() {
        if (instance == null) {
            synchronized (TestConfig.class) {
                if (instance == null) {
                    instance = new TestConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Example: a stored cacheUpdateTime of 0 matches SELECTOR only, and any value other than 0 or
     * 1 matches neither constant.
     */
    public final boolean matches(CacheUpdateTime cacheUpdateTime) {
        return this.cacheUpdateTime == cacheUpdateTime.value;
    }

    public enum CacheUpdateTime {
        /**
         * These int values are what the stored JSON holds, so they must stay fixed for saved
         * configs to keep their meaning.
         */
        SELECTOR(0), LOADER(1);

        public final int value;
        CacheUpdateTime(int value) {
            this.value = value;
        }
    }
}
