// Stands in for the legacy locate SDK's locate controller (SDK class not in the first commit): whether a locate is
// running, and the fixes of the last ten minutes for the fingerprint and geolocation requests.
package com.meituan.android.common.locate.controller;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.util.LocationUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocateController {
    public static volatile boolean locating;
    private static final LocateController INSTANCE = new LocateController();

    /** The points of the last ten minutes, oldest first. */
    public final java.util.LinkedList<com.meituan.android.common.locate.model.LocatePoint> locatePoints = new java.util.LinkedList<>();

    public synchronized void addLocatePoint(com.meituan.android.common.locate.model.LocatePoint point) {
        locatePoints.add(point);
        while (!locatePoints.isEmpty() && point.id - locatePoints.getFirst().id > 10 * 60 * 1000L) {
            locatePoints.removeFirst();
        }
    }

    public static LocateController getInstance() {
        return INSTANCE;
    }

    /** Puts the recorded points (all of them, or the newest) under "lastPoints"; without any, the last cached fix. */
    public synchronized void appendLastPoints(JSONObject obj, boolean all) throws JSONException {
        JSONArray points = new JSONArray();
        for (com.meituan.android.common.locate.model.LocatePoint p : all || locatePoints.isEmpty() ? locatePoints
                : java.util.Collections.singletonList(locatePoints.getLast())) {
            points.put(new JSONObject().put("lat", p.latitude).put("lng", p.longitude).put("acc", p.accuracy)
                    .put("time", p.id));
        }
        MtLocation last = LocationUtils.getCachedLocation();
        if (points.length() == 0 && last != null) {
            points.put(new JSONObject().put("lat", last.getLatitude()).put("lng", last.getLongitude())
                    .put("acc", last.getAccuracy()).put("time", last.getTime()));
        }
        obj.put("lastPoints", points);
    }

    /** appendLastPoints for a request body; a failure leaves the body without them. */
    public void addRequestInfo(JSONObject obj, boolean all) {
        try {
            appendLastPoints(obj, all);
        } catch (JSONException ignored) {
        }
    }
}
