// Stands in for the location core's common switches: read, like APISwitchConfig, from the "common" JSON that the
// location Horn config keeps in its local preferences ("location_horn_config"); each switch has its default without it.
package com.sankuai.meituan.location.core.config;

import android.content.SharedPreferences;

import com.sankuai.meituan.location.core.storage.LocationStorage;

import org.json.JSONObject;

public class CommonConfig {
    private static volatile CommonConfig instance;
    private final JSONObject values;

    private CommonConfig() {
        JSONObject parsed = new JSONObject();
        SharedPreferences preferences = LocationStorage.getSharedPreferences("location_horn_config");
        String json = preferences == null ? "" : preferences.getString("common", "");
        try {
            if (json != null && !json.isEmpty()) {
                parsed = new JSONObject(json);
            }
        } catch (Exception e) {
            parsed = new JSONObject();
        }
        values = parsed;
    }

    public static CommonConfig getInstance() {
        if (instance == null) {
            synchronized (CommonConfig.class) {
                if (instance == null) {
                    instance = new CommonConfig();
                }
            }
        }
        return instance;
    }

    /** Whether passive listeners honour a request's minimum time and distance between fixes. */
    public boolean isEnableTimeDistanceInterval() {
        return values.optBoolean("enableTimeDistanceInterval", true);
    }

    public boolean isBluetoothReportException() {
        return values.optBoolean("bluetoothReportException", false);
    }

    /** Milliseconds a Bluetooth scan stays on before it is closed. */
    public long getDelayCloseBlueTime() {
        return values.optLong("delayCloseBlueTime", 10_000L);
    }

    public boolean isMonitorLocateRequirement() {
        return values.optBoolean("monitorLocateRequirement", false);
    }
}
