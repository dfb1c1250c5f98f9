/*
 * Bridge call that returns environment info as JSON bytes. It initialises screen metrics from the
 * call's context, builds an EnvInfo, and copies its fields under keys named in the annotation's
 * result list.
 */
package com.meituan.android.recce.common.bridge.env;

import android.util.Log;

import com.meituan.android.recce.bridge.RecceCustomApi;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.utils.ScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RecceEnv extends RecceCustomApi {

    @RecceInterface(paramsList = {}, resultList = {"os", "os.ANDROID", "osVersion", "device", "appName", "appVersion",
            "recceVersion", "displayWidth", "displayHeight", "userId", "uuid", "pixelRatio", "appLayoutDirection",
            "recceNetEnv"})
    public byte[] getEnv() {
        Log.d("Recce-Android", "RecceEnv2");
        // Metrics are set up before building EnvInfo, so its zero and null checks see values taken
        // from this call's context.
        ScreenUtils.initScreenMetrics(getContext());
        EnvInfo envInfo = new EnvInfo(getContext());
        JSONObject result = new JSONObject();
        try {
            result.put("os", 0);
            result.put("osVersion", envInfo.osVersion);
            result.put("device", envInfo.deviceModel);
            result.put("appName", envInfo.appName);
            result.put("appVersion", envInfo.appVersion);
            result.put("recceVersion", envInfo.recceVersion);
            result.put("displayWidth", envInfo.displayWidth);
            result.put("displayHeight", envInfo.displayHeight);
            result.put("userId", envInfo.userId);
            result.put("uuid", envInfo.uuid);
            result.put("pixelRatio", envInfo.pixelRatio);
            result.put("appLayoutDirection", envInfo.layoutDirection);
            // The network environment is fixed to "prod" rather than read from EnvInfo.
            result.put("recceNetEnv", "prod");
        } catch (JSONException e) {
            //ignore
        }
        // If a JSONException occurs, the keys written before it stay in the object, and that
        // partial object is still returned.
        return result.toString().getBytes();
    }
}
