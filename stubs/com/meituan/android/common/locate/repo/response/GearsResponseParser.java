// Stands in for the legacy locate SDK's reverse-geocoding answer parser: the address fields of the answer's data go
// to the fix's address and extras.
package com.meituan.android.common.locate.repo.response;

import android.os.Bundle;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.MTAddress;

import org.json.JSONObject;

public final class GearsResponseParser {
    private static final String[] KEYS = {"country", "province", "city", "district", "detail", "adcode", "towncode", "township", "detail_type_name"};

    private GearsResponseParser() {
    }

    /** Does nothing to the address when data carries none of the address keys. */
    public static void parseReGeo(MtLocation location, JSONObject data) {
        JSONObject address = data.optJSONObject("address");
        if (address == null) {
            address = data;
        }
        boolean any = false;
        for (String key : KEYS) {
            any |= address.has(key);
        }
        if (!any) {
            return;
        }
        Bundle extras = location.getExtras() == null ? new Bundle() : location.getExtras();
        for (String key : KEYS) {
            extras.putString(key, address.optString(key, ""));
        }
        MTAddress mtAddress = new MTAddress(address.optString("country", ""), address.optString("province", ""),
                address.optString("city", ""), address.optString("district", ""), address.optString("detail", ""),
                address.optString("adcode", ""), address.optString("towncode", ""), address.optString("township", ""),
                address.optString("detail_type_name", ""));
        extras.putParcelable("mtaddress", mtAddress);
        location.setExtras(extras);
        location.setMtAddress(mtAddress);
    }
}
