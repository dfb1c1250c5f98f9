/*
 * Keeps one NativeEndPoint per Activity for native first-screen tracking, held in an
 * ActivityInfoHolder inside endPointsByActivity. startEndPoint and attachEndPoint ask RemoteConfig
 * for a page mode from a path helper. When that mode is above zero, they stop any endpoint already
 * in the holder, install the new one and start monitoring. clearActivity stops the holder's
 * endpoints and drops the activity from both maps. The maps are plain HashMaps with no locking, so
 * callers stay on the main thread as the annotations state.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.app.Activity;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.VisibleForTesting;

import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.utils.FFPTopPageImpl;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;
import com.meituan.android.common.weaver.interfaces.ffp.IFFPPageMachPro;
import com.meituan.android.common.weaver.interfaces.ffp.IgnoreNativeFFP;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

/**
 * Native模块的EndPoint管理器
 */
@MainThread
public class NativeEndPointManager {

    public static volatile NativeEndPointManager instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static NativeEndPointManager getInstance() {
        if (instance == null) {
            synchronized (NativeEndPointManager.class) {
                if (instance == null) {
                    instance = new NativeEndPointManager();
                }
            }
        }
        return instance;
    }

    @VisibleForTesting
    public final HashMap endPointsByActivity = new HashMap();
    @VisibleForTesting
    public final HashMap recordsByActivity = new HashMap();

    // With activeOnly set, a missing holder yields null instead of being created
    @UiThread
    public final ActivityInfoHolder getActivityInfoHolder(@NonNull Activity activity, boolean activeOnly) {
        ActivityInfoHolder activityInfoHolder = (ActivityInfoHolder)this.endPointsByActivity.get(activity);
        if (activityInfoHolder != null) {
            return activityInfoHolder;
        }
        if (activeOnly) {
            return null;
        }
        // The new holder is stored before it is returned, so later lookups with activeOnly set
        // find it until clearActivity removes it.
        activityInfoHolder = new ActivityInfoHolder();
        this.endPointsByActivity.put(activity, activityInfoHolder);
        return activityInfoHolder;
    }

    public final void clearActivity(Activity activity) {
        ActivityInfoHolder activityInfoHolder = this.getActivityInfoHolder(activity, true);
        if (activityInfoHolder != null) {
            // The current endpoint and each endpoint in points are told the activity stopped
            // before their references are dropped, and only then is the map entry removed.
            if (activityInfoHolder.endPoint != null) {
                activityInfoHolder.endPoint.onActivityStop();
                activityInfoHolder.endPoint = null;
            }

            if (activityInfoHolder.points != null) {
                Iterator<NativeEndPoint> iterator = activityInfoHolder.points.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onActivityStop();
                }
                activityInfoHolder.points = null;
            }
            activityInfoHolder.pendingPoints = null;
            this.endPointsByActivity.remove(activity);
        }

        // This runs even when no holder exists, so records are dropped for activities that never
        // got an endpoint.
        this.recordsByActivity.remove(activity);
        Objects.requireNonNull(RemoteConfig.INSTANCE);
    }

    public final void startEndPoint(@NonNull Activity activity) {
        FFPUtil.describeObject(activity);
        // Activities that implement IgnoreNativeFFP never get an endpoint.
        if (activity instanceof IgnoreNativeFFP) {
            FFPUtil.describeObject(activity);
            return;
        }
        ActivityInfoHolder activityInfoHolder = this.getActivityInfoHolder(activity, true);
        // An activity that already has an endpoint keeps it, so a repeated call does not restart
        // monitoring.
        if ((activityInfoHolder == null ? null : activityInfoHolder.endPoint) != null) {
            return;
        }
        PagePathHelper pagePathHelper;
        if (activity instanceof IFFPPageMachPro) {
            pagePathHelper = new MachProPathHelper(activity);
        } else {
            pagePathHelper = new PagePathHelper.NativePathHelper(activity);
        }
        // The page mode doubles as the sampling result: a mode of 2 yields an endpoint with
        // hitSamplingType 2, while 0 or less creates nothing.
        int n = RemoteConfig.INSTANCE.getPageMode(pagePathHelper);
        if (n > 0) {
            NativeEndPoint endPoint = new NativeEndPoint(activity, pagePathHelper);
            endPoint.hitSamplingType = n;
            // A holder is created only at this point, so activities that are not sampled leave no
            // entry in endPointsByActivity.
            activityInfoHolder = this.getActivityInfoHolder(activity, false);
            if (activityInfoHolder.endPoint != null) {
                activityInfoHolder.endPoint.onActivityStop();
            }
            activityInfoHolder.endPoint = endPoint;
            endPoint.startMonitoring();
        } else {
            // With no endpoint for this page, the recorded top page path is cleared.
            FFPTopPageImpl.topPagePath = null;
            FFPUtil.describeObject(activity);
        }
    }

    /**
     * Unlike startEndPoint, this takes the path helper from the caller, does not check
     * IgnoreNativeFFP, and replaces an existing endpoint instead of keeping it.
     */
    public final void attachEndPoint(@NonNull Activity activity, PagePathHelper pagePathHelper) {
        boolean bl = false;
        RemoteConfig remoteConfig = RemoteConfig.INSTANCE;
        int n = remoteConfig.getPageMode(pagePathHelper);
        if (n > 0) {
            ActivityInfoHolder activityInfoHolder = this.getActivityInfoHolder(activity, false);
            NativeEndPoint endPoint = new NativeEndPoint(activity, pagePathHelper);
            endPoint.hitSamplingType = n;
            if (activityInfoHolder.endPoint != null) {
                activityInfoHolder.endPoint.onActivityStop();
            }
            activityInfoHolder.endPoint = endPoint;
            // An empty rule list leaves bl false, so monitoring starts without any rule check.
            if (!remoteConfig.pageRules.isEmpty()) {
                bl = remoteConfig.matchesRule(remoteConfig.pageRules, pagePathHelper.getPath());
            }
            // A path that matches a rule starts monitoring unless it already runs; others start it
            // anew.
            if (bl) {
                if (!endPoint.monitoring) {
                    endPoint.startMonitoring();
                }
            } else {
                endPoint.startMonitoring();
            }
        }
    }
}
