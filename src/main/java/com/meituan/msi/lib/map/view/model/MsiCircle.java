/*
 * Holds the settings of one circle overlay and adds it to or removes it from the given map.
 * Setters only store values. addToMap copies all of them into CircleOptions and keeps the returned
 * Circle, which removeFromMap removes if present. params carries the source JSON so callers can
 * read it back through getParams. The defaults are a gray 10 dp stroke, green fill, radius 0,
 * level 2, zIndex 0 and visible.
 */
package com.meituan.msi.lib.map.view.model;

import android.graphics.Color;

import com.google.gson.JsonObject;
import com.meituan.msi.util.DisplayUtil;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.Circle;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class MsiCircle implements IMsiMapElement {
    private JsonObject params;
    private LatLng center = null;
    private int strokeColor = Color.GRAY;
    private int fillColor = Color.GREEN;
    private float strokeWidth = DisplayUtil.dpToPx(10.0F);
    private double radius = 0L;
    private final MTMap map;
    /**
     * Stays null until addToMap runs. MsiCircleConverter treats a null value after addToMap as a
     * map error and does not store the circle.
     */
    private Circle circle = null;
    private int level = 2;
    private int zIndex = 0;
    private boolean visible = true;

    public MsiCircle(MTMap map) {
        this.map = map;
    }

    @Override
    public void addToMap() {
        CircleOptions circleOptions = new CircleOptions()
                .center(center)
                .radius(radius)
                .strokeWidth(strokeWidth)
                .fillColor(fillColor)
                .strokeColor(strokeColor)
                .level(level)
                .visible(visible)
                .zIndex(zIndex);

        // The map's return value is kept so that removeFromMap and getCircle can reach the drawn
        // circle.
        this.circle = map.addCircle(circleOptions);
    }

    @Override
    public void removeFromMap() {
        if (circle != null) {
            circle.remove();
        }
    }

    public void center(LatLng center) {
        this.center = center;
    }

    public void fillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public Circle getCircle() {
        return circle;
    }

    public JsonObject getParams() {
        return params;
    }

    public void level(int level) {
        this.level = level;
    }

    public void radius(double radius) {
        this.radius = radius;
    }

    public void setParams(JsonObject object) {
        this.params = object;
    }

    public void strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void visible(boolean visible) {
        this.visible = visible;
    }

    public void zIndex(int zIndex) {
    this.zIndex = zIndex;
  }
}
