// Stands in for the legacy locate SDK's locate controller (SDK class not in the first commit): whether a locate is
// running, and the last fixes it saw for the fingerprint.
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

    /** Puts the last cached fix (and, with all, nothing more: only one is kept) under "lastPoints". */
    public void appendLastPoints(JSONObject obj, boolean all) throws JSONException {
        JSONArray points = new JSONArray();
        MtLocation last = LocationUtils.getCachedLocation();
        if (last != null) {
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
