// Stand-in for the EH SDK's utils: A/B hits against the fetched AB config, the "hostMap" switch and debug flag of the EH config, the host app's version.
package com.sankuai.eh.component.service.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import android.content.Context;

import com.sankuai.eh.component.service.EH;
import com.sankuai.eh.component.service.database.DataService;
import com.sankuai.eh.component.service.database.EHData;

public final class Utils {
    private Utils() {
    }

    /** A route with no AB keys always hits; else it hits when the AB config holds one of its keys. */
    public static boolean hitAb(JsonArray abKeys) {
        if (abKeys == null || abKeys.size() == 0) {
            return true;
        }
        for (JsonElement key : abKeys) {
            String name = JSON.getString(key, null);
            if (name != null && ABTestUtils.config.has(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHostMapEnabled() {
        return JSON.getBoolean(JSON.getByPath(DataService.INSTANCE.config, "hostMap", "enable"), false);
    }

    public static boolean isDebug() {
        return EHData.debug;
    }

    /** The host app's versionName; "" when it can't be read. */
    public static String getAppVersion() {
        EH.getInstance();
        Context context = EH.context;
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
