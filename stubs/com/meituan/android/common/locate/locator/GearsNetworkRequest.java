// Stands in for the legacy locate SDK's Wi-Fi/cell locate request (server of the maker): no server answers, so no fix.
package com.meituan.android.common.locate.locator;

import android.content.Context;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.repo.response.LocationResponse;

import org.json.JSONObject;

import java.util.Map;

class GearsNetworkRequest {
    GearsNetworkRequest(Context context, LocationResponse response, MtLocation defaultLocation) {
    }

    MtLocation request(JSONObject body, Map<?, ?> params, String requestTime) {
        return null;
    }
}
