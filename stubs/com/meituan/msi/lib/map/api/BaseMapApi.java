// Stand-in for msi's map component API (the map engine is device-side): reads the view a call names.
package com.meituan.msi.lib.map.api;

import com.google.gson.JsonObject;

public class BaseMapApi {
    /** The "viewId" of the call's uiArgs; -1 when none. */
    public int getViewId(JsonObject uiArgs) {
        return uiArgs != null && uiArgs.has("viewId") ? uiArgs.get("viewId").getAsInt() : -1;
    }
}
