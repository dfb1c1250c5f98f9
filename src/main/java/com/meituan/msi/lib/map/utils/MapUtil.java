/*
 * Reads map settings out of Gson JsonObject options, each parser falling back to a default or null
 * when a key is missing or unreadable. parseLatLngBounds builds on parseLatLng, which uses
 * isValidLatLng to reject out-of-range coordinates.
 */
package com.meituan.msi.lib.map.utils;

import com.google.gson.JsonObject;
import com.sankuai.meituan.mapsdk.maps.model.EngineMode;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;

public class MapUtil {
    /**
     * Bounds are inclusive: (-90, 180) passes and (90.1, 0) fails. An infinite latitude fails the
     * > 90 test even without its own check. NaN must be tested first because every comparison with
     * NaN is false.
     */
    public static boolean isValidLatLng(double latitude, double longitude) {
        if (Double.isNaN(latitude)) {
            return false;
        } else if (Math.abs(latitude) > 90) {
            return false;
        } else if (Double.isNaN(longitude)) {
            return false;
        } else if (Double.isInfinite(longitude)) {
            return false;
        } else if (Math.abs(longitude) > 180) {
            return false;
        }
        return true;
    }

    public static String getBiz(JsonObject options) {
        // Defaults to the empty string; a value Gson can't read as a string throws a
        // RuntimeException that keeps the default.
        String biz = "";
        try {
            if (null != options && options.has("biz")) {
                biz = options.get("biz").getAsString();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        return biz;
    }

    public static EngineMode parseEngineMode(JsonObject options) {
        EngineMode engineMode = EngineMode.DEFAULT;
        try {
            if (null != options && options.has("engineMode")) {
                String mode = options.get("engineMode").getAsString();
                // Only the text 'stack', in any letter case, selects REUSE; any other value, a
                // missing key or a read failure gives DEFAULT.
                if ("stack".equalsIgnoreCase(mode)) {
                    engineMode = EngineMode.REUSE;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return engineMode;
    }

    public static String getMapKey(JsonObject options) {
        // Returned unchanged when mapKey is absent or unreadable.
        String mapKey = "YOUR_MAP_KEY";
        try {
            if (null != options && options.has("mapKey")) {
                mapKey = options.get("mapKey").getAsString();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return mapKey;
    }

    public static MapViewOptions.ReuseOptions parseReuseOptions(JsonObject options) {
        // Stays null unless _mt is an object holding needKeepView, so null means not specified and
        // differs from enableReuse false. Read errors are dropped silently.
        MapViewOptions.ReuseOptions reuseOptions = null;
        try {
            if (null != options && options.has("_mt")) {
                JsonObject mt = options.get("_mt").getAsJsonObject();
                if (mt.has("needKeepView")) {
                    boolean needKeepView = mt.get("needKeepView").getAsBoolean();
                    reuseOptions = new MapViewOptions.ReuseOptions();
                    reuseOptions.enableReuse = needKeepView;
                }
            }
        } catch (RuntimeException e) {
        }
        return reuseOptions;
    }

    public static LatLng parseLatLng(JsonObject options) {
        try {
            // A null options throws inside the try and is caught, so it returns null like a
            // missing or out-of-range coordinate. Numeric strings such as "39.9" are accepted by
            // getAsDouble.
            if (options.has("latitude") && options.has("longitude")) {
                double latitude = options.get("latitude").getAsDouble();
                double longitude = options.get("longitude").getAsDouble();
                if (!MapUtil.isValidLatLng(latitude, longitude)) {
                    return null;
                }
                return new LatLng(latitude, longitude);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static LatLngBounds parseLatLngBounds(JsonObject options) {
        // Unlike parseLatLng there is no catch here, so options must be non-null. Both corners
        // must be JSON objects holding valid coordinates or the result is null; the corners are
        // passed on in the order given.
        if (!options.has("southwest") || !options.has("northeast")) {
            return null;
        }

        if (!options.get("southwest").isJsonObject()) {
            return null;
        }
        LatLng southwest = parseLatLng(options.get("southwest").getAsJsonObject());
        if (southwest == null) {
            return null;
        }

        if (!options.get("northeast").isJsonObject()) {
            return null;
        }
        LatLng northeast = parseLatLng(options.get("northeast").getAsJsonObject());
        if (northeast == null) {
            return null;
        }

        return new LatLngBounds(southwest, northeast);
    }
}
