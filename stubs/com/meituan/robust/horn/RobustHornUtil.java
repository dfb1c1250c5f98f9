// Stands in for the Robust hotfix SDK's remote switches: read from the local Horn cache under "robust_config" (JSON); none stored means all off.
package com.meituan.robust.horn;

import android.content.Context;

import com.meituan.android.common.horn.Horn;

import org.json.JSONObject;

public final class RobustHornUtil {
    private RobustHornUtil() {
    }

    /** The switches now in the local cache; defaults (all off) when none or unreadable. */
    public static RobustHornConfig getHornConfig(Context context) {
        RobustHornConfig config = new RobustHornConfig();
        try {
            String cached = Horn.accessCache("robust_config");
            if (cached != null && !cached.isEmpty()) {
                config.enablePike = new JSONObject(cached).optBoolean("enablePike", false);
            }
        } catch (Exception ignored) {
        }
        return config;
    }
}
