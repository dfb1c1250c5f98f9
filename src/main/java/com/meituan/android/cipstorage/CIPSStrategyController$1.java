package com.meituan.android.cipstorage;

import com.meituan.android.cipstorage.utils.ILogger;
import com.meituan.android.cipstorage.utils.LogcatLogger;
import com.meituan.android.cipstorage.utils.Logger;
import com.meituan.android.common.horn.HornCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies Horn config updates to the shared controller instance.
 */
class CIPSStrategyController$1 implements HornCallback {
    @Override
    public final void onChanged(boolean b, String s) {
        ICIPSStrategyController.Default metricsController = CIPSMetricsContext.defaultController;
        // Only applies the new config when b is true; values cached from the old config stay as
        // they were.
        if (b) {
            try {
                JSONObject json = new JSONObject(s);
                CIPSStrategyController.instance.config = json;
            } catch (JSONException e) {
                ILogger logger = Logger.getInstance();
                Object[] args = {"cips_strategy onChanged error", s, e};
                ((LogcatLogger) logger).e("CIPSStrategyController", args);
            }
        }
    }
}
