// Stand-in for the map SDK's arc options: a plain builder of the values an arc is drawn with.
package com.sankuai.meituan.mapsdk.maps.model;

public class ArcOptions {
    private final LatLng startPoint;
    private final LatLng passPoint;
    private final LatLng endPoint;
    private final float chordTanAngle;
    private float strokeWidth = 10f;
    private int strokeColor = 0xff000000;
    private boolean visible = true;
    private float zIndex;
    private int level = 2;
    private int[] gradientColors;
    private float[] gradientColorPercentage;

    /** An arc from start to end whose chord meets the tangent at the given angle. */
    public ArcOptions(LatLng startPoint, LatLng endPoint, float angle) {
        this.startPoint = startPoint;
        this.passPoint = null;
        this.endPoint = endPoint;
        this.chordTanAngle = angle;
    }

    /** An arc from start to end through a third point. */
    public ArcOptions(LatLng startPoint, LatLng passPoint, LatLng endPoint) {
        this.startPoint = startPoint;
        this.passPoint = passPoint;
        this.endPoint = endPoint;
        this.chordTanAngle = Float.NaN;
    }

    public ArcOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public ArcOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public ArcOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public ArcOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public ArcOptions level(int level) {
        this.level = level;
        return this;
    }

    public ArcOptions gradientColors(float[] percentage, int[] colors) {
        this.gradientColors = colors;
        this.gradientColorPercentage = percentage;
        return this;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public LatLng getPassPoint() {
        return passPoint;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public float getChordTanAngle() {
        return chordTanAngle;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getZIndex() {
        return zIndex;
    }

    public int getLevel() {
        return level;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public float[] getGradientColorPercentage() {
        return gradientColorPercentage;
    }

    /** Centre of the arc's circle; not set by these constructors. */
    public LatLng getCenter() {
        return null;
    }
}
