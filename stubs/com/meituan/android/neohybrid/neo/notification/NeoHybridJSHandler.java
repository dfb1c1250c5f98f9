// Stands in for NeoHybrid's notification JS handler: reads the loading status a page reports.
package com.meituan.android.neohybrid.neo.notification;

import com.meituan.android.neohybrid.neo.WebLoadingStatus;

import org.json.JSONObject;

import java.util.Locale;

public final class NeoHybridJSHandler {
    private NeoHybridJSHandler() {
    }

    /** {"loading_status": name} or the bare name; FINISHED when absent or unknown. */
    public static WebLoadingStatus parseLoadingStatus(String data) {
        String name = data == null ? "" : data.trim();
        try {
            if (name.startsWith("{")) {
                name = new JSONObject(name).optString("loading_status");
            }
            return WebLoadingStatus.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            return WebLoadingStatus.FINISHED;
        }
    }
}
