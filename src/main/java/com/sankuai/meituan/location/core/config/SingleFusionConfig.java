package com.sankuai.meituan.location.core.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sankuai.common.utils.NumberUtils;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.storage.LocationStorage;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * Singleton holding single-fusion settings. It is loaded from the "location_horn_config"
 * preferences at construction and replaced through parseManagerConfig.
 */
public class SingleFusionConfig {
    private static final String GEARS_DELAY_TIME = "gears_delay_time";
    private static final long GEARS_DELAY_TIME_DEFAULT = 0;
    private static final String GPS_DELAY_TIME = "gps_delay_time";
    private static final long GPS_DELAY_TIME_DEFAULT = 0;
    private static final String IS_OPEN_BABEL = "is_open_babel";
    private static final boolean IS_OPEN_BABEL_DEFAULT = true;
    private static final String IS_OPEN_EMPTY_EXECUTE = "is_open_empty_execute";
    private static final boolean IS_OPEN_EMPTY_EXECUTE_DEFAULT = false;
    public static final String MANAGER_CONFIG = "singleFusion";
    private static final String MANAGER_KEY = "bizkeys";
    private static final String MANAGER_KEY_DEFAULT = "";
    private static final String NLP_DELAY_TIME = "nlp_delay_time";
    private static final long NLP_DELAY_TIME_DEFAULT = 0;
    private static final String OPEN_SINGLE_FUSION_STATE = "open_single_fusion_state";
    private static final int OPEN_SINGLE_FUSION_STATE_DEFAULT = 0;
    private static final String OUT_DOOR_SCORE_THR = "out_door_score_thr";
    private static final double OUT_DOOR_SCORE_THR_DEFAULT = 0.3d;
    private static final String OUT_DOOR_WAIT_ACC = "out_door_wait_acc";
    private static final double OUT_DOOR_WAIT_ACC_DEFAULT = 300.0d;
    private static SingleFusionConfig instance = null;
    private static String mGearsDelayTime = null;
    private static String mGpsDelayTime = null;
    private static String mNlpDelayTime = null;
    private static double mOutDoorScoreThr = OUT_DOOR_SCORE_THR_DEFAULT;
    private static double mOutDoorWaitAcc = OUT_DOOR_WAIT_ACC_DEFAULT;
    private static String mTokens;
    private String mStrJson;
    private int openSingleFusionState = 0;
    private boolean isOpenBabel = true;
    private boolean isOpenEmptyExecute = false;

    private SingleFusionConfig() {
        SharedPreferences sharedPreferences = LocationStorage.getSharedPreferences("location_horn_config");
        // If there are no preferences, every field keeps its default.
        if (sharedPreferences != null) {
            initManagerConfig(sharedPreferences);
        }
    }

    /**
     * str holds per-token values, str2 is the token and j is the fallback. If mTokens has no
     * comma, str is parsed whole for any token, even one that is not listed. Otherwise str must
     * have as many entries as mTokens, and the value at the token's index is used. For example,
     * tokens "a,b" with str "100,200" give 200 for "b". A str of "100" gives j.
     */
    private long getDelayTime(String str, String str2, long j) {
        if (TextUtils.isEmpty(str2) || TextUtils.isEmpty(mTokens) || TextUtils.isEmpty(str)) {
            return j;
        }
        if (mTokens.contains(",")) {
            String[] split2 = mTokens.split(",");
            // String.split drops trailing empty strings, so "," splits into zero entries.
            if (split2.length == 0) {
                return j;
            }
            int i = -1;
            for (int i2 = 0; i2 < split2.length; i2++) {
                if (str2.equals(split2[i2])) {
                    i = i2;
                    break;
                }
            }
            if (str.contains(",")) {
                String[] split3 = str.split(",");
                if (split3.length == 0) {
                    return j;
                }
                if (split2.length != split3.length) {
                    return j;
                }
                // key not among the configured tokens
                if (i < 0) {
                    return j;
                }
                return NumberUtils.c(split3[i], j);
            }
            return j;
        }
        return NumberUtils.c(str, j);
    }

    public static SingleFusionConfig getInstance() {
        if (instance == null) {
            synchronized (SingleFusionConfig.class) {
                if (instance == null) {
                    instance = new SingleFusionConfig();
                }
            }
        }
        return instance;
    }

    private void initManagerConfig(SharedPreferences sharedPreferences) {
        this.mStrJson = sharedPreferences.getString(MANAGER_CONFIG, "");
        // An empty stored string keeps the defaults. Malformed JSON is logged and reported, and
        // the defaults are kept.
        if (!"".equals(this.mStrJson)) {
            JSONObject jSONObject = null;
            try {
                jSONObject = new JSONObject(this.mStrJson);
            } catch (Throwable th) {
                LocateLog.d("prevent shaking new json exception");
                LocateLog.reportException(getClass().getName(), th);
            }
            if (jSONObject != null) {
                parseManagerConfig(jSONObject);
            }
        }
    }

