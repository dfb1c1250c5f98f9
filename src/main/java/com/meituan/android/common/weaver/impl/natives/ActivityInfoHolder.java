/*
 * Per-activity holder of native end-point state: the current end point, a set of added points
 * created on first use, and pending and queue lists.
 */
package com.meituan.android.common.weaver.impl.natives;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import java.util.HashSet;
import java.util.LinkedList;

public class ActivityInfoHolder {

    @Nullable
    public NativeEndPoint endPoint;

    @Nullable
    public HashSet points;

    @Nullable
    public LinkedList pendingPoints;

    public LinkedList queue;

    @UiThread
    public final void addPoint(@NonNull NativeEndPoint point) {
        if (points == null) {
            points = new HashSet();
        }
        // The index is the set size before the add, so the first point gets 0 and the next
        // distinct point gets 1.
        point.nonFullEndIndex = points.size();
        points.add(point);
    }
}
