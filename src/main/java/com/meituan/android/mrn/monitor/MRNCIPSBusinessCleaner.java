/*
 * Handles the storage cleaner's over-limit callback for MRN bundles; the other three callbacks do
 * nothing. When resource reporting is on, it can first delete lower versions of same-named
 * bundles, reporting their storage before and after, and then LRU-evict bundles until the bundle
 * directory fits a configured size. It then reports the code cache directory's size and flushes
 * the reporter's logs. The reporter singleton supplies bundle sizes, eviction collection and the
 * log buffer, and the Horn config instance supplies the switches and the size threshold.
 */
package com.meituan.android.mrn.monitor;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.cipstorage.CIPSBusinessCleaner;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.codecache.CodeCacheManager;
import com.meituan.android.mrn.codecache.CodeCacheStorageInfo;
import com.meituan.android.mrn.config.horn.MRNResReportHornConfig;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNStorageManager;
import com.meituan.android.mrn.utils.BundleUtils;
import com.meituan.android.mrn.utils.FileUtil;
import com.sankuai.common.utils.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MRNCIPSBusinessCleaner extends CIPSBusinessCleaner {
    @Override
    public final void onConfigCleanStart() {

    }

    @Override
    public final void onOverLimitStart() {
        MRNResReporter reporter = MRNResReporter.getInstance();
        // Everything below runs only while resource reporting is enabled, including the code cache
        // report and the final flush.
        if (reporter.isResReportEnabled()) {
            FLog.i("reportWBR", "开始上报WBR删除数据");
            if (MRNResReportHornConfig.instance.isSameNameBundleCleanEnabled()) {
                MRNStorageManager mrnStorageManager = MRNStorageManager.getInstance();
                MRNBundleManager mrnBundleManager = MRNBundleManager.sharedInstance();
                // The same bundle list feeds the grouping pass and the later deletion pass, so a
                // bundle is judged against the maxima computed from this exact snapshot.
                List<MRNBundle> bundles = mrnStorageManager.getAllBundles();
                if (!CollectionUtils.isNullOrEmpty(bundles)) {
                    List<MRNBundle> bundlesToRemove = new ArrayList<>();
                    // Maps a bundle name to the highest version seen for it among grouped bundles.
                    Map<String, String> bundleMaxNameVersion = new HashMap<>();
                    //bundle最大version对应的dependencies
                    Map<String, List<MRNBundle.MRNBundleDependency>> bundleDependencies = new HashMap<>();
                    // Maps a bundle name to every version of it; only names with two or more
                    // versions count toward the storage reports.
                    Map<String, List<MRNBundle>> sameNameBundle = new HashMap<>();
                    for (MRNBundle bundle : bundles) {
                        if (bundle == null) {
                            continue;
                        }
                        // Only main bundles (type 1) and the base bundle are grouped here; other
                        // bundles are treated as sub-bundles later.
                        if (bundle.bundleType != 1 && !"rn_mrn_base".equalsIgnoreCase(bundle.name)) {
                            continue;
                        }
                        List<MRNBundle> sameNameBundles = sameNameBundle.get(bundle.name);
                        if (sameNameBundles == null) {
                            sameNameBundles = new ArrayList<>();
                            sameNameBundle.put(bundle.name, sameNameBundles);
                        }
                        sameNameBundles.add(bundle);
                        String maxVersion = bundleMaxNameVersion.get(bundle.name);
                        // When a higher version is found, its dependency list replaces the stored
                        // one, so the map ends up holding the dependencies of the newest version
                        // only.
                        if (BundleUtils.compareVersion(bundle.version, maxVersion) > 0) {
                            bundleMaxNameVersion.put(bundle.name, bundle.version);
                            bundleDependencies.put(bundle.name, bundle.dependencies);
                        }
                    }
                    //去重的同名包
                    Map<String, MRNBundle> sameNameDistinct = new HashMap<>();
                    //去重用于上报
                    List<String> dependencyAlreadyReport = new ArrayList<>();
                    //上报清理策略前的同名包占用空间
                    long storageUsed = 0;
                    for (Map.Entry<String, List<MRNBundle>> entry : sameNameBundle.entrySet()) {
                        List<MRNBundle> mrnBundleList = entry.getValue();
                        // A name with a single version has nothing to deduplicate and adds nothing
                        // to either report.
                        if (mrnBundleList != null && mrnBundleList.size() > 1) {
                            for (MRNBundle bundle : mrnBundleList) {
                                MRNBundle bundleDist = sameNameDistinct.get(bundle.name);
                                // Keeps the highest version per name, which the after-cleanup
                                // figure is computed from.
                                if (bundleDist == null || BundleUtils.compareVersion(bundle.version, bundleDist.version) > 0) {
                                    sameNameDistinct.put(bundle.name, bundle);
                                }
                                storageUsed += reporter.getBundleSize(bundle.name, bundle.version);
                                // Each dependency is counted once across all bundles, keyed by its
                                // complete name. For example, A 1.0 (10) and A 2.0 (12) sharing D
                                // (5) give 10 + 12 + 5 = 27 here and 12 + 5 = 17 in the second
                                // report.
                                for (MRNBundle.MRNBundleDependency dependency : bundle.dependencies) {
                                    if (!dependencyAlreadyReport.contains(dependency.getCompleteName())) {
                                        storageUsed += reporter.getBundleSize(dependency.name, dependency.version);
                                        dependencyAlreadyReport.add(dependency.getCompleteName());
                                    }
                                }
                            }
                        }
                    }
                    // A total of zero is not reported.
                    if (storageUsed > 0) {
                        Map<String, Object> tags = MRNDashboard.getCommonTags();
                        // The "beforeCleanUp" tag is "0" on this report and "1" on the second, so
                        // the two can be told apart under the same tag.
                        tags.put("beforeCleanUp", String.valueOf(0));
                        Log log = new Log.Builder("")
                                .tag("MRNSameNamePackageStorage")
                                .optional(tags)
                                .reportChannel("prism-report-mrn")
                                .value(storageUsed)
                                .lv4LocalStatus(true)
                                .build();
                        Babel.report(log);
                        FLog.i("reportWBR", "tag:MRNSameNamePackageStorage; value:" + storageUsed + "; options" + tags.toString());
                    }

                    //清理后同名包占用空间
                    storageUsed = 0;
                    //上报清理策略后的同名包占用空间
                    dependencyAlreadyReport.clear();
                    for (MRNBundle bundle : sameNameDistinct.values()) {
                        storageUsed += reporter.getBundleSize(bundle.name, bundle.version);
                        for (MRNBundle.MRNBundleDependency dependency : bundle.dependencies) {
                            if (!dependencyAlreadyReport.contains(dependency.getCompleteName())) {
                                storageUsed += reporter.getBundleSize(dependency.name, dependency.version);
                                dependencyAlreadyReport.add(dependency.getCompleteName());
                            }
                        }
                    }
                    if (storageUsed > 0) {
                        Map<String, Object> tags = MRNDashboard.getCommonTags();
                        tags.put("beforeCleanUp", String.valueOf(1));
                        Log log = new Log.Builder("")
                                .tag("MRNSameNamePackageStorage")
                                .optional(tags)
                                .reportChannel("prism-report-mrn")
                                .value(storageUsed)
                                .lv4LocalStatus(true)
                                .build();
                        Babel.report(log);
                        FLog.i("reportWBR", "tag:MRNSameNamePackageStorage; value:" + storageUsed + "; options" + tags.toString());
                    }
                    //同名子包清理
                    Set<MRNBundle.MRNBundleDependency> dependencies = new HashSet<>();
                    // Collects every dependency referenced by the newest version of each main
                    // bundle; sub-bundles outside this set are deleted below.
                    for (List<MRNBundle.MRNBundleDependency> list : bundleDependencies.values()) {
                        dependencies.addAll(list);
                    }
                    for (MRNBundle bundle : bundles) {
                        // Locked bundles are never marked for deletion in this pass.
                        if (bundle == null || bundle.isLocked()) {
                            continue;
                        }
                        if (bundle.bundleType == 1 || "rn_mrn_base".equalsIgnoreCase(bundle.name)) {
                            //主包只保留最大版本，清理其他版本
                            String maxVersion = bundleMaxNameVersion.get(bundle.name);
                            // Every version other than the recorded maximum is removed, not only
                            // for names with several versions.
                            if (!TextUtils.equals(bundle.version, maxVersion)) {
                                FLog.i("reportWBR", "删除同名包（主包）: " + bundle.getCompleteName());
                                bundle.mDeleteSource = "lowVersion";
                                bundlesToRemove.add(bundle);
                            }
                        } else {
                            // A dependency object is built from the bundle's name and version so
                            // it can be looked up in the set; membership depends on that type's
                            // equality check.
                            MRNBundle.MRNBundleDependency dependency = new MRNBundle.MRNBundleDependency();
                            dependency.name = bundle.name;
                            dependency.version = bundle.version;
                            //清理所有老版本的独立子包，只保留最新版本的，其他删了
                            if (!dependencies.contains(dependency)) {
                                FLog.i("reportWBR", "删除同名包（子包）: " + bundle.getCompleteName());
                                // The delete source is set before handing the bundle to the
                                // manager, which receives it through the removal list.
                                bundle.mDeleteSource = "lowVersion";
                                bundlesToRemove.add(bundle);
                            }
                        }
                    }
                    // All deletions from this pass are issued in one batch after marking finishes.
                    mrnBundleManager.removeBundlesAndInstances(bundlesToRemove);
                }
            }

            //兜底LRU
            MRNStorageManager storageManager = MRNStorageManager.getInstance();
            // The LRU step runs only when it is enabled and the threshold is positive.
            if (MRNResReportHornConfig.instance.isLRUBundleCleanEnabled()
                    && MRNResReportHornConfig.instance.getCleanBundleLRUMaxSize() > 0L) {
                long bundleManagerMaxSize = MRNResReportHornConfig.instance.getCleanBundleLRUMaxSize();
                // Storage is reported with 0 before the LRU step and with 1 after it, even when
                // nothing is evicted.
                reporter.reportWbrStorage(0);
                File file = storageManager.getBundleDir();
                long usedSize;
                try {
                    usedSize = FileUtil.getDirSize(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the size is -1, which is never above the positive threshold, so
                    // no eviction happens.
                    usedSize = -1;
                }
                FLog.i("reportWBR", "LRU清理开始-- 当前存储空间: " + usedSize + "; 存储阈值: " + bundleManagerMaxSize + "");
                // Bundles are re-read here because the same-name pass may already have removed
                // some.
                if (usedSize > bundleManagerMaxSize) {
                    MRNStorageManager mrnStorageManager = MRNStorageManager.getInstance();
                    MRNBundleManager mrnBundleManager = MRNBundleManager.sharedInstance();
                    List<MRNBundle> bundles = mrnStorageManager.getAllBundles();
                    // Names of bundles with usage records, ordered by the reporter's usage
                    // comparator.
                    List<String> usedList = BundleUsageInfoStore.getInstance().getSortedBundleNames(MRNResReporter.usageComparator);
                    List<MRNBundle> unUsed = new ArrayList<>();
                    // Maps a dependency's complete name to the names of the main bundles that
                    // depend on it, so eviction can tell whether a sub-bundle is still shared.
                    Map<String, List<String>> dependencies = new HashMap<>();
                    Map<String, MRNBundle> appBundles = new HashMap<>();
                    for (MRNBundle bundle : bundles) {
                        if (bundle == null) {
                            continue;
                        }
                        // Main bundles without any usage record are eviction candidates; all other
                        // bundles are indexed by complete name for lookup during eviction.
                        if (bundle.bundleType == 1) {
                            String name = bundle.name;
                            if (!usedList.contains(name)) {
                                unUsed.add(bundle);
                            }
                            for (MRNBundle.MRNBundleDependency d : bundle.dependencies) {
                                String completeName = d.getCompleteName();
                                List<String> parents = dependencies.get(completeName);
                                if (parents == null) {
                                    parents = new ArrayList<>();
                                }
                                // The parent list is put back on each iteration, so a new list
                                // created on the first sighting is stored too.
                                parents.add(bundle.name);
                                dependencies.put(completeName, parents);
                            }
                        } else {
                            appBundles.put(bundle.getCompleteName(), bundle);
                        }
                    }
                    long collectGarbageSize = 0;
                    List<MRNBundle> bundleGarbage = new ArrayList<>();
                    int unUsedSize = unUsed.size();
                    //清理没使用过的主包 (LRU的基本逻辑)
                    if (unUsedSize > 0) {
                        for (MRNBundle b : unUsed) {
                            if (b.bundleType == 1) {
                                // Adds the evicted bundle and its collectible dependencies to the
                                // garbage list and returns the bytes they free. Collection stops
                                // once usage minus freed bytes reaches the threshold; for example,
                                // with 120 used and a limit of 100, freeing 15 then 8 stops at 97.
                                long l = reporter.collectEvictedBundles(bundleGarbage, b, dependencies, appBundles, false, -1);
                                collectGarbageSize += l;
                                if (usedSize - collectGarbageSize <= bundleManagerMaxSize) {
                                    break;
                                }
                            }
                        }
                    }
                    // Bundles that have been used are evicted only when the never-used ones did
                    // not free enough.
                    if (usedSize - collectGarbageSize > bundleManagerMaxSize) {
                        //清理最久没使用的bundle
                        for (int i = usedList.size() - 1; i >= 0; i--) {
                            String name = usedList.get(i);
                            MRNBundle bundle = storageManager.getBundle(name);
                            if (bundle != null) {
                                // Passes true and the bundle's last use time, unlike the
                                // never-used pass, which passes false and -1.
                                long l = reporter.collectEvictedBundles(bundleGarbage, bundle, dependencies, appBundles, true,
                                        BundleUsageInfoStore.getInstance().getUsageInfo(name).lastUseTime);
                                collectGarbageSize += l;
                                if (usedSize - collectGarbageSize <= bundleManagerMaxSize) {
                                    break;
                                }
                            }
                        }
                    }
                    //删除对应的Bundle
                    mrnBundleManager.removeBundlesAndInstances(bundleGarbage);
                }
                reporter.reportWbrStorage(1);
            }

            // code cache 上报
            long storageUsed1 = FileUtil.getDirSizeQuietly(CodeCacheManager.getInstance().getCodeCacheDir());
            Collection<CodeCacheStorageInfo> pakInfo = CodeCacheManager.getInstance().storageInfoStore.getInfos();
            List<String> pkgList = new ArrayList<>();
            for (CodeCacheStorageInfo pkdInfo : pakInfo) {
                // Bundle names are taken from the code cache's stored info records and reported
                // with their count.
                pkgList.add(pkdInfo.bundleName);
            }
            Map<String, Object> tags = MRNDashboard.getCommonTags();
            tags.put("bundleNames", pkgList.toString());
            tags.put("bundleCounts", pkgList.size());
            Log log1 = new Log.Builder("")
                    .tag("MRNCodeCacheStorageSpace")
                    .optional(tags)
                    .reportChannel("prism-report-mrn")
                    .value(storageUsed1)
                    .lv4LocalStatus(true)
                    .build();
            Babel.report(log1);
            FLog.i("reportWBR", "tag:MRNCodeCacheStorageSpace; value:" + storageUsed1 + "; options" + tags.toString());

            // 结束资源上报
            if (reporter.isResReportEnabled()) {
                // Sends whatever the reporter has buffered during this cleanup.
                reporter.flushLogs();
            }
        }
    }

    @Override
    public final void onPathCleanStart() {

    }

    @Override
    public final void onPathCleanEnd() {

    }
}
