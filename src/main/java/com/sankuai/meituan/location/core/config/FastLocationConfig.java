/*
 * Holds the switches and thresholds that steer fast location: a per-business shutoff, cache age
 * limits, accuracy limits and several feature flags. The volatile, double-checked singleton reads
 * the "fastLocation" JSON from the "location_horn_config" preferences once, when it is built. A
 * fresh config can be applied later through the public parseManagerConfig, which updates the live
 * fields and stages the same JSON on the caller's preferences editor, so a later read from storage
 * sees it. Every getter returns a plain field, so missing or bad JSON simply leaves the defaults.
 */
package com.sankuai.meituan.location.core.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.storage.LocationStorage;

import org.json.JSONObject;

/**
 * 控制快拍的开关配置
 */
public class FastLocationConfig {
    private static final String TAG = FastLocationConfig.class.getSimpleName() + " ";

    /**
     * horn 单例配置
     */
    private static volatile FastLocationConfig instance = null;

    /**
     * horn参数的 key
     */
    public static final String FAST_LOCATION_CONFIG = "fastLocation";

    private String mStrJson = "";

    /**
     * 快拍拦截黑名单等级
     */
    private static final String MANAGER_LEVEL = "level";

    private final int MANAGER_LEVEL_DEFAULT = 0;

    /**
     * Shutoff level: 2 closes fast location for all businesses, 1 only for the ids in
     * mPrivacyToken, and anything else for none.
     */
    private int mLevel = MANAGER_LEVEL_DEFAULT;

    /**
     * bid 黑名单
     */
    private static final String MANAGER_KEY = "tokens";

    private final String MANAGER_KEY_DEFAULT = "";

    /**
     * Comma-separated business ids affected when the level is 1.
     */
    private String mPrivacyToken = MANAGER_KEY_DEFAULT;

    /**
     * 使用的GPS缓存有效期，默认60
     */
    private int mAllowGpsAge = ALLOW_GPS_AGE_THR_DEFAULT;

    private static final int ALLOW_GPS_AGE_THR_DEFAULT = 60;

    private static final String ALLOW_GPS_AGE_THR = "gpsAgeThr";

    /**
     * 使用wifi/基站粗定位缓存的有效期，默认120
     */
    private int mAllowGearsAge = ALLOW_GEARS_AGE_THR_DEFAULT;

    private static final int ALLOW_GEARS_AGE_THR_DEFAULT = 120;

    private static final String ALLOW_GEARS_AGE_THR = "postAgeThr";

    /**
     * 使用NLP(Network Location Provider)定位的精度阈值，默认100
     */
    private int mAllowNlpAcc = ALLOW_NLP_ACC_THR_DEFAULT;

    private static final int ALLOW_NLP_ACC_THR_DEFAULT = 100;

    private static final String ALLOW_NLP_ACC_THR = "nlpAccThr";

    /**
     * 使用GPS定位的精度阈值，默认50
     */
    private int mAllowGpsAcc = ALLOW_GPS_ACC_THR_DEFAULT;

    private static final int ALLOW_GPS_ACC_THR_DEFAULT = 50;

    private static final String ALLOW_GPS_ACC_THR = "gpsAccThr";

    /**
     * 使用wifi/基站粗定位的精度阈值，默认300
     */
    private int mAllowGearsAcc = ALLOW_GEARS_ACC_THR_DEFAULT;

    private static final int ALLOW_GEARS_ACC_THR_DEFAULT = 300;

    private static final String ALLOW_GEARS_ACC_THR = "postAccThr";

    private static final String FAST_DOT_ADVANCE_TIME = "fastDotAdvanceTime";

    private static final long FAST_DOT_ADVANCE_TIME_DEFAULT = 10;

    private static final String IS_OPEN_BABEL = "openBabel";

    private static final boolean IS_OPEN_BABEL_DEFAULT = true;

    private long fastDotAdvanceTime = FAST_DOT_ADVANCE_TIME_DEFAULT;

    private boolean isOpenBabel = IS_OPEN_BABEL_DEFAULT;

    private static final String LOCATION_MAX_ACCURACY = "locMaxAccuracy";

    private static final int LOCATION_MAX_ACCURACY_DEFAULT = 20000;

    private int locationMaxAccuracy = LOCATION_MAX_ACCURACY_DEFAULT;

    private static final String IS_EDIT = "isEdit";

    private static final boolean IS_EDIT_DEFAULT = false;

    private boolean isEdit = IS_EDIT_DEFAULT;

    private static final String IS_ADVANCE_GET_CACHE = "advanceGetCache";

    private static final boolean IS_ADVANCE_GET_CACHE_DEFAULT = false;

    private boolean isAdvanceGetCache = IS_ADVANCE_GET_CACHE_DEFAULT;

    private static final String IS_MASTER_GET_CACHE = "masterGetCache";

    private static final boolean IS_MASTER_GET_CACHE_DEFAULT = false;

    private boolean isMasterGetCache = IS_MASTER_GET_CACHE_DEFAULT;

    private static final String IS_OPEN_FAST_GEARS = "openFastPost";

    private static final boolean IS_OPEN_FAST_GEARS_DEFAULT = true;

    private boolean isOpenFastGears = IS_OPEN_FAST_GEARS_DEFAULT;

    /**
     * 获取 FastLocationConfig 实例
     */
    public static FastLocationConfig getInstance() {
        if (instance == null) {
            synchronized (FastLocationConfig.class) {
                if (instance == null) {
                    instance = new FastLocationConfig();
                }
            }
        }
        return instance;
    }

