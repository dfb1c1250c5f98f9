// Stand-in for the MSI map library's heat overlay element (page heat data put on the map as one heat overlay).
package com.meituan.msi.lib.map.view.model;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.WeightedLatLng;

import java.util.List;

public class MsiHeatOverlay implements IMsiMapElement {
    private final MTMap mtMap;
    private HeatOverlay heatOverlay;
    private List<WeightedLatLng> weightedData;
    private float alpha = 1f;
    private int radius = 12;
    private int[] colors;
    private float[] startPoints;

    public MsiHeatOverlay(MTMap mtMap) {
        this.mtMap = mtMap;
    }

    public void weightedData(List<WeightedLatLng> weightedData) {
        this.weightedData = weightedData;
    }

    public void alpha(float alpha) {
        this.alpha = alpha;
    }

    public void radius(int radius) {
        this.radius = radius;
    }

    public void colors(int[] colors) {
        this.colors = colors;
    }

    public void startPoints(float[] startPoints) {
        this.startPoints = startPoints;
    }

    public HeatOverlay getHeatOverlay() {
        return heatOverlay;
    }

    @Override
    public void addToMap() {
        HeatOverlayOptions options = new HeatOverlayOptions()
                .weightedData(weightedData)
                .radius(radius)
                .opacity(alpha);
        heatOverlay = mtMap.addHeatOverlay(options);
    }

    @Override
    public void removeFromMap() {
        if (heatOverlay != null) {
            heatOverlay.remove();
        }
    }
}
