// Stand-in for the map SDK's heat map description: weighted points and drawing settings.
package com.sankuai.meituan.mapsdk.maps.model;

import java.util.List;

/**
 * Builder that only stores heat map settings, either plain points through data or weighted points
 * through weightedData, kept as given without a copy. Defaults are radius 12, opacity 0.6 and
 * visible, with a null type and a max intensity of 0.
 */
public class HeatOverlayOptions {
    private java.util.Collection<LatLng> data;
    private List<WeightedLatLng> weightedData;
    private int radius = 12;
    private float opacity = 0.6f;
    private float zIndex;
    private boolean visible = true;
    private HeatMapType heatMapType;
    private double maxIntensity;

    public HeatOverlayOptions weightedData(List<WeightedLatLng> weightedData) {
        this.weightedData = weightedData;
        return this;
    }

    public List<WeightedLatLng> getWeightedData() {
        return weightedData;
    }

    public HeatOverlayOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public int getRadius() {
        return radius;
    }

    public HeatOverlayOptions opacity(float opacity) {
        this.opacity = opacity;
        return this;
    }

    public float getOpacity() {
        return opacity;
    }

    public HeatOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }

    public HeatOverlayOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public HeatOverlayOptions heatMapType(HeatMapType heatMapType) {
        this.heatMapType = heatMapType;
        return this;
    }

    public HeatMapType getHeatMapType() {
        return heatMapType;
    }

    public HeatOverlayOptions maxIntensity(double maxIntensity) {
        this.maxIntensity = maxIntensity;
        return this;
    }

    public double getMaxIntensity() {
        return maxIntensity;
    }

    public enum HeatMapType {
        NORMAL, HEXAGON
    }

    public HeatOverlayOptions data(java.util.Collection<LatLng> data) {
        this.data = data;
        return this;
    }

    /** Points of equal weight, when given instead of weighted data. */
    public java.util.Collection<LatLng> getData() {
        return data;
    }
}
