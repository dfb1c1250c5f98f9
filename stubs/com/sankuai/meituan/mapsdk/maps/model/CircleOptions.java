// Stand-in for the map SDK's circle options: a plain builder of the values a circle is drawn with.
package com.sankuai.meituan.mapsdk.maps.model;

/**
 * Builder that only stores circle settings, with no checking or clamping. Defaults are both alphas
 * 1, stroke width 10, opaque black stroke, fill 0, level 2 and visible. Center stays null and
 * radius 0 until set.
 */
public class CircleOptions {
    private float circleAlpha = 1f;
    private float circleStrokeAlpha = 1f;
    private boolean mask;
    private LatLng center;
    private double radius;
    private float strokeWidth = 10f;
    private int strokeColor = 0xff000000;
    private int fillColor;
    private int level = 2;
    private boolean visible = true;
    private float zIndex;
    private boolean dottedLine;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public CircleOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public CircleOptions level(int level) {
        this.level = level;
        return this;
    }

    public CircleOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public CircleOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public CircleOptions dottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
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

    public boolean isDottedLine() {
        return dottedLine;
    }

    public CircleOptions circleAlpha(float circleAlpha) {
        this.circleAlpha = circleAlpha;
        return this;
    }

    public float getCircleAlpha() {
        return circleAlpha;
    }

    public CircleOptions circleStrokeAlpha(float circleStrokeAlpha) {
        this.circleStrokeAlpha = circleStrokeAlpha;
        return this;
    }

    public float getCircleStrokeAlpha() {
        return circleStrokeAlpha;
    }

    public CircleOptions mask(boolean mask) {
        this.mask = mask;
        return this;
    }

    public boolean isMask() {
        return mask;
    }
}
