// Stands in for the legacy locate SDK's request extras: the discovery flags as JSON.
package com.meituan.android.common.locate.protocal;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtrasBuilder {
    public boolean discoveryWifi;
    public boolean discoverCellInfo;

    public JSONObject build() throws JSONException {
        JSONObject extras = new JSONObject();
        extras.put("discoveryWifi", discoveryWifi);
        extras.put("discoverCellInfo", discoverCellInfo);
        return extras;
    }
}
