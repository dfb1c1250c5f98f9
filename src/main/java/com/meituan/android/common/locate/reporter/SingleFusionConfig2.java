/*
 * Holds fusion settings built lazily from the JSON text under "single_fusion_config" in the
 * reporter preferences. The constructor parses that text, and applyConfig copies each present key
 * into a field. saveConfig applies a new object and puts its text into the caller's editor.
 * bizKeys, the two delay strings and the outdoor thresholds are static, so every instance sees the
 * last values applied by any instance. getDelayForBiz pairs a comma-separated list of delays with
 * the comma-separated bizKeys by position to pick one business's delay.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.sankuai.common.utils.NumberUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleFusionConfig2 {
    public static volatile SingleFusionConfig2 instance;

    public String configJson;
    public int openState = 0;
    public static String bizKeys;
    public static String gearsDelayTime;
    public static String gpsDelayTime;
    public boolean openBabel = true;
    public boolean openEmptyExecute = false;
    public boolean newFusionAlgorithm = false;
    public int selectDistanceThreshold = 100;

    public static double outDoorScoreThreshold = 0.3;
    public static double outDoorWaitAcc = 300;
    /**
     * 获取单例对象作为默认实例 同时load相关配置
     * @param context
     * @return
     */
    public static SingleFusionConfig2 getInstance(Context context) {
        if (instance == null) {
            // The lock is taken on FusionLock.class rather than on this class, so construction is
            // serialized with any other code that locks on that class.
            synchronized (FusionLock.class) {
                if (instance == null) {
                    instance = new SingleFusionConfig2(context);
                }
            }
        }
        return instance;
    }

    public SingleFusionConfig2(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        SharedPreferences sp = ReporterPrefs.getPreferences(context.getApplicationContext());
        if (sp != null) {
            configJson = sp.getString("single_fusion_config", "");
            if (!"".equals(configJson)) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(configJson);
                } catch (JSONException e) {
                    LocateLogger.log("prevent shaking new json exception", 3);
                    return;
                }
                applyConfig(jsonObject);
            }
        }
    }

    /**
     * Example: bizKeys "a,b,c", key "100,200,300" and biz "b" find position 1 and return 200. The
     * result is 0 when any argument is empty, when bizKeys has a comma but key does not, when the
     * two lists differ in length, or when biz is not listed.
     */
    public final long getDelayForBiz(String key, String biz) {
        if (TextUtils.isEmpty(biz) || TextUtils.isEmpty(bizKeys) || TextUtils.isEmpty(key)) {
            return 0l;
        }
        int _tempBizPos = -1;
        if (bizKeys.contains(",")) {
            // String.split drops trailing empty pieces, so "a,b," yields two entries, and only a
            // string made of commas yields none.
            String[] bizArray = bizKeys.split(",");
            if (bizArray.length == 0) {
                return 0l;
            }
            for (int i = 0; i < bizArray.length; i++) {
                if (biz.equals(bizArray[i])) {
                    _tempBizPos = i;
                    break;
                }
            }
            // 解析延时时间
            if (key.contains(",")) {
                String[] keyArray = key.split(",");
                if(keyArray.length == 0){
                    return 0l;
                }

                if(bizArray.length != keyArray.length) {
                    return 0l;
                }

                // biz not listed in bizKeys
                if (_tempBizPos < 0) {
                    return 0l;
                }

                return NumberUtils.parseLong(keyArray[_tempBizPos], 0L);
            } else {
                return 0l;
            }
        } else {
            // With a single bizKeys entry, the whole key is parsed as the delay with 0 as the
            // fallback, and biz is not compared against that entry.
            return NumberUtils.parseLong(key, 0L);
        }
    }

    public final void applyConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has("open_single_fusion_state")) {
            // Each key is read only when present. Absent keys leave the current value rather than
            // resetting it to the default shown in the call.
            openState = jsonObject.optInt("open_single_fusion_state",0);
        }
        if (jsonObject.has("bizkeys")) {
            bizKeys = jsonObject.optString("bizkeys","");
        }
        if (jsonObject.has("gears_delay_time")) {
            gearsDelayTime = jsonObject.optString("gears_delay_time", "");
        }
        if (jsonObject.has("nlp_delay_time")) {
            jsonObject.optString("nlp_delay_time", "");
        }
        if (jsonObject.has("gps_delay_time")) {
            gpsDelayTime = jsonObject.optString("gps_delay_time", "");
        }
        if (jsonObject.has("is_open_babel")) {
            openBabel = jsonObject.optBoolean("is_open_babel", true);
        }
        if(jsonObject.has("out_door_score_thr")) {
            outDoorScoreThreshold = jsonObject.optDouble("out_door_score_thr", 0.3);
        }
        if(jsonObject.has("out_door_wait_acc")) {
            outDoorWaitAcc = jsonObject.optDouble("out_door_wait_acc", 300);
        }

        if(jsonObject.has("is_open_empty_execute")) {
            openEmptyExecute = jsonObject.optBoolean("is_open_empty_execute", false);
        }
        if(jsonObject.has("new_fusion_algorithm")) {
            newFusionAlgorithm = jsonObject.optBoolean("new_fusion_algorithm", false);
        }
        if(jsonObject.has("select_distance_threshold")) {
            selectDistanceThreshold = jsonObject.optInt("select_distance_threshold", 100);
        }
    }

    public final void saveConfig(JSONObject jsonObject, SharedPreferences.Editor editor) {
        if (jsonObject == null) {
            return;
        }
        configJson = jsonObject.toString();
        try {
            applyConfig(jsonObject);
        } catch (Exception ignored) {}
        editor.putString("single_fusion_config", configJson);
    }
}
