/*
 * Holds the canvas component's hide, disableScroll and gesture flags, each false by default, and
 * overwrites them from a JSON object.
 */
package com.meituan.msi.api.component.canvas.param;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.log.ApiLog;

@MsiSupport
public class MsiCanvasParam {
    public boolean hide = false;
    public boolean disableScroll = false;

    public boolean gesture = false;

    /**
     * Only keys present in the object are changed, and a null object changes nothing.
     */
    public void updateProperty(JsonObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A value that is not a boolean throws and is logged, and the keys after it are not read,
        // while flags already set keep their new values.
        try {
            if (jsonObject.has("gesture")) {
                this.gesture = jsonObject.get("gesture").getAsBoolean();
            }
            if (jsonObject.has("hide")) {
                this.hide = jsonObject.get("hide").getAsBoolean();
            }
            if (jsonObject.has("disableScroll")) {
                this.disableScroll = jsonObject.get("disableScroll").getAsBoolean();
            }
        } catch (Throwable e) {
            ApiLog.e("MsiCanvasParam Error: " + e.getMessage());
        }
    }
}
