// Stands in for the standard cashier's reader of the pre-display response (cashier.common.PreDisplayInfoParser).
package com.meituan.android.cashier.common;

import com.google.gson.JsonElement;
import com.meituan.android.cashier.newrouter.predisplay.data.PreDisplayInfo;

public class PreDisplayInfoParser {
    public final PreDisplayInfo response;

    public PreDisplayInfoParser(PreDisplayInfo response) {
        this.response = response;
    }

    public String getMerchantNo() {
        if (response == null || response.getBasicInfo() == null) {
            return null;
        }
        return response.getBasicInfo().getMerchantNo();
    }

    /** The named entry of clientRouterInfo as JSON text; null without a response. */
    public String getConfigString(String key) {
        if (response == null) {
            return null;
        }
        JsonElement element = response.getConfig(key);
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
