// Stand-in for the map SDK's polygon options: a plain builder of the values a polygon is drawn with.
package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions {
    private Object tag;
    private final List<LatLng> points = new ArrayList<>();
    private final List<HoleOptions> holes = new ArrayList<>();
    private int fillColor;
    private int strokeColor = 0xff000000;
    private float strokeWidth = 10f;
    private int level = 2;
    private boolean clickable;
    private float zIndex;
    private boolean visible = true;
    private int[] dashArray;
    private BitmapDescriptor fillTexture;

    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolygonOptions addAll(Iterable<LatLng> list) {
        if (list != null) {
            for (LatLng point : list) {
                points.add(point);
            }
        }
        return this;
    }

    public PolygonOptions addHoles(List<HoleOptions> list) {
        holes.addAll(list);
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public PolygonOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public PolygonOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public PolygonOptions level(int level) {
        this.level = level;
        return this;
    }

    public PolygonOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public PolygonOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolygonOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolygonOptions dashArray(int[] dashArray) {
        this.dashArray = dashArray;
        return this;
    }

    public PolygonOptions fillTexture(BitmapDescriptor fillTexture) {
        this.fillTexture = fillTexture;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public List<HoleOptions> getHoles() {
        return holes;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getLevel() {
        return level;
    }

    public boolean isClickable() {
        return clickable;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public int[] getDashArray() {
        return dashArray;
    }

    public BitmapDescriptor getFillTexture() {
        return fillTexture;
    }

    public PolygonOptions tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }
}
