/*
 * Keeps a process-wide cache of `MRNActivityInfo` snapshots built from the weak activity
 * references held by `MRNActivityLifecycleManager`. The list is built on first access or when a
 * refresh is requested, and each refresh replaces it entirely. `findActivityInfo` reads the cache
 * without refreshing it, so an activity started after the last refresh is not found.
 */
package com.meituan.android.mrn.router;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MRNActivityInfoManager {

    public static final MRNActivityInfoManager instance = new MRNActivityInfoManager();

    @Nullable public ArrayList<MRNActivityInfo> activityInfos = null;

    public final MRNActivityInfo findActivityInfo(@Nullable String id) {
        // A null or empty id returns null without touching the cache.
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        for (final MRNActivityInfo activityInfo : getActivityInfos(false)) {
            if (TextUtils.equals(activityInfo.id, id)) {
                final Activity activity = activityInfo.getActivity();
                // A matching id counts only while its activity is still referenced, not finishing
                // and not destroyed. Otherwise the search continues and may end in null.
                boolean isActivityActive =
                        !(activity == null || activity.isFinishing() || activity.isDestroyed());
                if (isActivityActive) {
                    return activityInfo;
                }
            }
        }
        return null;
    }

    public final List<MRNActivityInfo> getActivityInfos(boolean refresh) {
        if (activityInfos == null || refresh) {
            refreshActivityInfos();
        }

        return activityInfos;
    }

    public final void refreshActivityInfos() {
        final ArrayList<WeakReference<Activity>> activities =
                MRNActivityLifecycleManager.getInstance().activityRefs;

        activityInfos = new ArrayList<>(activities.size());

        for (final WeakReference<Activity> activityRef : activities) {
            // References that have already been cleared are skipped, so the list can be shorter
            // than the source.
            if (activityRef != null && activityRef.get() != null) {
                //noinspection ConstantConditions
                activityInfos.add(new MRNActivityInfo(activityRef.get()));
            }
        }
    }
}
