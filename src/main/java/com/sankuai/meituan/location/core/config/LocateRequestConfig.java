/*
 * Supplies locate request timings, with optional per-business overrides. The lazily built
 * singleton reads the "locateOption" JSON from the "location_horn_config" preferences once. Its
 * top-level keys set the global cache validity, auto cache time, timeout, GPS wait and auto
 * timeout. Its nested "bizConfig" object fills bizOptionMap with BizOption entries keyed by
 * business id. The per-business getters return the mapped value when an entry exists and the
 * global value otherwise, while getAutoCacheTime and getAutoTimeout have no override.
 */
package com.sankuai.meituan.location.core.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.storage.LocationStorage;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class LocateRequestConfig {

    private static final String TAG = LocateRequestConfig.class.getSimpleName() + " ";

    /**
     * horn 单例配置
     */
    private static LocateRequestConfig instance = null;

    /**
     * horn参数的 key
     */
    public static final String LOCATE_REQUEST_CONFIG = "locateOption";

    //缓存定位结果的有效时间间隔
    private static final String CACHE_VALID_TIME = "cvt";

    //CACHE_VALID_TIME 的默认值
    private static final int CACHE_VALID_TIME_DEFAULT = 30000;

    //自动补偿定位的缓存时间
    private static final String AUTO_CACHE_TIME = "act";

    //AUTO_CACHE_TIME 的默认值
    private static final int AUTO_CACHE_TIME_DEFAULT = 1000;

    //定位超时时间
    private static final String TIME_OUT = "to";

    //TIME_OUT 默认值
    public static final int TIME_OUT_DEFAULT = 60000;

    //定位等待 gps 的时间
    private static final String GPS_WAIT_TIME = "gwt";

    //GPS_WAIT_TIME 默认值
    private static final int GPS_WAIT_TIME_DEFAULT = -1;

    //自动补偿定位超时时间
    private static final String AUTO_TIME_OUT = "ato";

    //AUTO_TIME_OUT 默认值
    private static final int AUTO_TIME_OUT_DEFAULT = 6000;

    //业务等级定位配置
    private static final String BUSINESS_CONFIG = "bizConfig";

    //缓存定位结果的有效时间间隔
    private int cacheValidTime = CACHE_VALID_TIME_DEFAULT;

    //自动补偿定位的缓存时间
    private int autoCacheTime = AUTO_CACHE_TIME_DEFAULT;

    //定位超时时间
    private int timeout = TIME_OUT_DEFAULT;

    //定位等待 gps 的时间
    private int gpsWaitTime = GPS_WAIT_TIME_DEFAULT;

    //自动补偿定位超时时间
    private int autoTimeout = AUTO_TIME_OUT_DEFAULT;

    /**
     * Maps a business id to its override; several ids can share one BizOption instance, and after
     * construction the shown code only reads the map.
     */
    private final ConcurrentHashMap<String, BizOption> bizOptionMap = new ConcurrentHashMap<>();

    /**
     * The scene returned when a business has no entry; there is no global scene key.
     */
    public static final int LOCATE_SCENE_DEFAULT = -1;

    /**
     * 获取 LocateRequestConfig 实例, 这里是 Lazy 加载
     * @return instance LocateRequestConfig 唯一实例
     */
    public static LocateRequestConfig getInstance() {
        if (instance == null) {
            synchronized (LocateRequestConfig.class) {
                if (instance == null) {
                    instance = new LocateRequestConfig();
                }
            }
        }
        return instance;
    }

    private LocateRequestConfig() {
        SharedPreferences sharedPreferences = LocationStorage.getSharedPreferences("location_horn_config");
        if (sharedPreferences != null) {
            initConfig(sharedPreferences);
        }
    }

    private void initConfig(SharedPreferences sharedPreferences) {
        String mStrJson = sharedPreferences.getString(LOCATE_REQUEST_CONFIG, "");
        // Missing or empty JSON leaves every global default in place and the override map empty.
        if (TextUtils.isEmpty(mStrJson)) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(mStrJson);
        } catch (Throwable e) {
            LocateLog.d(TAG + "locateOption new json exception");
            LocateLog.reportException(getClass().getName(), e);
            return;
        }
        parseConfig(jsonObject);
    }

    // 解析业务场景的 config
    private BizOption parseBizOption(String mStrJson) {
        if (TextUtils.isEmpty(mStrJson)) {
            return null;
        }

        // Fields start from the class defaults, not from the parsed global values, so an entry
        // without "cvt" gets 30000 even if the top-level cvt is 10000.
        BizOption bizOption = new BizOption();
        try {
            JSONObject jsonObject = new JSONObject(mStrJson);
            if (jsonObject.has(CACHE_VALID_TIME)) {
                bizOption.cacheValidTime = jsonObject.optInt(CACHE_VALID_TIME, CACHE_VALID_TIME_DEFAULT);
            }
            if (jsonObject.has(GPS_WAIT_TIME)) {
                bizOption.gpsWaitTime = jsonObject.optInt(GPS_WAIT_TIME, GPS_WAIT_TIME_DEFAULT);
            }
            if (jsonObject.has(TIME_OUT)) {
                bizOption.timeout = jsonObject.optInt(TIME_OUT, TIME_OUT_DEFAULT);
            }
            if (jsonObject.has(BizOption.LOCATE_SCENE)) {
                bizOption.scene = jsonObject.optInt(BizOption.LOCATE_SCENE, LOCATE_SCENE_DEFAULT);
            }
        } catch (Throwable e) {
            // A parse failure is only logged; the partly or wholly default BizOption is still
            // returned and registered, so malformed text such as "abc" gives its ids all default
            // values.
            LocateLog.d(new StringBuilder("LocateRequestConfig::parseBizOption exception=").append(e.getLocalizedMessage()).toString());
            LocateLog.reportException(getClass().getName(), e);
        }
        return bizOption;
    }

    // 解析 config
    private void parseConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Each global value falls back to its default when its key is absent or not numeric.
        cacheValidTime = jsonObject.optInt(CACHE_VALID_TIME, CACHE_VALID_TIME_DEFAULT);
        autoCacheTime = jsonObject.optInt(AUTO_CACHE_TIME, AUTO_CACHE_TIME_DEFAULT);
        timeout = jsonObject.optInt(TIME_OUT, TIME_OUT_DEFAULT);
        gpsWaitTime = jsonObject.optInt(GPS_WAIT_TIME, GPS_WAIT_TIME_DEFAULT);
        autoTimeout = jsonObject.optInt(AUTO_TIME_OUT, AUTO_TIME_OUT_DEFAULT);

        // optString returns a nested object's text form, so bizConfig may be given either as a
        // JSON object or as a string holding one.
        String strBizConfig = jsonObject.optString(BUSINESS_CONFIG, "");
        // Returning here keeps the global values already set above.
        if (TextUtils.isEmpty(strBizConfig)) {
            return;
        }

        JSONObject bizConfigJsonObject = null;
        try {
            bizConfigJsonObject = new JSONObject(strBizConfig);
            Iterator<?> iterator = bizConfigJsonObject.keys();
            while (iterator.hasNext()) {
                String itemKey = (String)iterator.next();
                // Each entry is guarded separately, so one bad entry does not stop the rest.
                try {
                    BizOption item = parseBizOption(bizConfigJsonObject.optString(itemKey, ""));
                    if (item != null) {
                        // A key lists ids separated by commas: "1001,1002" maps both ids to the
                        // same object. Ids are not trimmed, so "1001, 1002" registers " 1002" with
                        // a leading space, and a key met later in iteration replaces any earlier
                        // mapping for the same id.
                        String[] keys = itemKey.split(",");
                        for (String key : keys) {
                            bizOptionMap.put(key, item);
                        }
                    }
                } catch (Throwable e) {
                    LocateLog.d("LocateRequestConfig::parseBizConfig key=" + itemKey + ", e=" + e.getLocalizedMessage());
                    LocateLog.reportException(getClass().getName(), e);
                }
            }
        } catch (Throwable e) {
            LocateLog.d(new StringBuilder("LocateRequestConfig::parseBizConfig e=").append(e.getLocalizedMessage()).toString());
            LocateLog.reportException(getClass().getName(), e);
        }
    }

    /**
     * 获取缓存有效时间
     */
    public int getCacheValidTime(String bizId) {
        // bizId must not be null, because ConcurrentHashMap throws NullPointerException for a null
        // key.
        if (bizOptionMap.containsKey(bizId)) {
            BizOption bizOption = bizOptionMap.get(bizId);
            if (bizOption != null) {
                return bizOption.cacheValidTime;
            }
        }
        return cacheValidTime;
    }

    /**
     * 获取定位 gps 等待时间
     */
    public int getGpsWaitTime(String bizId) {
        // An override always wins, even when its gpsWaitTime was left at the class default -1
        // while the global value differs.
        if (bizOptionMap.containsKey(bizId)) {
            BizOption bizOption = bizOptionMap.get(bizId);
            if (bizOption != null) {
                return bizOption.gpsWaitTime;
            }
        }
        return gpsWaitTime;
    }

    /**
     * 获取定位场景
     */
    public int getLocateScene(String bizId) {
        if (bizOptionMap.containsKey(bizId)) {
            BizOption bizOption = bizOptionMap.get(bizId);
            if (bizOption != null) {
                return bizOption.scene;
            }
        }
        return LOCATE_SCENE_DEFAULT;
    }

    /**
     * 获取定位接口超时时长
     */
    public int getTimeout(String bizId) {
        if (bizOptionMap.containsKey(bizId)) {
            BizOption bizOption = bizOptionMap.get(bizId);
            if (bizOption != null) {
                return bizOption.timeout;
            }
        }
        return timeout;
    }

    /**
     * 获取 AutoCacheTime
     */
    public int getAutoCacheTime() {
        // Global only; no business override applies.
        return autoCacheTime;
    }

    /**
     * 获取 AutoTimeout
     */
    public int getAutoTimeout() {
        return autoTimeout;
    }

    /**
     * Per-business overrides of cache validity, GPS wait, timeout and scene. Only parseBizOption
     * creates them, through the private constructor, and their private fields are read only by the
     * enclosing class.
     */
    public static class BizOption {
        //缓存定位结果的有效时间间隔
        private static final String CACHE_VALID_TIME = "cvt";

        //定位超时时间
        private static final String TIME_OUT = "to";

        //定位等待 gps 的时间
        private static final String GPS_WAIT_TIME = "gwt";

        //定位场景
        private static final String LOCATE_SCENE = "sc";

        //缓存定位结果的有效时间间隔
        private int cacheValidTime = CACHE_VALID_TIME_DEFAULT;

        //定位等待 gps 的时间
        private int gpsWaitTime = GPS_WAIT_TIME_DEFAULT;

        //定位超时时间
        private int timeout = TIME_OUT_DEFAULT;

        //定位场景
        private int scene = LOCATE_SCENE_DEFAULT;

        private BizOption() {}
    }
}
