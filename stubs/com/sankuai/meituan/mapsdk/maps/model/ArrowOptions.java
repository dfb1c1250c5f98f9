// Stand-in for the map SDK's arrow options: a plain builder of the values an arrow (2D or 3D) is drawn with.
package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder that only stores arrow settings, with each setter returning this. points(...) clears its
 * own list and refills it, so later changes to the caller's list don't show, while getPoints
 * returns that live list. Defaults are width 10, opaque black, level 2, visible and pixel height.
 */
public class ArrowOptions {
    /** Unit of a 3D arrow's height. */
    public enum HeightUnit {
        PIXEL, METER
    }

    private final List<LatLng> points = new ArrayList<>();
    private float width = 10f;
    private int color = 0xff000000;
    private int topSurfaceColor = 0xff000000;
    private int outlineColor;
    private float outlineWidth;
    private boolean model3D;
    private float height;
    private HeightUnit unit = HeightUnit.PIXEL;
    private float minPitch;
    private int level = 2;
    private boolean visible = true;
    private float zIndex;

    public ArrowOptions points(List<LatLng> points) {
        this.points.clear();
        this.points.addAll(points);
        return this;
    }

    public ArrowOptions width(float width) {
        this.width = width;
        return this;
    }

    public ArrowOptions height(float height) {
        this.height = height;
        return this;
    }

    public ArrowOptions setLevel(int level) {
        this.level = level;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public int getTopSurfaceColor() {
        return topSurfaceColor;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public float getOutlineWidth() {
        return outlineWidth;
    }

    public boolean is3DModel() {
        return model3D;
    }

    public float getHeight() {
        return height;
    }

    public HeightUnit getUnit() {
        return unit;
    }

    public float getMinPitch() {
        return minPitch;
    }

    public int getLevel() {
        return level;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getZIndex() {
        return zIndex;
    }

    public ArrowOptions topSurfaceColor(int topSurfaceColor) {
        this.topSurfaceColor = topSurfaceColor;
        return this;
    }

    public ArrowOptions outlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
        return this;
    }

    public ArrowOptions outlineWidth(float outlineWidth) {
        this.outlineWidth = outlineWidth;
        return this;
    }

    public ArrowOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public ArrowOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
