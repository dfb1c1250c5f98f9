/*
 * Keeps recently saved locate points in a process-wide singleton, trimming them to the configured
 * cache time. saveLocatePoint appends under the instance lock and then removes from the head, so
 * it assumes points arrive in id (time) order.
 */
package com.meituan.android.common.locate.fusionlocation;

import com.meituan.android.common.locate.model.LocatePoint;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.reporter.FusionLocationConfig;

import java.util.LinkedList;

public class LocatePointCache {

    public final LinkedList<LocatePoint> points = new LinkedList<>();
    public final LinkedList<LocatePoint> gpsPoints = new LinkedList<>();
    public final LinkedList<LocatePoint> cellPoints = new LinkedList<>();
    public final LinkedList<LocatePoint> sensorPoints = new LinkedList<>();
    public final LinkedList<LocatePoint> pendingPoints = new LinkedList<>();
    public final LinkedList<LocatePoint> uploadPoints = new LinkedList<>();
    public final LinkedList<android.util.Pair<Long, Float>> pressureFeatures = new LinkedList<>();

    public static volatile LocatePointCache instance;

    public final synchronized void saveLocatePoint(LocatePoint newLocatePoint) {
        try {
            points.add(newLocatePoint);
            long duration = FusionLocationConfig.getInstance(AppContextProvider.getContext()).locatePointCacheTime;
            // Never fails on an empty list, because a point was just added.
            LocatePoint curLocatePoint = points.get(0);
            // drop points older than the configured cache duration
            while (System.currentTimeMillis() - curLocatePoint.id > duration) {
                points.remove(0);
                if (points.size() > 0) {
                    curLocatePoint = points.get(0);
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            // On any failure, such as the config lookup, the error is logged and the new point
            // stays in the list.
            LocateLogger.log("saveLocatePoint:" + e.getMessage(), 3);
        }
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static LocatePointCache getInstance() {
        if (instance == null) {
            synchronized (LocatePointCache.class) {
                if (instance == null) {
                    instance = new LocatePointCache();
                }
            }
        }

        return instance;
    }
}
