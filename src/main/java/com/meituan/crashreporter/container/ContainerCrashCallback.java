/*
 * Builds crash-report extras that describe every registered container recorder and the activities
 * still tracked by UserActionsProvider at crash time. getCrashExtras gets the recorder collection
 * from ContainerRecorderManager under the manager's lock, then serializes each recorder while
 * holding that recorder's own monitor. That is the same lock recordPage takes. Both results go
 * into one string map under the keys containerInfo and aliveActivitis, and onCrashReport does
 * nothing.
 */
package com.meituan.crashreporter.container;

import android.app.Activity;

import com.meituan.android.common.metricx.helpers.UserActionsProvider;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.snare.CrashCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 容器信息callback
 */
public class ContainerCrashCallback extends CrashCallback {

    /**
     * Single shared instance, which CrashStatisticsManager.init registers with Snare.
     */
    public static ContainerCrashCallback instance = new ContainerCrashCallback();

    @Override
    public final Map<String, String> getCrashExtras(String threadName, boolean isOOM) {
        // One JSON object per recorder is appended here; with no recorders the extra holds the
        // serialized empty array.
        JSONArray containersInfo = new JSONArray();

        Iterable<ContainerRecorder> recorders;
        synchronized (ContainerRecorderManager.instance) {
            recorders = ContainerRecorderManager.instance.recorders.values();
        }

        for (ContainerRecorder recorder : recorders) {
            // Locking the recorder matches the synchronized recordPage, so the page stack is not
            // read in the middle of a push.
            synchronized (recorder) {
                JSONObject containerInfo = new JSONObject();
                try {
                    // Each text field goes through truncateTail, so a null or empty value becomes
                    // an empty string and anything of 1024 or more characters keeps only its last
                    // 1024.
                    containerInfo.put("container_name", recorder.truncateTail(recorder.containerName));
                    containerInfo.put("container_version", recorder.truncateTail(recorder.containerVersion));
                    containerInfo.put("extras", recorder.truncateTail(recorder.extras.toString()));
                    containerInfo.put("init_time", recorder.truncateTail(TimeUtil.formatDateTime(recorder.initTime)));
                    containerInfo.put("log", "");
                    containerInfo.put("page_stack", recorder.pageStack.getPageStackInfo());
                    JSONArray bundleVersionsArray = new JSONArray();
                    Map<String, String> bundleVersions = recorder.bundleVersions;
                    // Each bundle becomes its own single-key object in LinkedHashMap insertion
                    // order; for example, entries a=1 then b=2 give [{"a":"1"},{"b":"2"}]. A
                    // failing entry is skipped without affecting the others.
                    for (Map.Entry<String, String> bundle : bundleVersions.entrySet()) {
                        try {
                            JSONObject innerBundleObj = new JSONObject();
                            innerBundleObj.put(bundle.getKey(), bundle.getValue());
                            bundleVersionsArray.put(innerBundleObj);
                        } catch (Throwable ignored) {
                        }
                    }
                    // The whole serialized array is tail-truncated, so when it is long the
                    // earliest bundles are the ones cut.
                    containerInfo.put("bundle_version", recorder.truncateTail(bundleVersionsArray.toString()));
                } catch (JSONException e) {
                    // A JSONException stops filling this object, but it is still appended below
                    // with whatever keys were already set.
                    e.printStackTrace();
                }
                containersInfo.put(containerInfo);
            }
        }

        final Map<String, String> extra = new HashMap<>();
        extra.put("containerInfo", containersInfo.toString());

        //拼装现场中活着的Activity的信息
        UserActionsProvider actionsProvider = UserActionsProvider.getInstance();
        // Activities are grouped by class name, with a count and the hashCode of each live
        // instance.
        Objects.requireNonNull(actionsProvider);
        String aliveActivitiesInfo;
        try {
            // The activities map is read while holding the UserActionsProvider class lock; any
            // Throwable during the walk replaces the whole section with an empty string.
            synchronized (UserActionsProvider.class) {
                Iterator<Activity> iterator = actionsProvider.activities.keySet().iterator();
                JSONObject activitiesInfo = new JSONObject();
                while (iterator.hasNext()) {
                    Activity activity = iterator.next();
                    if (activity == null) {
                        continue;
                    }
                    String className = activity.getClass().getName();
                    // The first instance of a class creates its entry; later ones increment it, so
                    // two instances of class X give {"X":{"instanceCount":2,"instances":[h1,h2]}}.
                    JSONObject classInfo = activitiesInfo.optJSONObject(className);
                    if (classInfo == null) {
                        JSONObject newClassInfo = new JSONObject();
                        JSONArray newInstances = new JSONArray();
                        newInstances.put(activity.hashCode());
                        newClassInfo.put("instanceCount", 1);
                        newClassInfo.put("instances", newInstances);
                        activitiesInfo.put(className, newClassInfo);
                        continue;
                    }
                    classInfo.put("instanceCount", classInfo.getInt("instanceCount") + 1);
                    JSONArray instances = classInfo.optJSONArray("instances");
                    if (instances != null) {
                        instances.put(activity.hashCode());
                    }
                }
                aliveActivitiesInfo = activitiesInfo.toString();
            }
        } catch (Throwable ignored) {
            aliveActivitiesInfo = "";
        }
        // The key is spelled exactly as written here, so anything reading the report must use this
        // same spelling.
        extra.put("aliveActivitis", aliveActivitiesInfo);
        return extra;
    }

    @Override
    public final void onCrashReport(String threadName, boolean isOOM) {
    }
}