    private FastLocationConfig() {
        // When storage is unavailable, the constructor skips reading and every field keeps its
        // declared default.
        SharedPreferences sharedPreferences = LocationStorage.getSharedPreferences("location_horn_config");
        if (sharedPreferences != null) {
            initManagerConfig(sharedPreferences);
        }
    }

    private void initManagerConfig(SharedPreferences sharedPreferences) {
        mStrJson = sharedPreferences.getString(FAST_LOCATION_CONFIG, "");
        // An empty string means no stored config, so the field defaults declared above stand.
        if ("".equals(mStrJson)) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(mStrJson);
        } catch (Throwable e) {
            LocateLog.d(TAG + "fast location new json exception");
            LocateLog.reportException(getClass().getName(), e);
            return;
        }
        parseManagerConfig(jsonObject);
    }

    /**
     * 是否关闭快拍
     */
    public boolean isCloseFastLocation(String bid) {
        if (mLevel != 1 && mLevel != 2) {
            return false;
        }

        if (mLevel == 1) {
            if (TextUtils.isEmpty(mPrivacyToken)) {
                return false;
            }
            String privacyTokenPublic = new StringBuilder(",").append(mPrivacyToken).append(",").toString();
            // Unlike the StringBuilder-built token string, this uses plain concatenation, so a
            // null bid turns into ",null," and matches only an entry spelled null. For example,
            // tokens "a,b" give ",a,b,", which contains ",b," but not ",ab,".
            String businessIdPublic = "," + bid + ",";
            return privacyTokenPublic.contains(businessIdPublic);
        } else {
            return true;
        }

    }

    /**
     * 解析下发的 config 并写入 editor
     */
    public void parseManagerConfig(JSONObject jsonObject, SharedPreferences.Editor editor) {
        // A null object is ignored: neither the fields nor the editor change.
        if (jsonObject == null) {
            return;
        }
        // The JSON is reserialized before parsing, so the stored text matches what was applied.
        // The editor only receives the string; committing it is left to the caller.
        mStrJson = jsonObject.toString();
        parseManagerConfig(jsonObject);
        editor.putString(FAST_LOCATION_CONFIG, mStrJson);
    }

    //解析存到文件的 config
    private void parseManagerConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Every field is set from this object, falling back to its default when the key is missing
        // or not coercible. A config naming only some keys therefore resets the rest to defaults
        // rather than keeping earlier values.
        mLevel = jsonObject.optInt(MANAGER_LEVEL, MANAGER_LEVEL_DEFAULT);
        mPrivacyToken = jsonObject.optString(MANAGER_KEY, MANAGER_KEY_DEFAULT);

        // Read with optLong, unlike the int thresholds, so values beyond the int range are kept.
        fastDotAdvanceTime = jsonObject.optLong(FAST_DOT_ADVANCE_TIME, FAST_DOT_ADVANCE_TIME_DEFAULT);
        isOpenBabel = jsonObject.optBoolean(IS_OPEN_BABEL, IS_OPEN_BABEL_DEFAULT);
        locationMaxAccuracy = jsonObject.optInt(LOCATION_MAX_ACCURACY, LOCATION_MAX_ACCURACY_DEFAULT);
        isEdit = jsonObject.optBoolean(IS_EDIT, IS_EDIT_DEFAULT);
        isAdvanceGetCache = jsonObject.optBoolean(IS_ADVANCE_GET_CACHE, IS_ADVANCE_GET_CACHE_DEFAULT);
        isMasterGetCache = jsonObject.optBoolean(IS_MASTER_GET_CACHE, IS_MASTER_GET_CACHE_DEFAULT);

        // Age and accuracy thresholds have no range check; a zero or negative value from the JSON
        // is kept as given.
        mAllowGpsAge = jsonObject.optInt(ALLOW_GPS_AGE_THR, ALLOW_GPS_AGE_THR_DEFAULT);
        mAllowGearsAge = jsonObject.optInt(ALLOW_GEARS_AGE_THR, ALLOW_GEARS_AGE_THR_DEFAULT);
        mAllowNlpAcc= jsonObject.optInt(ALLOW_NLP_ACC_THR, ALLOW_NLP_ACC_THR_DEFAULT);
        mAllowGpsAcc = jsonObject.optInt(ALLOW_GPS_ACC_THR, ALLOW_GPS_ACC_THR_DEFAULT);
        mAllowGearsAcc = jsonObject.optInt(ALLOW_GEARS_ACC_THR, ALLOW_GEARS_ACC_THR_DEFAULT);
        isOpenFastGears = jsonObject.optBoolean(IS_OPEN_FAST_GEARS, IS_OPEN_FAST_GEARS_DEFAULT);
    }

    public long getFastDotAdvanceTime() {
        return fastDotAdvanceTime;
    }

    public boolean isOpenBabel() {
        return isOpenBabel;
    }

    public int getLocationMaxAccuracy() {
        return locationMaxAccuracy;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public boolean isAdvanceGetCache() {
        return isAdvanceGetCache;
    }

    public boolean isMasterGetCache() {
        return isMasterGetCache;
    }

    public int getAllowGpsAge() {
        return mAllowGpsAge;
    }

    public int getAllowGearsAge() {
        return mAllowGearsAge;
    }

    public int getAllowNlpAcc() {
        return mAllowNlpAcc;
    }

    public int getAllowGpsAcc() {
        return mAllowGpsAcc;
    }

    public int getAllowGearsAcc() {
        return mAllowGearsAcc;
    }

    public boolean isOpenFastGears() {
        return isOpenFastGears;
    }
}
