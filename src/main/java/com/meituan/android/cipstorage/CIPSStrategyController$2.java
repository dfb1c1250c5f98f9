package com.meituan.android.cipstorage;

import java.util.Objects;

import org.json.JSONObject;

/**
 * Persists one JSON value under key in the "mtplatform_cipsMetrics" storage center.
 */
class CIPSStrategyController$2 implements Runnable {
    public String key;
    public JSONObject value;
    public CIPSStrategyController controller;
    @Override
    public final void run() {
        CIPSStrategyController controller = this.controller;
        CIPSStrategyController current = CIPSStrategyController.instance;
        // Throws before anything is written if controller was never set.
        Objects.requireNonNull(controller);
        CIPStorageCenter.instance(null, "mtplatform_cipsMetrics").setString(key, value.toString());
    }
}
