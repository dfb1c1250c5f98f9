/*
 * Helpers for LocatePoint: one writes a point's fields into a JSON object, the other orders a list
 * of points by id.
 */
package com.meituan.android.common.locate.util;

import android.text.TextUtils;

import com.meituan.android.common.locate.model.LocatePoint;
import com.meituan.android.common.locate.reporter.ReporterSettingsFlags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

public class LocatePointUtils {
    /**
     * Adds keys to the caller's object rather than building a new one. height is written only when
     * the reporter's heightEnabled flag is set and the source is exactly "gps", and poi only when
     * it is non-empty.
     */
    public static void toJson(LocatePoint locatePoint, JSONObject jsonObject) throws Exception {
        jsonObject.put("id", locatePoint.id);
        jsonObject.put("latitude", locatePoint.latitude);
        jsonObject.put("longitude", locatePoint.longitude);
        jsonObject.put("accuracy", locatePoint.accuracy);
        if (ReporterSettingsFlags.Holder.INSTANCE.heightEnabled && "gps".equals(locatePoint.source)) {
            jsonObject.put("height", locatePoint.altitude);
        }
        jsonObject.put("type", locatePoint.type);
        jsonObject.put("source", locatePoint.source);
        jsonObject.put("session", locatePoint.session);
        jsonObject.put("speed", locatePoint.speed);
        jsonObject.put("fdId", locatePoint.fdId);
        if (!TextUtils.isEmpty(locatePoint.poi)) {
            jsonObject.put("poi", locatePoint.poi);
        }
    }

    /**
     * Sorts the list in place, ascending by id; ids 5 and 3 compare as 1, so 3 comes first, and
     * equal ids keep their order because Collections.sort is stable.
     */
    public static void sortById(ArrayList<LocatePoint> arrayList) {
        Collections.sort(arrayList, new Comparator<Object>() {
            @Override
            public final int compare(Object first, Object second) {
                long firstId = ((LocatePoint) first).id;
                long secondId = ((LocatePoint) second).id;
                // Explicit comparisons avoid the overflow that casting a subtracted long
                // difference to int could cause.
                if (firstId > secondId) {
                    return 1;
                }
                return firstId < secondId ? -1 : 0;
            }
        });
    }
}
