// Stand-in for the map SDK's polyline options: a plain builder of the values a polyline is drawn with.
package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    /** How a line is painted (one colour, several colours, dots ...). */
    public abstract static class PatternItem {
    }

    /** Text drawn along a line. */
    public static class Text {
    }

    private final List<LatLng> points = new ArrayList<>();
    private float width = 10f;
    private int color = 0xff000000;
    private PatternItem pattern;
    private int level = 2;
    private float zIndex;
    private Text text;
    private boolean lineCap;
    private boolean clickable;
    private boolean visible = true;
    private boolean avoidable;
    private boolean dottedLine;
    private float alpha = 1f;
    private Object tag;
    private String globalId;
    private BitmapDescriptor customTexture;
    private int arrowSpacing;

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> list) {
        if (list != null) {
            for (LatLng point : list) {
                points.add(point);
            }
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions pattern(PatternItem pattern) {
        this.pattern = pattern;
        return this;
    }

    public PolylineOptions level(int level) {
        this.level = level;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions text(Text text) {
        this.text = text;
        return this;
    }

    public PolylineOptions lineCap(boolean lineCap) {
        this.lineCap = lineCap;
        return this;
    }

    public PolylineOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolylineOptions avoidable(boolean avoidable) {
        this.avoidable = avoidable;
        return this;
    }

    public PolylineOptions globalId(String globalId) {
        this.globalId = globalId;
        return this;
    }

    public PolylineOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public PolylineOptions tag(Object tag) {
        this.tag = tag;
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

    public PatternItem getPattern() {
        return pattern;
    }

    public int getLevel() {
        return level;
    }

    public float getZIndex() {
        return zIndex;
    }

    public Text getText() {
        return text;
    }

    public boolean isLineCap() {
        return lineCap;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isAvoidable() {
        return avoidable;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }

    public float getAlpha() {
        return alpha;
    }

    public Object getTag() {
        return tag;
    }

    public String getGlobalId() {
        return globalId;
    }

    public BitmapDescriptor getCustomTexture() {
        return customTexture;
    }

    public int getArrowSpacing() {
        return arrowSpacing;
    }
}
