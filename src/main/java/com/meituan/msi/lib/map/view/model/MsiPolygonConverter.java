/*
 * Turns a JSON parameter object holding a "polygons" array into polygons drawn on an MTMap, and
 * tracks them in a caller-owned SparseArray keyed by integer id. convertJsonToMap reads
 * "isAppend": in append mode each entry replaces only the tracked polygon with the same id,
 * otherwise every tracked polygon is removed and the array cleared before all entries are added.
 * Both paths go through addPolygonFromJSON, which builds an MsiPolygon, applies each optional
 * property, adds it to the map and records it only if the SDK returned a polygon. removePolygons
 * removes polygons by an id list, and a fill texture is loaded asynchronously and applied whenever
 * the image arrives.
 */
package com.meituan.msi.lib.map.view.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.msi.lib.map.api.MsiMapContext;
import com.meituan.msi.lib.map.utils.ColorUtil;
import com.meituan.msi.lib.map.utils.ImageUtil;
import com.meituan.msi.lib.map.utils.MapUtil;
import com.meituan.msi.util.DisplayUtil;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.HoleOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class MsiPolygonConverter implements IMapElementConverter {

    private MTMap mtMap;

    private MsiMapContext msiContext;

    private JsonObject polygonsObj;

    /**
     * Supplied by the caller and changed in place here, so the caller sees every add and remove
     * this converter makes.
     */
    private SparseArray<MsiPolygon> polygons; //polygons object array

    /**
     * Fallback id source for entries without an "id"; for example, a full replace of two entries
     * without ids gives them 0 and 1.
     */
    private int polygonCount = 0;

    public MsiPolygonConverter( MTMap mtMap, MsiMapContext msiContext, JsonObject polygons, SparseArray<MsiPolygon> polygonMap){
        this.mtMap = mtMap;
        this.msiContext = msiContext;
        this.polygonsObj = polygons;
        this.polygons = polygonMap;
    }

    /**
     * 解析msi polygon 参数
     * @param polygon
     */
    private void addPolygonFromJSON(JsonObject polygon) {
        if (polygon == null) {
            return;
        }
        // An entry without "points" is skipped entirely; getAsJsonArray throws if the value is not
        // an array.
        JsonArray points = polygon.has("points") ? polygon.get("points").getAsJsonArray() : null;
        if (points == null) {
            return;
        }
        ArrayList<LatLng> pointsList = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            JsonObject point = points.get(i).getAsJsonObject();
            // Points that parseLatLng rejects with null are dropped, so the polygon may end up
            // with fewer vertices than given.
            LatLng latLng = MapUtil.parseLatLng(point);
            if (latLng != null) {
                pointsList.add(latLng);
            }
        }
        MsiPolygon msiPolygon = new MsiPolygon(mtMap);
        msiPolygon.setParams(polygon);
        msiPolygon.pointsList(pointsList);
        // The counter advances even when an explicit "id" overrides it: with the counter at 3, an
        // entry with id 10 gets id 10 and the counter becomes 4.
        int id = polygonCount++;
        if (polygon.has("id")) {
            id = polygon.get("id").getAsInt();
        }
        msiPolygon.id(id);
        // A polygon already tracked under this id is taken off the map before the new one is
        // built; its array slot is overwritten only if the new polygon is created successfully.
        MsiPolygon mpolygon = polygons.get(id);
        if (mpolygon != null) {
            mpolygon.removeFromMap();
        }
        if (polygon.has("fillColor")) {
            String fillColor = polygon.get("fillColor").getAsString();
            msiPolygon.fillColor(ColorUtil.parseColor(fillColor));
        }
        if (polygon.has("fillTexture")) {
            String textureUrl = polygon.get("fillTexture").getAsString();
            Activity activityContext = msiContext.getActivity();
            // The callback runs whenever the image arrives, possibly after addToMap below; a
            // failed load only reports an error and the polygon stays without a texture.
            new ImageUtil(activityContext).loadImage(msiContext, textureUrl,
                    new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            BitmapDescriptor fillTexture = BitmapDescriptorFactory.fromBitmap(bitmap);
                            if (fillTexture == null) {
                                return;
                            }
                            msiPolygon.fillTexture(fillTexture);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            msiContext.reportError("polygon texture bitmap load fail");
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
        }
        if (polygon.has("holes")) {
            JsonArray holesArray = polygon.get("holes").getAsJsonArray();
            ArrayList<HoleOptions> holes = new ArrayList<>();
            for (int i = 0; i < holesArray.size(); i++) {
                // Each hole is an array of point objects; the hole is added to the list before it
                // is filled, so a hole whose points all fail to parse is still passed on, empty.
                JsonArray pointsArray = holesArray.get(i).getAsJsonArray();
                HoleOptions holeoption = new HoleOptions();
                holes.add(holeoption);
                for (int j = 0; j < pointsArray.size(); j++) {
                    JsonObject pointObj = pointsArray.get(j).getAsJsonObject();
                    LatLng holePoint = MapUtil.parseLatLng(pointObj);
                    if (holePoint != null) {
                        holeoption.add(holePoint);
                    }
                }
            }
            msiPolygon.holes(holes);
        }
        if (polygon.has("visible")) {
            msiPolygon.visible(polygon.get("visible").getAsBoolean());
        }
        if (polygon.has("visible")) {
            msiPolygon.visible(polygon.get("visible").getAsBoolean());
        }
        if (polygon.has("strokeColor")) {
            String strokeColor = polygon.get("strokeColor").getAsString();
            msiPolygon.strokeColor(ColorUtil.parseColor(strokeColor));
        }
        if (polygon.has("strokeWidth")) {
            float dp = polygon.get("strokeWidth").getAsFloat();
            // Width is given in dp and converted to pixels for the map.
            msiPolygon.strokeWidth(DisplayUtil.dpToPx(dp));
        }
        if (polygon.has("level")) {
            String level = polygon.get("level").getAsString();
            // "aboveroads" maps to 0, "abovelabels" to 2 and any other string to 1; with no
            // "level" key the MsiPolygon default stays.
            switch (level) {
                case "aboveroads":
                    msiPolygon.level(0);
                    break;
                case "abovelabels":
                    msiPolygon.level(2);
                    break;
                default:
                    msiPolygon.level(1);
                    break;
            }
        }
        if (polygon.has("zIndex")) {
            int zIndex = polygon.get("zIndex").getAsInt();
            msiPolygon.zIndex(zIndex);
        }
        if (polygon.has("clickable")) {
            boolean clickable = polygon.get("clickable").getAsBoolean();
            msiPolygon.clickable(clickable);
        }
        if (polygon.has("dashArray")) {
            JsonArray dashArray = polygon.get("dashArray").getAsJsonArray();
            // Only the first two values are used; an array with fewer than two leaves the dash
            // pattern unset.
            if (dashArray.size() >= 2) {
                msiPolygon.dashArray(new int[]{dashArray.get(0).getAsInt(), dashArray.get(1).getAsInt()});
            }
        }
        // Runs after every property is applied; a null SDK polygon is treated as a failure, shown
        // as a message, and the polygon is not tracked.
        msiPolygon.addToMap();
        if (msiPolygon.getPolygon() == null) {
            msiContext.showMessage("polygon is null, MapSDK Error");
        } else {
            polygons.put(msiPolygon.getId(), msiPolygon);
        }
    }

    @Override
    public void convertJsonToMap() {
        JsonObject param = polygonsObj;
        // Without a "polygons" key nothing changes and no success is reported.
        if (!param.has("polygons")) {
            return;
        }
        boolean isAppend = false;
        if (param.has("isAppend")) {
            isAppend = param.get("isAppend").getAsBoolean();
        }
        if (isAppend) {
            //数组拓展模式
            JsonArray polygonArr = null;
            if (param.has("polygons")) {
                polygonArr = param.get("polygons").getAsJsonArray();
            }
            for (int i = 0; i < polygonArr.size(); i++) {
                JsonObject polygonObj = polygonArr.get(i).getAsJsonObject();
                if (polygonObj == null) {
                    continue;
                }
                // This index only picks which existing polygon to remove; addPolygonFromJSON
                // assigns the new polygon's id on its own.
                int id = i;
                if (polygonObj.has("id")) {
                    id = polygonObj.get("id").getAsInt();
                }
                MsiPolygon existPolygon = polygons.get(id);
                if (existPolygon != null) {
                    existPolygon.removeFromMap();
                    polygons.remove(id);
                }
                addPolygonFromJSON(polygonObj);
            }
        } else {
            //先数据源，再addToMap的逻辑
            //移除原有的polygons 重新设置
            for (int i = 0; i < polygons.size(); i++) {
                int key = polygons.keyAt(i);
                MsiPolygon oldPolygon = polygons.get(key);
                if (oldPolygon != null) {
                    oldPolygon.removeFromMap();
                }
            }
            polygons.clear();
            JsonArray polygonArr = param.get("polygons").getAsJsonArray();
            for (int i = 0; i < polygonArr.size(); i++) {
                addPolygonFromJSON(polygonArr.get(i).getAsJsonObject());
            }
            // Resetting after the rebuild makes ids for entries without "id" start from 0 again on
            // the next call.
            polygonCount = 0;
        }
        // Success is reported in both modes even when some polygons failed to be created.
        msiContext.reportSuccess(null);
    }

    public void removePolygons(JsonObject param) {
        JsonArray idsArr = null;
        if (param.has("ids")) {
            idsArr = param.get("ids").getAsJsonArray();
        }
        if (idsArr == null) {
            return;
        }
        // Ids that are not tracked are skipped; a request without "ids" changes nothing.
        for (int i = 0; i < idsArr.size(); i++) {
            int id = idsArr.get(i).getAsInt();
            MsiPolygon polygon = polygons.get(id);
            if (polygon != null) {
                polygon.removeFromMap();
                polygons.remove(id);
            }
        }
    }
}
