/*
 * Rebuilds a map's heat overlays from a JSON request and removes selected ones by id.
 * convertJsonToMap first takes every stored overlay off the map and clears the shared SparseArray.
 * It then builds one MsiHeatOverlay for each item with a non-empty weightedData array, adds it to
 * the map and stores it under its id. removeHeatOverlays later looks up entries in that same
 * caller-owned array, so both methods see and change the same id-to-overlay state.
 */
package com.meituan.msi.lib.map.view.model;

import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.msi.lib.map.api.MsiMapContext;
import com.meituan.msi.lib.map.utils.ColorUtil;
import com.meituan.msi.lib.map.utils.MapUtil;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.WeightedLatLng;

import java.util.ArrayList;
import java.util.List;

public class MsiHeatOverlayConverter implements IMapElementConverter {
    private final MTMap mtMap;
    private final MsiMapContext msiContext;
    private final JsonObject heatOverlayObj;
    private final SparseArray<MsiHeatOverlay> heatOverlaySparseArray;

    public MsiHeatOverlayConverter(MTMap mtMap, MsiMapContext msiContext, JsonObject heatOverlayObj, SparseArray<MsiHeatOverlay> heatOverlaySparseArray) {
        this.mtMap = mtMap;
        this.msiContext = msiContext;
        this.heatOverlayObj = heatOverlayObj;
        this.heatOverlaySparseArray = heatOverlaySparseArray;
    }

    @Override
    public void convertJsonToMap() {
        // Without a heatOverlay key the method returns early: existing overlays stay, and neither
        // success nor error is reported.
        if (!heatOverlayObj.has("heatOverlay")) {
            return;
        }
        // All current overlays are removed before the array is cleared, so each request replaces
        // the whole set rather than merging with it.
        for (int i = 0; i < heatOverlaySparseArray.size(); i++) {
            int key = heatOverlaySparseArray.keyAt(i);
            MsiHeatOverlay heatOverlay = heatOverlaySparseArray.get(key);
            if (heatOverlay != null) {
                heatOverlay.removeFromMap();
            }
        }
        heatOverlaySparseArray.clear();

        JsonArray array = heatOverlayObj.get("heatOverlay").getAsJsonArray();
        // Items without an explicit id get sequential ids
        int pureId = 0;
        for (int i = 0; i < array.size(); i++) {
            JsonObject item = array.get(i).getAsJsonObject();
            JsonArray weightedData;
            if (item.has("weightedData")) {
                weightedData= item.get("weightedData").getAsJsonArray();
            } else {
                weightedData = null;
            }
            // Items with a missing or empty weightedData array produce no overlay and do not use
            // up a generated id.
            if (weightedData == null || weightedData.size() == 0) {
                continue;
            }
            int wSize = weightedData.size();
            List<WeightedLatLng> wll = new ArrayList<>(wSize);
            for (int j = 0; j < wSize; j++) {
                JsonObject weightedLatLng = weightedData.get(j).getAsJsonObject();
                LatLng latLng = MapUtil.parseLatLng(weightedLatLng);
                // Points whose location fails to parse or that lack intensity are dropped one by
                // one. If every point is dropped, the overlay is still created with an empty list.
                if (latLng == null || !weightedLatLng.has("intensity")) {
                    continue;
                }
                double value = weightedLatLng.get("intensity").getAsDouble();
                wll.add(new WeightedLatLng(latLng, value));
            }
            MsiHeatOverlay ho = new MsiHeatOverlay(mtMap);
            ho.weightedData(wll);
            if (item.has("alpha")) {
                float a = item.get("alpha").getAsFloat();
                ho.alpha(a);
            }
            if (item.has("radius")) {
                int r = item.get("radius").getAsInt();
                ho.radius(r);
            }
            if (item.has("gradientColors")) {
                JsonArray colorsArray = item.get("gradientColors").getAsJsonArray();
                int cSize = colorsArray.size();
                int[] colors = new int[cSize];
                for (int j = 0; j < cSize; j++) {
                    // Each color string goes through ColorUtil.parseColor, and array order is
                    // kept.
                    colors[j] = ColorUtil.parseColor(colorsArray.get(j).getAsString());
                }
                ho.colors(colors);
            }
            if (item.has("gradientStartPoints")) {
                JsonArray pointsArray = item.get("gradientStartPoints").getAsJsonArray();
                int pSize = pointsArray.size();
                float[] startPoints = new float[pSize];
                for (int j = 0; j < pSize; j++) {
                    startPoints[j] = pointsArray.get(j).getAsFloat();
                }
                ho.startPoints(startPoints);
            }
            // The overlay must be added to the map before it is stored. If the SDK yields no
            // underlying overlay, an error is reported and the item is skipped, but the loop goes
            // on.
            ho.addToMap();
            if (ho.getHeatOverlay() == null) {
                msiContext.reportError("HeatOverlay is null, MapSDK Error");
                continue;
            }
            // For example, with items having id 0, no id and no id, the second item gets 0 and
            // replaces the first, and the third gets 1.
            int id;
            if (item.has("id")) {
                id = item.get("id").getAsInt();
            } else {
                // Generated ids count from 0 regardless of explicit ids. If an id repeats, put
                // replaces the earlier entry, and that overlay is removed from the map first.
                id = pureId++;
            }
            MsiHeatOverlay previous = heatOverlaySparseArray.get(id);
            if (previous != null) {
                previous.removeFromMap();
            }
            heatOverlaySparseArray.put(id, ho);
        }
        // Success is reported once after the loop, even when some items reported errors above.
        msiContext.reportSuccess(null);
    }

    /**
     * Removes each overlay whose id is listed in param's ids array. Unknown ids are ignored, a
     * missing ids key does nothing, and nothing is reported to msiContext.
     */
    public void removeHeatOverlays(JsonObject param) {
        JsonArray idsArray;
        if (param.has("ids")) {
            idsArray  = param.get("ids").getAsJsonArray();
        } else {
            idsArray = null;
        }
        if (idsArray == null) {
            return;
        }
        for (int i = 0; i < idsArray.size(); i++) {
            int id = idsArray.get(i).getAsInt();
            MsiHeatOverlay heatOverlay = heatOverlaySparseArray.get(id);
            if (heatOverlay != null) {
                heatOverlay.removeFromMap();
                heatOverlaySparseArray.remove(id);
            }
        }
    }

}
