/*
 * Carries the map properties a caller passes in as public @MsiSupport fields, with no logic of its
 * own. Nested shapes such as markers, polylines and styles stay as raw Gson JsonArray or
 * JsonObject values. Unset primitive fields read 0, 0.0 or false, so an absent value looks the
 * same as an explicit default.
 */
package com.meituan.msi.lib.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class MapParam {
    /**
     * Several settings exist both with and without the _mt prefix, such as map key, style, logo
     * position, zoom mode, scale offsets and traffic style. Nothing in this class decides which
     * one applies.
     */
    public JsonObject _mt;
    public String _mtBiz;
    public boolean _mtEnableIndoor;
    public boolean _mtEnableIndoorLevelPick;
    public boolean _mtEnableScaleByMapCenter;
    public String _mtEngineMode;
    public JsonArray _mtHeatOverlay;
    public int _mtIndoorFloor;
    public JsonObject _mtIndoorQueryBox;
    public double _mtIndoorZoomLevel;
    public int _mtLogoPosition;
    public String _mtMapKey;
    public String _mtMapStyle;
    public int _mtScaleOffsetX;
    public int _mtScaleOffsetY;
    public boolean _mtShowAccuracy;
    public boolean _mtShowBlockedRoad;
    public JsonObject _mtTrafficStyle;
    public String _mtZoomMode;
    public String biz;
    /**
     * The center coordinates and latitude/longitude are separate fields that are filled
     * independently.
     */
    public double centerLatitude;
    public double centerLongitude;
    public JsonArray circles;
    public JsonArray controls;
    public int coordinateType;
    public boolean enable3D;
    public boolean enableLocationPress;
    public boolean enableOverlooking;
    public boolean enableReportLocation;
    public boolean enableRotate;
    public boolean enableScaleByMapCenter;
    public boolean enableScroll;
    public boolean enableTraffic;
    public boolean enableZoom;
    public JsonArray includePoints;
    public double latitude;
    public int layerStyle;
    public int logoPosition;
    public double longitude;
    public String mapKey;
    public String mapStyle;
    public JsonArray markers;
    public float maxScale;
    public float minScale;
    public boolean mtEnableSameLayer;
    public boolean mtEnableSameLayerAndroid;
    public JsonObject offset;
    /**
     * padding is null rather than empty when it is never set.
     */
    public int[] padding;
    public JsonArray polygons;
    public JsonArray polyline;
    public float rotate;
    public float scale;
    public int scaleOffsetX;
    public int scaleOffsetY;
    public boolean showAccuracy;
    public boolean showCompass;
    public boolean showLocation;
    public boolean showScale;
    public float skew;
    public String subkey;
    public JsonObject trafficStyle;
    public String vendor;
    public String zoomMode;
}
