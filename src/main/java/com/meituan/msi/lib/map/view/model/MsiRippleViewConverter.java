/*
 * Turns one JSON ripple description into an MsiRippleView on the map and keeps each created view
 * in a caller-supplied SparseArray keyed by its integer id. convertJsonToMap validates the input
 * and adds the view. removeAllRippleView and removeRippleViews look views up in that same array,
 * remove them from the map and drop their entries.
 */
package com.meituan.msi.lib.map.view.model;

import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.msi.lib.map.api.MsiMapContext;
import com.meituan.msi.lib.map.utils.MapUtil;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * Json 格式的水波纹数据到地图元素的转换器
 */
public class MsiRippleViewConverter implements IMapElementConverter {

    private final MsiMapContext msiContext;
    /**
     * Owned by the caller; this converter's methods add, remove and clear entries in it.
     */
    private final SparseArray<MsiRippleView> rippleViewSparseArray;
    private final JsonObject rippleObj;
    private final MTMap mtMap;


    public MsiRippleViewConverter(MTMap mtMap, MsiMapContext msiContext, JsonObject rippleObj, SparseArray<MsiRippleView> rippleViewSparseArray) {
        this.mtMap = mtMap;
        this.msiContext = msiContext;
        this.rippleViewSparseArray = rippleViewSparseArray;
        this.rippleObj = rippleObj;
    }

    @Override
    public void convertJsonToMap() {
        if (rippleObj == null) {
            return;
        }
        // Each failed check reports one error and returns before anything is drawn or stored.
        if (!rippleObj.has("id")) {
            msiContext.reportError("id is required");
            return;
        }
        int id = rippleObj.get("id").getAsInt();
        // An id that is already present is rejected rather than replacing the running ripple.
        if (rippleViewSparseArray.get(id) != null) {
            msiContext.reportError("id 重复了");
            return;
        }
        LatLng latLng = MapUtil.parseLatLng(rippleObj);
        if (latLng == null) {
            msiContext.reportError("经纬度无效");
            return;
        }
        // Missing keys fall back to an empty icon path, which means no marker, and to fixed
        // default colors.
        String iconPath = rippleObj.has("iconPath") ? rippleObj.get("iconPath").getAsString() : "";
        String outerFillColor = rippleObj.has("outerFillColor") ? rippleObj.get("outerFillColor").getAsString() : "#D2DAF9";
        String middleFillColor = rippleObj.has("middleFillColor") ? rippleObj.get("middleFillColor").getAsString() : "#0F385DFF";
        String insideFillColor = rippleObj.has("insideFillColor") ? rippleObj.get("insideFillColor").getAsString() : "#2E385DFF";
        MsiRippleView msiRippleView = new MsiRippleView(mtMap);
        msiRippleView.setColors(outerFillColor, middleFillColor, insideFillColor);
        msiRippleView.handleRipples(latLng, iconPath, msiContext);
        // Stored after handleRipples returns, even while the icon is still loading; a later
        // removal makes that pending load a no-op through the view's counter.
        rippleViewSparseArray.put(id, msiRippleView);
        msiContext.reportSuccess(null);
    }

    public void removeAllRippleView() {
        int size = rippleViewSparseArray.size();
        for (int i = 0; i < size; i++) {
            MsiRippleView rippleView = rippleViewSparseArray.valueAt(i);
            rippleView.removeRippleView();
        }
        // 遍历结束后再清空，避免遍历过程中删除导致下标错位
        rippleViewSparseArray.clear();
    }

    public void removeRippleViews(MsiMapContext msiContext) {
        // The ids come from this converter's JSON; the parameter is used only to report success.
        if (!rippleObj.has("ids")) {
            return;
        }
        JsonArray jsonArray = rippleObj.get("ids").getAsJsonArray();
        if (jsonArray != null) {
            int count = jsonArray.size();
            for (int i = 0; i < count; i++) {
                int id = jsonArray.get(i).getAsInt();
                MsiRippleView rippleView = rippleViewSparseArray.get(id);
                if (rippleView != null) {
                    rippleView.removeRippleView();
                }
                // Runs for every listed id, including ids with no view; removing an absent key
                // leaves the SparseArray unchanged.
                rippleViewSparseArray.remove(id);
            }
            msiContext.reportSuccess(null);
        }
    }
}