    /**
     * State 1 allows only tokens listed in mTokens. State 2 allows every caller. Any other state
     * allows none.
     */
    public boolean isOpenSingleFusion(String str) {
        int i = this.openSingleFusionState;
        if (i != 1 && i != 2) {
            return false;
        }
        if (this.openSingleFusionState != 1) {
            return true;
        }
        if (TextUtils.isEmpty(mTokens)) {
            return false;
        }
        // Wrapping both sides in commas matches whole entries only, so "ab" does not match tokens
        // "xab,c".
        if (("," + mTokens + ",").contains("," + str + ",")) {
            return true;
        }
        return false;
    }

    /**
     * The JSON is written to the editor even when parsing throws, so the same payload is read
     * again on the next load. The caller owns commit or apply.
     */
    public void parseManagerConfig(JSONObject jSONObject, SharedPreferences.Editor editor) {
        if (jSONObject != null) {
            this.mStrJson = jSONObject.toString();
            try {
                parseManagerConfig(jSONObject);
            } catch (Throwable th) {
                LocateLog.reportException(getClass().getName(), th);
            }
            editor.putString(MANAGER_CONFIG, this.mStrJson);
        }
    }

    /**
     * Only keys present in the JSON overwrite fields, so a partial payload leaves the other
     * settings unchanged. Values of the wrong type fall back to the defaults through opt*.
     */
    private void parseManagerConfig(JSONObject jSONObject) {
        if (jSONObject != null) {
            if (jSONObject.has(OPEN_SINGLE_FUSION_STATE)) {
                this.openSingleFusionState = jSONObject.optInt(OPEN_SINGLE_FUSION_STATE, 0);
            }
            if (jSONObject.has(MANAGER_KEY)) {
                mTokens = jSONObject.optString(MANAGER_KEY, MANAGER_KEY_DEFAULT);
            }
            if (jSONObject.has(GEARS_DELAY_TIME)) {
                mGearsDelayTime = jSONObject.optString(GEARS_DELAY_TIME, "");
            }
            if (jSONObject.has("nlp_delay_time")) {
                mNlpDelayTime = jSONObject.optString("nlp_delay_time", "");
            }
            if (jSONObject.has(GPS_DELAY_TIME)) {
                mGpsDelayTime = jSONObject.optString(GPS_DELAY_TIME, "");
            }
            if (jSONObject.has("is_open_babel")) {
                this.isOpenBabel = jSONObject.optBoolean("is_open_babel", true);
            }
            if (jSONObject.has("out_door_score_thr")) {
                mOutDoorScoreThr = jSONObject.optDouble("out_door_score_thr", OUT_DOOR_SCORE_THR_DEFAULT);
            }
            if (jSONObject.has("out_door_wait_acc")) {
                mOutDoorWaitAcc = jSONObject.optDouble("out_door_wait_acc", OUT_DOOR_WAIT_ACC_DEFAULT);
            }
            if (jSONObject.has("is_open_empty_execute")) {
                this.isOpenEmptyExecute = jSONObject.optBoolean("is_open_empty_execute", false);
            }
        }
    }

    public boolean isOpenSingleFusion(Set<String> set) {
        int i = this.openSingleFusionState;
        if (i == 0) {
            return false;
        }
        // Unlike the String overload, state 2 returns true here only for a non-empty set.
        if (i != 1) {
            return i == 2 ? set != null && set.size() > 0 : false;
        }
        if (set == null || set.size() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(mTokens)) {
            return false;
        }
        String str2 = "," + mTokens + ",";
        try {
            // Iterates over a copy, not the caller's set. Any exception yields false.
            CopyOnWriteArraySet copyOnWriteArraySet = new CopyOnWriteArraySet(set);
            Iterator it = copyOnWriteArraySet.iterator();
            while (it.hasNext()) {
                if (str2.contains("," + ((String) it.next()) + ",")) {
                    return true;
                }
            }
            return false;
        } catch (Throwable th) {
            LocateLog.d(th.getLocalizedMessage());
            LocateLog.reportException(getClass().getName(), th);
            return false;
        }
    }

    /**
     * Each delay defaults to 0 when it is unset or has no value for the token.
     */
    public long getGearsDelayTime(String str) {
        return getDelayTime(mGearsDelayTime, str, 0);
    }

    public long getGpsDelayTime(String str) {
        return getDelayTime(mGpsDelayTime, str, 0);
    }

    public long getNlpDelayTime(String str) {
        return getDelayTime(mNlpDelayTime, str, 0);
    }

    public double getOutdoorScoreThr() {
        return mOutDoorScoreThr;
    }

    public double getOutdoorWaitAcc() {
        return mOutDoorWaitAcc;
    }

    public boolean isOpenBabel() {
        return this.isOpenBabel;
    }

    public boolean isOpenEmptyExecute() {
        return this.isOpenEmptyExecute;
    }
}
