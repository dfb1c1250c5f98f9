/*
 * Holds the single-fusion switches, per-token delay times and outdoor thresholds read from a JSON
 * config. When the singleton is first built it loads the last saved JSON from the
 * location_horn_config preferences. The two-argument parseManagerConfig then applies newer JSON
 * and queues it in an editor under singleFusion. Parsing only overwrites values whose keys are
 * present, so absent keys keep earlier or default values. Callers query the on/off gates by token
 * or token set, and the delay getters look up a token's position in the bizkeys list.
 */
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
    /**
     * Raw comma-separated delay strings: either one entry per bizkeys token, or a single value
     * when bizkeys has no comma. They stay null until configured, and then the getters return 0.
     */
    private static String mGearsDelayTime = null;
    private static String mGpsDelayTime = null;
    private static String mNlpDelayTime = null;
    private static double mOutDoorScoreThr = OUT_DOOR_SCORE_THR_DEFAULT;
    private static double mOutDoorWaitAcc = OUT_DOOR_WAIT_ACC_DEFAULT;
    /**
     * Comma-separated token list from the bizkeys key, used both by the gates and by the delay
     * lookups.
     */
    private static String mTokens;
    private String mStrJson;
    /**
     * A value of 0 disables single fusion, 1 enables it only for tokens listed in mTokens, and 2
     * enables it broadly. Any other value acts as disabled in both isOpenSingleFusion methods.
     */
    private int openSingleFusionState = 0;
    private boolean isOpenBabel = true;
    private boolean isOpenEmptyExecute = false;

    /**
     * Preferences are read eagerly, so the first getInstance call does storage work. If the store
     * is unavailable, every value keeps its default.
     */
    private SingleFusionConfig() {
        SharedPreferences sharedPreferences = LocationStorage.getSharedPreferences("location_horn_config");
        if (sharedPreferences != null) {
            initManagerConfig(sharedPreferences);
        }
    }

    /**
     * delayValues holds per-token values, token is the token and defaultDelay is the fallback. If mTokens has no
     * comma, delayValues is parsed whole for any token, even one that is not listed. Otherwise delayValues must
     * have as many entries as mTokens, and the value at the token's index is used. For example,
     * tokens "a,b" with delayValues "100,200" give 200 for "b". A delayValues of "100" gives defaultDelay.
     */
    private long getDelayTime(String delayValues, String token, long defaultDelay) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(mTokens) || TextUtils.isEmpty(delayValues)) {
            return defaultDelay;
        }
        // The comma check separates the single-token form from the list form. A list of tokens
        // paired with a delay string that has no comma falls through to the default below.
        if (mTokens.contains(",")) {
            String[] tokens = mTokens.split(",");
            // Splitting "," yields an empty array because split drops trailing empty strings, and
            // that case ends here.
            if (tokens.length == 0) {
                return defaultDelay;
            }
            int tokenIndex = -1;
            for (int index = 0; index < tokens.length; index++) {
                if (token.equals(tokens[index])) {
                    tokenIndex = index;
                    break;
                }
            }
            if (delayValues.contains(",")) {
                String[] delayParts = delayValues.split(",");
                if (delayParts.length == 0) {
                    return defaultDelay;
                }
                // Trailing commas are ignored by split. So tokens "a,b" with delays "100,200,"
                // still match in length and give 200 for "b". Delays "100,,200" have three entries
                // and return the default.
                if (tokens.length != delayParts.length) {
                    return defaultDelay;
                }
                // key not among the configured tokens
                if (tokenIndex < 0) {
                    return defaultDelay;
                }
                return NumberUtils.c(delayParts[tokenIndex], defaultDelay);
            }
            return defaultDelay;
        }
        return NumberUtils.c(delayValues, defaultDelay);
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
        // An unparseable saved string is logged and reported. Every value then stays at its
        // default, while mStrJson still holds the unparsed text.
        this.mStrJson = sharedPreferences.getString(MANAGER_CONFIG, "");
        if (!"".equals(this.mStrJson)) {
            JSONObject config = null;
            try {
                config = new JSONObject(this.mStrJson);
            } catch (Throwable throwable) {
                LocateLog.d("prevent shaking new json exception");
                LocateLog.reportException(getClass().getName(), throwable);
            }
            if (config != null) {
                parseManagerConfig(config);
            }
        }
    }

    /**
     * Wrapping both sides in commas makes this a whole-entry match. For tokens "ab,c" and token
     * "b", the check looks for ",b," in ",ab,c," and returns false. In state 2 any token,
     * including null, returns true.
     */
    public boolean isOpenSingleFusion(String token) {
        int state = this.openSingleFusionState;
        if (state != 1 && state != 2) {
            return false;
        }
        if (this.openSingleFusionState != 1) {
            return true;
        }
        if (TextUtils.isEmpty(mTokens)) {
            return false;
        }
        if (("," + mTokens + ",").contains("," + token + ",")) {
            return true;
        }
        return false;
    }

    /**
     * mStrJson is replaced before parsing, so the new JSON is put into the editor even if parsing
     * throws. It is only put there, and nothing is saved until the caller applies or commits the
     * editor. A null object changes nothing.
     */
    public void parseManagerConfig(JSONObject jSONObject, SharedPreferences.Editor editor) {
        if (jSONObject != null) {
            this.mStrJson = jSONObject.toString();
            try {
                parseManagerConfig(jSONObject);
            } catch (Throwable throwable) {
                LocateLog.reportException(getClass().getName(), throwable);
            }
            editor.putString(MANAGER_CONFIG, this.mStrJson);
        }
    }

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

    /**
     * Unlike the single-token form, state 2 here still needs a non-null, non-empty set. In state 1
     * the method returns true as soon as any element is a whole entry of mTokens. For example, the
     * set {x, c} with tokens "ab,c" returns true.
     */
    public boolean isOpenSingleFusion(Set<String> set) {
        int state = this.openSingleFusionState;
        if (state == 0) {
            return false;
        }
        if (state != 1) {
            return state == 2 ? set != null && set.size() > 0 : false;
        }
        if (set == null || set.size() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(mTokens)) {
            return false;
        }
        String wrappedTokens = "," + mTokens + ",";
        try {
            // The set is copied before scanning. Any throwable while copying or scanning is logged
            // and reported, and the method returns false.
            CopyOnWriteArraySet copyOnWriteArraySet = new CopyOnWriteArraySet(set);
            Iterator it = copyOnWriteArraySet.iterator();
            while (it.hasNext()) {
                if (wrappedTokens.contains("," + ((String) it.next()) + ",")) {
                    return true;
                }
            }
            return false;
        } catch (Throwable throwable) {
            LocateLog.d(throwable.getLocalizedMessage());
            LocateLog.reportException(getClass().getName(), throwable);
            return false;
        }
    }

    /**
     * Each delay getter passes 0 as the fallback, so a missing config, an unlisted token in the
     * list form or a length mismatch yields 0.
     */
    public long getGearsDelayTime(String token) {
        return getDelayTime(mGearsDelayTime, token, 0);
    }

    public long getGpsDelayTime(String token) {
        return getDelayTime(mGpsDelayTime, token, 0);
    }

    public long getNlpDelayTime(String token) {
        return getDelayTime(mNlpDelayTime, token, 0);
    }

    /**
     * Returns 0.3 until a config carries out_door_score_thr. Like the other static values, every
     * parse that contains the key overwrites it.
     */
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
