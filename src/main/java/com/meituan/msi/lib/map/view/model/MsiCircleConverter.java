/*
 * Syncs the map's circles with a JSON request. convertJsonToMap does nothing unless circlesObj has
 * a "circles" array. When it does, it removes every circle in the shared SparseArray and clears
 * it, then builds, adds and stores an MsiCircle for each entry with a parseable center, and
 * finally reports success. removeCircles removes only the circles whose ids are listed under
 * "ids". The SparseArray is passed in and changed in place, so its owner sees the results.
 */
package com.meituan.msi.lib.map.view.model;

import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.msi.lib.map.api.MsiMapContext;
import com.meituan.msi.lib.map.utils.ColorUtil;
import com.meituan.msi.lib.map.utils.MapUtil;
import com.meituan.msi.util.DisplayUtil;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class MsiCircleConverter implements IMapElementConverter {
    private final MTMap mtMap;
    private final MsiMapContext msiContext;
    private final JsonObject circlesObj;
    private final SparseArray<MsiCircle> circles;

    public MsiCircleConverter(MTMap mtMap, MsiMapContext msiContext,
                              JsonObject circlesObj, SparseArray<MsiCircle> circles) {
        this.mtMap = mtMap;
        this.msiContext = msiContext;
        this.circlesObj = circlesObj;
        this.circles = circles;
    }

    @Override
    public void convertJsonToMap() {
        // Without the key, nothing is cleared and no success is reported.
        if (!circlesObj.has("circles")) {
            return;
        }

        // Existing circles are taken off the map before the array is cleared, so a full update
        // replaces the circles rather than adding to them.
        for (int i = 0; i < circles.size(); i++) {
            int key = circles.keyAt(i);
            MsiCircle circle = circles.get(key);
            if (circle != null) {
                circle.removeFromMap();
            }
        }
        circles.clear();

        JsonArray circleArray = circlesObj.get("circles").getAsJsonArray();
        //将每个circle对象添加到地图，如果数据中没有id，则按序号作为id
        int defaultIds = 0;
        for (int i = 0; i < circleArray.size(); i++) {
            // JsonObject 类型的数据
            JsonObject circleObj = circleArray.get(i).getAsJsonObject();

            // center属性是必须的，没有此属性解析不了circle数据
            LatLng centerPoint = MapUtil.parseLatLng(circleObj);
            if(centerPoint == null){
                continue;
            }
            MsiCircle msiCircle = new MsiCircle(mtMap);
            msiCircle.setParams(circleObj);
            msiCircle.center(centerPoint);

            if (circleObj.has("color")) {
                msiCircle.strokeColor(ColorUtil.parseColor(circleObj.get("color").getAsString()));
            }
            if (circleObj.has("fillColor")) {
                msiCircle.fillColor(ColorUtil.parseColor(circleObj.get("fillColor").getAsString()));
            }
            if (circleObj.has("strokeWidth")) {
                // strokeWidth is given in dp and converted to pixels; radius is read as a float
                // and widened to double.
                msiCircle.strokeWidth(DisplayUtil.dpToPx(circleObj.get("strokeWidth").getAsFloat()));
            }
            if (circleObj.has("radius")) {
                msiCircle.radius(circleObj.get("radius").getAsFloat());
            }
            if (circleObj.has("level")) {
                // The level codes are "aboveroads" 0, "abovelabels" 2 and any other string 1.
                // Without the key, the circle keeps its default of 2.
                int level = 1;
                String levelStr = circleObj.get("level").getAsString();
                if ("aboveroads".equals(levelStr)){
                    level = 0;
                }else if ("abovelabels".equals(levelStr)){
                    level = 2;
                }
                msiCircle.level(level);
            }
            if (circleObj.has("zIndex")) {
                msiCircle.zIndex(circleObj.get("zIndex").getAsInt());
            }
            if (circleObj.has("visible")) {
                // A non-boolean visible value is logged, and the circle keeps the visibility it
                // already had.
                try {
                    msiCircle.visible(circleObj.get("visible").getAsBoolean());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }

            // 2. 将circle添加到地图中
            msiCircle.addToMap();

            // 3. 将circle添加到列表中，如果没有id属性，则id默认为序号，有则为id的值
            int circleID = defaultIds;
            // The counter advances for every added entry, whether or not the entry has an id, so
            // entries [no id, id 5, no id] get ids 0, 5 and 2.
            defaultIds++;
            if (circleObj.has("id")) {
                circleID = circleObj.get("id").getAsInt();
            }

            // When the map returns no Circle, a message is shown and nothing is stored. When an id
            // repeats, the earlier circle is removed from the map before it is replaced.
            if(msiCircle.getCircle() == null){
                msiContext.showMessage("Circle is null, MapSDK Error");
            }else {
                MsiCircle previous = circles.get(circleID);
                if (previous != null) {
                    previous.removeFromMap();
                }
                circles.put(circleID,msiCircle);
            }

        }
        // Success is reported even when some entries were skipped or failed to draw.
        msiContext.reportSuccess(null);
    }

    public void removeCircles(JsonObject param){
        JsonArray ids = null;
        if (param.has("ids")) {
            ids = param.get("ids").getAsJsonArray();
        }

        // A missing "ids" key returns silently, and ids with no stored circle are ignored.
        if(ids == null){
            return;
        }

        for(int i=0 ; i< ids.size(); i++){
            int id = ids.get(i).getAsInt();
            MsiCircle circle = circles.get(id);
            if(circle != null) {
                circle.removeFromMap();
                circles.remove(id);
            }
        }
    }
}
