// Stand-in for the map SDK's polyline options: a plain builder of the values a polyline is drawn with.
package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    private List<Integer> colorValues;
    private List<Integer> borderColors;
    private int borderColor;
    private float borderWidth;
    private boolean mixable3D;
    /** How a line is painted (one colour, several colours, dots ...). */
    public abstract static class PatternItem {
    }

    /** One colour, with an optional border and arrow texture. */
    public static class SingleColorPattern extends PatternItem {
        public int color;
        public int borderColor;
        public int borderWidth;
        public int arrowSpacing;
        public BitmapDescriptor arrowTexture;

        public SingleColorPattern color(int color) {
            this.color = color;
            return this;
        }

        public SingleColorPattern borderColor(int borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        public SingleColorPattern borderWidth(int borderWidth) {
            this.borderWidth = borderWidth;
            return this;
        }

        public SingleColorPattern arrowSpacing(int arrowSpacing) {
            this.arrowSpacing = arrowSpacing;
            return this;
        }

        public SingleColorPattern arrowTexture(BitmapDescriptor arrowTexture) {
            this.arrowTexture = arrowTexture;
            return this;
        }
    }

    /** Several colours along the line, each from a point index on. */
    public static class MultiColorPattern extends PatternItem {
        public int[] colors;
        public int[] indexes;
        public int borderColor;
        public int[] borderColors;
        public float borderWidth;
        public int arrowSpacing;
        public BitmapDescriptor arrowTexture;

        public MultiColorPattern colors(int[] colors, int[] indexes) {
            this.colors = colors;
            this.indexes = indexes;
            return this;
        }

        public MultiColorPattern borderColor(int borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        public int getBorderColor() {
            return borderColor;
        }

        public MultiColorPattern borderColors(int[] borderColors) {
            this.borderColors = borderColors;
            return this;
        }

        public MultiColorPattern borderWidth(float borderWidth) {
            this.borderWidth = borderWidth;
            return this;
        }

        public MultiColorPattern arrowSpacing(int arrowSpacing) {
            this.arrowSpacing = arrowSpacing;
            return this;
        }

        public MultiColorPattern arrowTexture(BitmapDescriptor arrowTexture) {
            this.arrowTexture = arrowTexture;
            return this;
        }
    }

    /** A line of repeated texture dots. */
    public static class DotLinePattern extends PatternItem {
        public BitmapDescriptor texture;
        public int spacing;

        public DotLinePattern texture(BitmapDescriptor texture) {
            this.texture = texture;
            return this;
        }

        public DotLinePattern spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }
    }

    /** A line of coloured dots. */
    public static class DotColorLinePattern extends PatternItem {
        public int color;

        public DotColorLinePattern color(int color) {
            this.color = color;
            return this;
        }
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

    public PolylineOptions setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    public PolylineOptions mixable3D(boolean mixable3D) {
        this.mixable3D = mixable3D;
        return this;
    }

    public boolean isMixable3D() {
        return mixable3D;
    }

    public List<Integer> getColorValues() {
        return colorValues;
    }

    public List<Integer> getBorderColors() {
        return borderColors;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public float getBorderWidth() {
        return borderWidth;
    }
}
