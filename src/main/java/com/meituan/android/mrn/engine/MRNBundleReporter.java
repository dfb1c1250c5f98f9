/*
 * Reports, when remote config enables it, which bundles are loaded in more than one version and
 * why each version is still present. It first indexes currentBundles into the distinct versions
 * per bundle name and, per dependency complete name, the complete names of the bundles that depend
 * on it. Each name with two or more versions becomes a record whose version list carries a reason
 * code found from the instance pool, those dependents and willLoadBundles. The records, a
 * haveMultiVersion flag and the given cleanType are added to the common dashboard tags and sent as
 * one log entry.
 */
package com.meituan.android.mrn.engine;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.common.logging.FLog;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.config.horn.MRNBundleManageHornConfig;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.monitor.MRNDashboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MRNBundleReporter {

    /**
     * Both lists must be non-null. Null or unnamed entries in currentBundles are skipped, and a
     * bundle with an empty version is registered by name but adds no version.
     */
    public static void reportMultiBundle(List<MRNBundle> willLoadBundles, List<MRNBundle> currentBundles, int cleanType) {

        if (!MRNBundleManageHornConfig.instance.isReportMultiVersion()) {
            return;
        }

        Map<String, List<String>> mainBundles = new HashMap<>();
        Map<String, ReportBundleInfo> allLoadedBundleNames = new HashMap<>();
        if (currentBundles.size() > 0) {
            for (MRNBundle mrnBundle : currentBundles) {
                if (mrnBundle == null || TextUtils.isEmpty(mrnBundle.name)) {
                    continue;
                }
                List<MRNBundle.MRNBundleDependency> dependencies = mrnBundle.dependencies;
                if (dependencies != null && dependencies.size() > 0) {
                    for (MRNBundle.MRNBundleDependency dependency : dependencies) {
                        String dependency_name = dependency.getCompleteName();
                        List<String> complete_names = mainBundles.get(dependency_name);
                        if (complete_names == null) {
                            complete_names = new ArrayList<>();
                            mainBundles.put(dependency_name, complete_names);
                        }
                        // A bundle that lists the same dependency twice is added twice to that
                        // dependency's list.
                        complete_names.add(mrnBundle.getCompleteName());
                    }
                }
                ReportBundleInfo info = allLoadedBundleNames.get(mrnBundle.name);
                // The first bundle seen with a name fixes the reported bundleType for that name.
                if (info == null) {
                    info = new ReportBundleInfo(mrnBundle.name, mrnBundle.bundleType);
                    allLoadedBundleNames.put(mrnBundle.name, info);
                }

                String currentVersion = mrnBundle.version;
                if (TextUtils.isEmpty(currentVersion)) {
                    continue;
                }

                if (info.versions == null) {
                    info.versions = new ArrayList<>();
                }
                // Versions are kept distinct and in first-seen order, so bundles A@1, A@1 and A@2
                // give versions [1, 2].
                if (!info.versions.contains(currentVersion)) {
                    info.versions.add(currentVersion);
                }
            }
        }


        List<HashMap<String, Object>> records = new ArrayList<>();
        if (allLoadedBundleNames.size() > 0) {
            for (Map.Entry<String, ReportBundleInfo> entry : allLoadedBundleNames.entrySet()) {
                ReportBundleInfo reportMulti = entry.getValue();
                // Names with a single version are not reported.
                if (reportMulti.versions == null || reportMulti.versions.size() < 2) {
                    continue;
                }
                HashMap<String, Object> object = new HashMap<>();
                object.put("bundleName", reportMulti.name);
                object.put("bundleType", reportMulti.type);
                List<HashMap<String, Object>> vlist = null;
                for (String currentVersion : (ArrayList<String>) reportMulti.versions) {
                    ReportMultiReason currentReason = new ReportMultiReason(currentVersion);
                    // The key is name_version; it finds dependents only when it matches the
                    // complete name that the dependencies report.
                    currentReason.mainBundles = mainBundles.get(entry.getKey() + "_" + currentVersion);

                    boolean isInPool = false;

                    // 在实例池中查找同名同版本的实例
                    MRNInstancePool pool = MRNInstancePool.getPool();
                    // A missing pool throws here and abandons the whole report.
                    Objects.requireNonNull(pool);
                    MRNInstance instance = null;
                    if (!TextUtils.isEmpty(reportMulti.name) && !TextUtils.isEmpty(currentVersion)) {
                        // Iterating under the list's lock keeps code that also synchronizes on it
                        // from changing the list mid-scan.
                        synchronized (pool.instances) {
                            Iterator iterator = pool.instances.iterator();
                            while (iterator.hasNext()) {
                                MRNInstance candidate = (MRNInstance) iterator.next();
                                if (candidate == null) {
                                    continue;
                                }
                                MRNBundle poolBundle = candidate.bundle;
                                if (poolBundle != null && TextUtils.equals(reportMulti.name, poolBundle.name)
                                        && TextUtils.equals(currentVersion, poolBundle.version)) {
                                    instance = candidate;
                                    break;
                                }
                            }
                        }
                    }
                    if (instance != null) {
                        isInPool = true;
                    }

                    // Reason codes: 1 if a pooled instance runs this version, else 2 if a current
                    // bundle depends on it, else 0 if willLoadBundles lacks it; otherwise it stays
                    // -1. Example: A@2 that is not pooled and has no dependents but is listed in
                    // willLoadBundles is reported with -1.
                    if (isInPool) {
                        currentReason.reason = 1;
                    } else {
                        if (currentReason.mainBundles != null && currentReason.mainBundles.size() > 0) {
                            currentReason.reason = 2;
                        } else {//判断下载库中，没有就是异常版本
                            boolean isInCIP = false;
                            for (MRNBundle bundle : willLoadBundles) {
                                if (TextUtils.equals(bundle.name, reportMulti.name) && TextUtils.equals(bundle.version, currentVersion)) {
                                    isInCIP = true;
                                    break;
                                }
                            }
                            if (!isInCIP) {
                                currentReason.reason = 0;
                            }
                        }
                    }
                    if (vlist == null) {
                        vlist = new ArrayList<>();
                    }

                    HashMap<String, Object> reason = new HashMap<>();
                    reason.put("version", currentReason.version);
                    reason.put("reason", currentReason.reason);
                    if (currentReason.mainBundles != null && currentReason.mainBundles.size() > 0) {
                        reason.put("mainBundle", currentReason.mainBundles);
                    }
                    vlist.add(reason);
                }
                if (vlist != null) {
                    object.put("versionList", vlist);
                }
                records.add(object);
            }
        }

        // The records and flags are written into the map returned for the common tags.
        Map<String, Object> reportData = MRNDashboard.getCommonTags();

        if (records.size() > 0) {
            reportData.put("records", records);
            reportData.put("haveMultiVersion", 1);
        } else {
            reportData.put("haveMultiVersion", 0);
        }
        reportData.put("cleanType", cleanType);

        if (Environments.debugMode) {
            FLog.i("[MRNBundleReporter@reportMultiBundle]", "MultiBundles: " + reportData.toString());
        }

        // Sent under the tag MRNBundleMultiVersion on the prism-report-mrn channel.
        Log.Builder logBuilder = new Log.Builder("").tag("MRNBundleMultiVersion").optional(reportData)
                .reportChannel("prism-report-mrn").value(0L).lv4LocalStatus(true);
        Babel.a(logBuilder.build());
    }

    /**
     * One version entry of a record; reason keeps its default of -1 when no check assigns a code.
     */
    public static class ReportMultiReason {

        public String version;
        public int reason = -1;
        public List<String> mainBundles;

        public ReportMultiReason(String currentVersion) {
            this.version = currentVersion;
        }

        @NonNull
        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("version=").append(this.version);
            sb.append(", reason=").append(this.reason);
            sb.append(", mainBundle=").append(this.mainBundles != null ? this.mainBundles.toString() : "");
            sb.append("}");
            return sb.toString();
        }
    }


    /**
     * Per-name accumulator; versions is a raw list of distinct version strings, created on first
     * use.
     */
    public static class ReportBundleInfo {
        public String name;
        public ArrayList versions;
        public int type;

        /**
         * firstStep is stored as the bundle name.
         */
        public ReportBundleInfo(String firstStep, int bundleType) {
            this.name = firstStep;
            this.type = bundleType;
        }
    }
}
