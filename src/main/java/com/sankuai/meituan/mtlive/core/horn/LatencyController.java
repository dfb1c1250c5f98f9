/*
 * Holds latency settings, a PTS whitelist and a forced PTS value, parsed from a JSON config with
 * Gson into one shared instance. Parsing lives in a static updateConfig that writes the shared
 * instance directly. Both createInstance and realtimeUpdateHornConfig use it, the latter only when
 * this object's realtimeUpdate flag is set and the string is non-empty.
 */
package com.sankuai.meituan.mtlive.core.horn;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class LatencyController extends HornConfig {

    public static final String HORN_KEY = "MTLive_Latency_GOP_Cache_Config_V2";

    /**
     * Null when the key is absent, so callers of getAbrPtsWhiteList must handle null.
     */
    @SerializedName("abr_pts_white_list_android")
    private ArrayList<String> abrPtsWhiteListAndroid;

    /**
     * Defaults to 0 when the key is absent.
     */
    @SerializedName("abr_pts_force_value_android")
    private int abrPtsForceValueAndroid;

    private volatile static LatencyController mInstance;

    private LatencyController() {
    }

    public static LatencyController createInstance(String config) {
        if (null == mInstance) {
            updateConfig(config);

            if (null == mInstance){
                mInstance = new LatencyController();
            }

        }
        return mInstance;
    }

    public static LatencyController getInstance() {
        if (null == mInstance) {
            synchronized (LatencyController.class) {
                if (null == mInstance) {
                    mInstance = new LatencyController();
                }
            }
        }
        return mInstance;
    }

    /**
     * Skips a null config. An empty string reaches Gson, which yields null, and createInstance
     * then falls back to a default instance.
     */
    private static void updateConfig(String config) {
        if (null != config){
            try {
                mInstance =  gson.fromJson(config, LatencyController.class);
            } catch (Exception e) {
                String.valueOf(e);
            }
        }
    }

    public void realtimeUpdateHornConfig(String config) {
        if (!realtimeUpdate()) {
            return;
        }
        if (TextUtils.isEmpty(config)) {
            return;
        }

        updateConfig(config);
    }


    public ArrayList<String> getAbrPtsWhiteList() {
        return this.abrPtsWhiteListAndroid;
    }

    public int getAbrPtsForceValue() {
        return this.abrPtsForceValueAndroid;
    }

}
