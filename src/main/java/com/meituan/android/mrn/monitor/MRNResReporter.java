/*
 * Turns bundle lifecycle events into tagged logs on the "prism-report-mrn" channel: downloads,
 * fetches, tag downloads, preset use, deletions, unzip time and storage use. Each log starts from
 * MRNDashboard's common params, and createParams adds the bundle name and version. Most reports
 * are gated by a feature flag and run on reportExecutor. Some are sent at once, while others go
 * into pendingLogs through enqueueLog, which is flushed when it grows past 20 or by flushLogs. Two
 * name sets are stored as JSON and loaded lazily under the instance lock: reportPackageFetch fills
 * one for BizAccessReportTask, and reportPackageDelete fills the other for reportPresetUsage.
 */
package com.meituan.android.mrn.monitor;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPSStrategy;
import com.meituan.android.cipstorage.RepetitiveDownloadRecorder;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.config.horn.MRNResReportHornConfig;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleStorageInfo;
import com.meituan.android.mrn.engine.MRNStorageManager;
import com.meituan.android.mrn.update.BundleSourceType;
import com.meituan.android.mrn.utils.FileUtil;
import com.meituan.android.mrn.utils.collection.LocalCacheMap;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * A process-wide reporter reached through getInstance. Its instance monitor guards pendingLogs and
 * both persisted name sets.
 */
public class MRNResReporter {
    // Orders usage records in descending order of their usage time.
    public static final Comparator<BundleUsageInfo> usageComparator = new Comparator() {
        // Passing obj2's time first to Long.compare reverses the natural order. A record used at
        // 200 sorts before one used at 100, and equal times return 0.
        public final int compare(Object obj, Object obj2) {
            BundleUsageInfo bundleUsageInfo = (BundleUsageInfo) obj;
            return Long.compare(((BundleUsageInfo) obj2).lastUseTime, bundleUsageInfo.lastUseTime);
        }
    };
    /**
     * Created lazily by getInstance.
     */
    public static MRNResReporter instance;
    /**
     * Names of asset-inner bundles that have been deleted, persisted under
     * "assertBundleDeleteList". It stays null until loadAssertBundleDeleteSet first runs.
     * reportPackageDelete adds to it, and reportPresetUsage reads it.
     */
    public Set<String> assertBundleDeleteSet;
    /**
     * Biz names that fetched a package since the last MRNBizAccess report. It is persisted under
     * "bizAccessList", and BizAccessReportTask reports it and then resets it to empty.
     */
    public Set<String> bizAccessSet;
    /**
     * Runs the deferred part of most report methods, so their logging happens off the caller's
     * thread.
     */
    public ExecutorService reportExecutor = Jarvis.newCachedThreadPool("mrn-res-report");
    /**
     * Buffer of unsent logs. enqueueLog and flushLogs both lock the instance while they touch it.
     */
    public volatile LinkedList<Log> pendingLogs = new LinkedList();

    /**
     * Sent as "lastTag" with each package fetch. It stays "default" until reportTagDownload first
     * handles a "homepage" tag.
     */
    public String lastTag = "default";
    /**
     * Set once the first "homepage" tag is seen, so later homepage tags leave lastTag unchanged.
     */
    public boolean homepageTagged = false;

    /**
     * Throws NullPointerException if the horn config singleton has not been created. The flag
     * value is cast to Boolean and unboxed, so a null value would also throw.
     */
    public final boolean isResReportEnabled() {
        Objects.requireNonNull(MRNResReportHornConfig.instance);
        return (Boolean) MRNFeatureConfigManager.instance.getValue("enableResReport");
    }

    /**
     * Hands the flush to the executor, so it happens after any tasks already submitted have had
     * the chance to run. It takes the same lock as enqueueLog, so no log is added between the
     * batch send and the clear.
     */
    public final void flushLogs() {
        // An empty buffer is still passed to logBatch.
        this.reportExecutor.submit(new Runnable() {
            public void run() {
                synchronized (MRNResReporter.this) {
                    Babel.logBatch(pendingLogs);
                    pendingLogs.clear();
                }
            }
        });
    }

    /**
     * Double-checked creation. The class lock makes only one thread construct the instance, and
     * the inner null check stops a second construction by a thread that was waiting on the lock.
     */
    public static MRNResReporter getInstance() {
        if (instance == null) {
            synchronized (MRNResReporter.class) {
                if (instance == null) {
                    instance = new MRNResReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the caller's thread and is not gated by isResReportEnabled. It logs the total size
     * of the bundle root directory together with the bundle count and the caller's beforeDownload
     * value.
     */
    public final void reportDownloadStorage(final int beforeDownload) {
        long storageSize;
        final File storageDir = MRNStorageManager.getInstance().getBundleRootDir();
        try {
            storageSize = FileUtil.getDirSize(storageDir);
        } catch (Exception e) {
            e.printStackTrace();
            storageSize = -1;
        }
        Map options = MRNDashboard.getCommonParams();
        // The cast assumes getAllBundles returns an ArrayList. Any other list type would throw
        // ClassCastException.
        Integer valueOf = Integer.valueOf(((ArrayList) MRNStorageManager.getInstance().getAllBundles()).size());
        // The common params are assumed to be a HashMap. The same cast appears in every method
        // that adds keys.
        HashMap hashMap = (HashMap) options;
        hashMap.put("bundleCount", valueOf);
        hashMap.put("beforeDownload", Integer.valueOf(beforeDownload));
        Babel.log(new Log.Builder("").tag("MRNHomepageDownloadStorage").optional(options).reportChannel("prism-report-mrn").value(storageSize).lv4LocalStatus(true).build());
        FLog.i("reportWBR", "tag:MRNHomepageDownloadStorage; value:" + storageSize + "; options" + options.toString());
    }

    /**
     * Reports only when shouldReport is true. success is passed through as the success flag.
     */
    public final void reportPackageFetchIf(MRNBundle mRNBundle, boolean success, boolean shouldReport) {
        if (shouldReport) {
            reportPackageFetch(mRNBundle, success);
        }
    }

    /**
     * Records a finished download. diffUpdate is reported as 1 or 0.
     */
    public final void reportBundleDownload(final MRNBundle mRNBundle, final long packageSize, final boolean diffUpdate) {
        Objects.requireNonNull(MRNResReportHornConfig.instance);
        if ((Boolean) MRNFeatureConfigManager.instance.getValue("enableDownloadResCIPStorageReport")) {
            CIPSStrategy.DownloadData downloadData = new CIPSStrategy.DownloadData();
            downloadData.files = new ArrayList();
            CIPSStrategy.SingleFileDownloadData singleFileDownloadData = new CIPSStrategy.SingleFileDownloadData();
            singleFileDownloadData.fileName = mRNBundle.name;
            singleFileDownloadData.fileVersion = mRNBundle.version;
            singleFileDownloadData.size = packageSize;
            downloadData.files.add(singleFileDownloadData);
            RepetitiveDownloadRecorder recorder = CIPSStrategy.downloadRecorder;
            String.valueOf(1);
            FLog.a("[MRNResReporter@]reportMRNBundleDownload", "download bundle info " + downloadData.files);
        }
        if (isResReportEnabled()) {
            this.reportExecutor.submit(new Runnable() {
                public void run() {
                    BundleSourceType bundleSourceType;
                    Map options = MRNResReporter.createParams(MRNResReporter.this, mRNBundle);
                    // A null bundle produces no log here, even though the params map was already
                    // built.
                    if (mRNBundle != null) {
                        Integer valueOf = Integer.valueOf(diffUpdate ? 1 : 0);
                        HashMap hashMap = (HashMap) options;
                        hashMap.put("diffUpdate", valueOf);
                        hashMap.put("packageSize", Long.valueOf(packageSize));
                        // Example: a bundle whose source type has ordinal 2 reports its own
                        // typeName. An ordinal of 5 reports DOWNLOAD_OTHER's typeName.
                        int ordinal = mRNBundle.bundleSourceType.ordinal();
                        // The first two source types count as homepage downloads, the next two keep their own type
                        if (ordinal == 0 || ordinal == 1) {
                            bundleSourceType = BundleSourceType.DOWNLOAD_TAG_HOMEPAGE;
                        } else if (ordinal == 2 || ordinal == 3) {
                            bundleSourceType = mRNBundle.bundleSourceType;
                        } else {
                            bundleSourceType = BundleSourceType.DOWNLOAD_OTHER;
                        }
                        hashMap.put("downloadTiming", bundleSourceType.typeName);
                        FLog.k("MRNResReporter", "MRNBundleDownloadTiming, bundleName:%s, bundleType:%s", mRNBundle.name, bundleSourceType.typeName);
                        // The log is buffered rather than sent at once.
                        MRNResReporter.enqueueLog(MRNResReporter.this, new Log.Builder("").tag("MRNBundleDownloadTiming").optional(options).reportChannel("prism-report-mrn").value(1).lv4LocalStatus(true).build());
                    }
                }
            });
        }
    }

    /**
     * Sent at once through Babel.log, not buffered. A null bundle still produces a log, with value
     * 0 and only the common params.
     */
    public final void reportPackageFetch(final MRNBundle mRNBundle, final boolean fetchSucceeded) {
        Objects.requireNonNull(MRNResReportHornConfig.instance);
        if ((Boolean) MRNFeatureConfigManager.instance.getValue("enablePackageFetch")) {
            this.reportExecutor.submit(new Runnable() {
                public void run() {
                    boolean success = fetchSucceeded;
                    Map options = MRNResReporter.createParams(MRNResReporter.this, mRNBundle);
                    if (mRNBundle != null) {
                        // The source type is read before the bundle is changed at the end of this
                        // task, so the log shows where the bundle came from.
                        String sourceType = mRNBundle.bundleSourceType.typeName;
                        HashMap hashMap = (HashMap) options;
                        hashMap.put("packageSource", sourceType);
                        hashMap.put("lastTag", lastTag);
                        // Example: the first fetch of a bundle object sends isFirstUsed 1. Later
                        // fetches send 0, because the task marks the bundle as used.
                        hashMap.put("isFirstUsed", Integer.valueOf(!mRNBundle.isUsed ? 1 : 0));
                        // The load happens before the lock is taken. loadBizAccessSet checks for
                        // null again under the lock, so only one load takes effect.
                        if (bizAccessSet == null) {
                            MRNResReporter.loadBizAccessSet(MRNResReporter.this);
                        }
                        // Adding the biz name and writing the whole set back as JSON happen under
                        // one lock, so the stored list matches the set in memory. A duplicate biz
                        // name leaves the set unchanged.
                        synchronized (MRNResReporter.this) {
                            bizAccessSet.add(mRNBundle.biz);
                            MRNCIPStorageCenter.setString2(AppContextGetter.getContext(), "bizAccessList", new Gson().toJson(bizAccessSet));
                        }
                        FLog.k("MRNResReporter", "MRNPackageFetch, bundleName:%s, sourceType:%s", mRNBundle.name, sourceType);
                    } else {
                        success = false;
                    }
                    Log build = new Log.Builder("").tag("MRNPackageFetch").optional(options).reportChannel("prism-report-mrn").value(success ? 1 : 0).lv4LocalStatus(true).build();
                    Babel.log(build);
                    // Updated only after the log is built. A later fetch of the same bundle object
                    // then reports DOWNLOAD_LOCAL as its source and isFirstUsed 0.
                    if (mRNBundle != null) {
                        mRNBundle.bundleSourceType = BundleSourceType.DOWNLOAD_LOCAL;
                        mRNBundle.isUsed = true;
                    }
                }
            });
        }
    }

    /**
     * Each tag name gets its own MRNTagDownload log with value 1. These logs carry only the common
     * params and "tagName", because no bundle is passed to createParams.
     */
    public final void reportTagDownload(final ArrayList<String> arrayList) {
        if (isResReportEnabled()) {
            this.reportExecutor.submit(new Runnable() {
                public void run() {
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        String tagName = (String) it.next();
                        Map options = MRNResReporter.createParams(MRNResReporter.this, null);
                        ((HashMap) options).put("tagName", tagName);
                        FLog.j("MRNResReporter", "MRNTagDownload, tagName:%s", tagName);
                        // Example: for the tags ["a", "homepage", "homepage"], lastTag becomes
                        // "homepage" at the second entry, and the third entry changes nothing.
                        if (TextUtils.equals(tagName, "homepage")) {
                            if (!homepageTagged) {
                                lastTag = tagName;
                            }
                            homepageTagged = true;
                        }
                        MRNResReporter.enqueueLog(MRNResReporter.this, new Log.Builder("").tag("MRNTagDownload").optional(options).reportChannel("prism-report-mrn").value(1).lv4LocalStatus(true).build());
                    }
                }
            });
        }
    }

    /**
     * Sent at once through logNow rather than buffered. A null bundle gives a log with only the
     * common params.
     */
    public final void reportPresetUsage(final MRNBundle mRNBundle) {
        if (isResReportEnabled()) {
            this.reportExecutor.submit(new Runnable() {
                public void run() {
                    Map options = MRNResReporter.createParams(MRNResReporter.this, mRNBundle);
                    if (mRNBundle != null) {
                        // newUser is 1 when the storage manager does not report an old user.
                        int newUser = !MRNStorageManager.getInstance().isOldUser() ? 1 : 0;
                        Integer valueOf = Integer.valueOf(newUser);
                        HashMap hashMap = (HashMap) options;
                        hashMap.put("newUser", valueOf);
                        boolean notDeleted = false;
                        Set<String> set;
                        if (assertBundleDeleteSet == null) {
                            MRNResReporter.loadAssertBundleDeleteSet(MRNResReporter.this);
                            set = assertBundleDeleteSet;
                        } else {
                            set = assertBundleDeleteSet;
                        }
                        // A preset bundle counts as deleted only if reportPackageDelete recorded
                        // its name earlier, in this process or a previous one, through the
                        // persisted list. That case sends "deleted" 1, and every other case sends
                        // 0.
                        if (!set.contains(mRNBundle.name)) {
                            notDeleted = true;
                        }
                        hashMap.put("deleted", Integer.valueOf(notDeleted ? 0 : 1));
                        FLog.h("MRNUsePresetPackage, bundleName:%s, newUser:%s, deleted:%s", mRNBundle.name, newUser == 0 ? "false" : "true", notDeleted ? "false" : "true");
                    }
                    Babel.logNow(new Log.Builder("").tag("MRNUsePresetPackage").optional(options).reportChannel("prism-report-mrn").value(1).lv4LocalStatus(true).build());
                }
            });
        }
    }

    /**
     * Queues an MRNPackageDelete log with its reason.
     */
    public final void reportPackageDelete(final MRNBundle mRNBundle, final String reason) {
        if (isResReportEnabled()) {
            this.reportExecutor.submit(new Runnable() {
                public void run() {
                    Map options = MRNResReporter.createParams(MRNResReporter.this, mRNBundle);
                    if (mRNBundle != null) {
                        // Unlike most other flags in this class, "used" is stored as a Boolean
                        // rather than 1 or 0.
                        String source = mRNBundle.bundleSourceType.typeName;
                        HashMap hashMap = (HashMap) options;
                        hashMap.put("packageSource", source);
                        hashMap.put("reason", reason);
                        hashMap.put("used", Boolean.valueOf(mRNBundle.isUsed));
                        // Only asset-inner bundles are remembered in the persisted delete set,
                        // which reportPresetUsage later reads.
                        if (mRNBundle.isAssetInner) {
                            if (assertBundleDeleteSet == null) {
                                MRNResReporter.loadAssertBundleDeleteSet(MRNResReporter.this);
                            }
                            synchronized (MRNResReporter.this) {
                                assertBundleDeleteSet.add(mRNBundle.name);
                                MRNCIPStorageCenter.setString2(AppContextGetter.getContext(), "assertBundleDeleteList", new Gson().toJson(assertBundleDeleteSet));
                            }
                        }
                        FLog.h("MRNPackageDelete, bundleName:%s, reason:%s, used:%s", mRNBundle.name, reason, mRNBundle.isUsed ? "true" : "false");
                    }
                    MRNResReporter.enqueueLog(MRNResReporter.this, new Log.Builder("").tag("MRNPackageDelete").optional(options).reportChannel("prism-report-mrn").value(1).lv4LocalStatus(true).build());
                }
            });
        }
    }

    /**
     * unzipTime is sent as the log value, and the debug line labels it as the unzip time. This log is
     * buffered.
     */
    public final void reportZipUnzip(final long unzipTime) {
        if (isResReportEnabled()) {
            this.reportExecutor.submit(new Runnable() {
                public void run() {
                    // Only the common params are sent. No bundle details go with the timing.
                    Map options = MRNDashboard.getCommonParams();
                    FLog.j("MRNResReporter", "MRNZipPackageUnzip, time:%s", String.valueOf(unzipTime));
                    MRNResReporter.enqueueLog(MRNResReporter.this, new Log.Builder("").tag("MRNZipPackageUnzip").optional(options).reportChannel("prism-report-mrn").value(unzipTime).lv4LocalStatus(true).build());
                }
            });
        }
    }

    /**
     * Sorts the size of each bundle file into seven age buckets, split by whether the bundle was
     * used. It then queues 14 logs, which can trigger a batch send in enqueueLog.
     */
    public final void reportStorageUsage(final List<MRNBundle> list, final LocalCacheMap<MRNBundleStorageInfo> localCacheMap) {
        if (isResReportEnabled()) {
            this.reportExecutor.submit(new Runnable() {
                public void run() {
                    File file;
                    long[] usedSizes = new long[7];
                    long[] unusedSizes = new long[7];
                    for (MRNBundle mRNBundle : list) {
                        String completeName = mRNBundle.getCompleteName();
                        MRNBundleStorageInfo storageInfo;
                        // A cached storage info is used when present. Otherwise it is computed for
                        // the bundle.
                        if (localCacheMap.containsKey(completeName)) {
                            storageInfo = (MRNBundleStorageInfo) localCacheMap.get(completeName);
                        } else {
                            storageInfo = MRNBundleStorageInfo.getBundleStorageInfo(mRNBundle);
                        }
                        boolean used = mRNBundle.isUsed;
                        // A zip bundle is measured by its zip file and any other bundle by its
                        // bundle path.
                        if (mRNBundle.isZipBundle()) {
                            file = new File(mRNBundle.mZipFilePath);
                        } else {
                            file = new File(mRNBundle.getBundlePath());
                        }
                        int bucket;
                        if (used) {
                            // Both arrays have seven slots, which matches getDayBucket's range of
                            // 0 to 6.
                            bucket = MRNResReporter.this.getDayBucket(storageInfo.lastActiveTime);
                            usedSizes[bucket] = usedSizes[bucket] + FileUtil.getSize(file);
                        } else {
                            bucket = MRNResReporter.this.getDayBucket(storageInfo.lastActiveTime);
                            unusedSizes[bucket] = unusedSizes[bucket] + FileUtil.getSize(file);
                        }
                    }
                    for (int dayIndex = 0; dayIndex < 7; dayIndex++) {
                        Map options = MRNDashboard.getCommonParams();
                        // Buckets are reported one-based. Bucket 0 is sent as days 1 and bucket 6
                        // as days 7.
                        Integer valueOf = Integer.valueOf(dayIndex + 1);
                        ((HashMap) options).put("days", valueOf);
                        // Each pass of this loop asks for a new common-params map, and both logs
                        // in the pass share it.
                        MRNResReporter.enqueueLog(MRNResReporter.this, new Log.Builder("").tag("MRNUsedPackageStorageSpace").optional(options).reportChannel("prism-report-mrn").value(usedSizes[dayIndex]).lv4LocalStatus(true).build());
                        MRNResReporter.enqueueLog(MRNResReporter.this, new Log.Builder("").tag("MRNUnusedPackageStorageSpace").optional(options).reportChannel("prism-report-mrn").value(unusedSizes[dayIndex]).lv4LocalStatus(true).build());
                    }
                }
            });
        }
    }

    /**
     * Runs on the caller's thread. "preload_info" is added only for a non-empty list, and the log
     * value is always 0.
     */
    public final void reportPreload(String type, String from, List<String> list) {
        if (isResReportEnabled()) {
            Map options = MRNDashboard.getCommonParams();
            HashMap hashMap = (HashMap) options;
            hashMap.put("type", type);
            hashMap.put("from", from);
            if (list != null && list.size() > 0) {
                hashMap.put("preload_info", list);
            }
            Babel.log(new Log.Builder("").tag("MRNBundlePredownload").optional(options).reportChannel("prism-report-mrn").value(0).lv4LocalStatus(true).build());
            FLog.i("reportWBR", "tag:reportPreloadUsage; options" + options.toString());
        }
    }

    /**
     * Sends two MRNWBRStorage logs, both on the caller's thread and neither gated by
     * isResReportEnabled. hasUsed "1" sums bundleType 1 bundles with a useCount above 0 plus their
     * dependencies. hasUsed "0" sums the remaining bundleType 1 bundles plus any dependencies not
     * already counted. beforeCleanUp is sent as it is.
     */
    public final void reportWbrStorage(int beforeCleanUp) {
        MRNStorageManager storageManager = MRNStorageManager.getInstance();
        LocalCacheMap localCacheMap = BundleUsageInfoStore.getInstance().usageMap;
        // Bundles of type 1 are keyed by name alone, so when two share a name, the one seen later
        // replaces the earlier one.
        HashMap<String, MRNBundle> hashMap = new HashMap<>();
        // Shared by both passes. A dependency of both a used and an unused bundle is added only to
        // the used sum.
        ArrayList<String> countedDependencies = new ArrayList<>();
        for (MRNBundle bundle : (ArrayList<MRNBundle>) (ArrayList) storageManager.getAllBundles()) {
            if (bundle.bundleType == 1) {
                hashMap.put(bundle.name, bundle);
            }
        }
        HashMap usedBundleVersions = new HashMap();
        long usedSize = 0;
        for (Map.Entry entry : (Set<Map.Entry>) localCacheMap.entrySet()) {
            // The usage map's keys are matched against bundle names. Entries with no matching
            // type-1 bundle, or with a useCount of 0, are skipped.
            if (((BundleUsageInfo) entry.getValue()).useCount > 0 && hashMap.containsKey(entry.getKey())) {
                MRNBundle mRNBundle = hashMap.get(entry.getKey());
                if (mRNBundle == null) {
                    continue;
                }
                usedSize += getBundleSize(mRNBundle.name, mRNBundle.version);
                usedBundleVersions.put(mRNBundle.name, mRNBundle.version);
                for (MRNBundle.MRNBundleDependency mRNBundleDependency : mRNBundle.dependencies) {
                    if (countedDependencies.contains(mRNBundleDependency.getCompleteName())) {
                        continue;
                    }
                    usedSize += getBundleSize(mRNBundleDependency.name, mRNBundleDependency.version);
                    countedDependencies.add(mRNBundleDependency.getCompleteName());
                }
                // Removing each used bundle means the map holds only unused bundles when the
                // second pass starts.
                hashMap.remove(entry.getKey());
            }
        }
        Map options = MRNDashboard.getCommonParams();
        HashMap hashMap5 = (HashMap) options;
        hashMap5.put("hasUsed", "1");
        hashMap5.put("bundleNames", usedBundleVersions.keySet());
        hashMap5.put("beforeCleanUp", String.valueOf(beforeCleanUp));
        Babel.log(new Log.Builder("").tag("MRNWBRStorage").optional(options).reportChannel("prism-report-mrn").value(usedSize).lv4LocalStatus(true).build());
        StringBuilder sb = new StringBuilder();
        sb.append("tag:MRNWBRStorage; value:");
        sb.append(usedSize);
        sb.append("; options");
        sb.append(options.toString());
        FLog.i("reportWBR", sb.toString());
        long unusedSize = 0;
        // Example: if unused bundle B depends on D and D was already counted for a used bundle,
        // only B's own size is added here.
        for (MRNBundle unusedBundle : hashMap.values()) {
            unusedSize += getBundleSize(unusedBundle.name, unusedBundle.version);
            for (MRNBundle.MRNBundleDependency dependency : unusedBundle.dependencies) {
                if (!countedDependencies.contains(dependency.getCompleteName())) {
                    unusedSize += getBundleSize(dependency.name, dependency.version);
                    countedDependencies.add(dependency.getCompleteName());
                }
            }
        }
        Map options2 = MRNDashboard.getCommonParams();
        HashMap hashMap6 = (HashMap) options2;
        hashMap6.put("hasUsed", "0");
        hashMap6.put("bundleNames", hashMap.keySet().toString());
        hashMap6.put("beforeCleanUp", String.valueOf(beforeCleanUp));
        Babel.log(new Log.Builder("").tag("MRNWBRStorage").optional(options2).reportChannel("prism-report-mrn").value(unusedSize).lv4LocalStatus(true).build());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("tag:MRNWBRStorage; value:");
        sb2.append(unusedSize);
        sb2.append("; options");
        sb2.append(options2.toString());
        FLog.i("reportWBR", sb2.toString());
    }

    /**
     * Measures the directory named name + "_" + version. For example, "foo" with version "2"
     * measures the directory "foo_2".
     */
    public final long getBundleSize(String name, String version) {
        return FileUtil.getSize(MRNStorageManager.getInstance().getBundleDir(name + "_" + version));
    }

    // Maps the number of days since the given time to a bucket index from 0 to 6.
    public final int getDayBucket(long time) {
        // Whole days since the given time, with fractions dropped. Example: 3.5 days gives 3, and
        // min(3, 7) - 1 gives bucket 2. Results of 0 or 1 day give bucket 0, and 10 days gives
        // bucket 6. A time in the future gives a negative count, which also falls into bucket 0.
        int currentTimeMillis = (int) ((System.currentTimeMillis() - time) / 86400000);
        if (currentTimeMillis <= 1) {
            return 0;
        }
        return Math.min(currentTimeMillis, 7) - 1;
    }

    /**
     * With a null bundle, only the common params are returned.
     */
    public static Map createParams(MRNResReporter mRNResReporter, MRNBundle mRNBundle) {
        Map options = MRNDashboard.getCommonParams();
        if (mRNBundle != null) {
            HashMap hashMap = (HashMap) options;
            hashMap.put("bundle_name", mRNBundle.name);
            hashMap.put("bundle_version", mRNBundle.version);
        }
        return options;
    }

    /**
     * Loads the set only while the field is null, so it runs at most once per reset. Missing or
     * empty stored JSON, or JSON that Gson parses to null, yields an empty HashSet. The field is
     * therefore never null once this returns.
     */
    public static Set<String> loadBizAccessSet(MRNResReporter mRNResReporter) {
        Set<String> set;
        synchronized (mRNResReporter) {
            if (mRNResReporter.bizAccessSet == null) {
                String json = MRNCIPStorageCenter.getString2(AppContextGetter.getContext(), "bizAccessList", "");
                if (!TextUtils.isEmpty(json)) {
                    // A TypeToken subclass is passed because generic type arguments are erased at
                    // runtime. Without it, Gson could not tell that a set of strings is wanted.
                    mRNResReporter.bizAccessSet = (Set<String>) new Gson().fromJson(json, new BizAccessSetType().getType());
                }
                if (mRNResReporter.bizAccessSet == null) {
                    mRNResReporter.bizAccessSet = new HashSet<>();
                }
            }
            set = mRNResReporter.bizAccessSet;
        }
        return set;
    }

    /**
     * Follows the same lazy, locked load as loadBizAccessSet, but uses the
     * "assertBundleDeleteList" key.
     */
    public static Set<String> loadAssertBundleDeleteSet(MRNResReporter mRNResReporter) {
        Set<String> set;
        synchronized (mRNResReporter) {
            if (mRNResReporter.assertBundleDeleteSet == null) {
                String json = MRNCIPStorageCenter.getString2(AppContextGetter.getContext(), "assertBundleDeleteList", "");
                if (!TextUtils.isEmpty(json)) {
                    mRNResReporter.assertBundleDeleteSet = (Set<String>) new Gson().fromJson(json, new AssertBundleDeleteSetType().getType());
                }
                if (mRNResReporter.assertBundleDeleteSet == null) {
                    mRNResReporter.assertBundleDeleteSet = new HashSet<>();
                }
            }
            set = mRNResReporter.assertBundleDeleteSet;
        }
        return set;
    }

    // Buffers logs and sends them as a batch once more than 20 are queued.
    public static void enqueueLog(MRNResReporter mRNResReporter, Log log) {
        // Example: the first 20 logs stay buffered, and adding the 21st sends all 21 at once and
        // empties the buffer.
        synchronized (mRNResReporter) {
            mRNResReporter.pendingLogs.add(log);
            if (mRNResReporter.pendingLogs.size() > 20) {
                Babel.logBatch(mRNResReporter.pendingLogs);
                mRNResReporter.pendingLogs.clear();
            }
        }
    }

    /**
     * Adds the bundle, marked with deleteSource "overStorage", to list and returns the bytes it
     * frees. map links a dependency's complete name to the names of the bundles that use it, and
     * bundlesByName links complete names to bundles. used and useTime are used only in the log text.
     */
    public final long collectEvictedBundles(List<MRNBundle> list, MRNBundle mRNBundle, Map<String, List<String>> map, Map<String, MRNBundle> bundlesByName, boolean used, long useTime) {
        MRNStorageManager storageManager = MRNStorageManager.getInstance();
        mRNBundle.mDeleteSource = "overStorage";
        list.add(mRNBundle);
        // This directory is named by the complete name. getBundleSize builds its own directory
        // name instead.
        long size = FileUtil.getSize(storageManager.getBundleDir(mRNBundle.getCompleteName()));
        if (used) {
            FLog.i("reportWBR", "LRU删除使用过的包（主包）: " + mRNBundle.getCompleteName() + "; 使用时间: " + useTime + "; 删除的包大小: " + size);
        } else {
            FLog.i("reportWBR", "LRU删除未使用过的包（主包）: " + mRNBundle.getCompleteName() + "; 删除的包大小: " + size);
        }
        Iterator it = mRNBundle.dependencies.iterator();
        while (it.hasNext()) {
            String completeName = ((MRNBundle.MRNBundleDependency) it.next()).getCompleteName();
            // Dependencies with no recorded users, or an empty user list, are neither evicted nor
            // changed.
            List users = map.get(completeName);
            FLog.i("reportWBR", "有子包 : " + completeName + "; 子包被 " + users + " 使用了");
            if (users != null && users.size() != 0) {
                // A dependency is evicted only when this bundle is its last user. Example: if D
                // has the users [A, B], evicting A only cuts the list to [B]. A later eviction of
                // B then finds B as the sole user and evicts D, adding D's size.
                if (users.size() == 1 && ((String) users.get(0)).equals(mRNBundle.name)) {
                    MRNBundle dependencyBundle = bundlesByName.get(completeName);
                    // A dependency missing from bundlesByName is skipped, and this bundle's name stays in
                    // its user list.
                    if (dependencyBundle == null) {
                        continue;
                    }
                    dependencyBundle.mDeleteSource = "overStorage";
                    list.add(dependencyBundle);
                    long dependencySize = FileUtil.getSize(storageManager.getBundleDir(dependencyBundle.getCompleteName()));
                    size += dependencySize;
                    if (used) {
                        FLog.i("reportWBR", "LRU删除使用过的包（子包）: " + dependencyBundle.getCompleteName() + "; 使用时间: " + useTime + "; 删除的包大小: " + dependencySize);
                    } else {
                        FLog.i("reportWBR", "LRU删除未使用过的包（子包）: " + dependencyBundle.getCompleteName() + "; 删除的包大小: " + dependencySize);
                    }
                }
                // Removing this bundle's name lets a later eviction of the remaining user see
                // itself as the last one.
                users.remove(mRNBundle.name);
            }
        }
        return size;
    }

    /**
     * Carries the generic type Set<String> to Gson for the delete list.
     */
    static class AssertBundleDeleteSetType extends TypeToken<Set<String>> {
        public AssertBundleDeleteSetType() {
        }
    }

    /**
     * Carries the generic type Set<String> to Gson for the biz access list.
     */
    static class BizAccessSetType extends TypeToken<Set<String>> {
        public BizAccessSetType() {
        }
    }

    /**
     * Sends one MRNBizAccess log with the biz names gathered so far, then starts a fresh, empty
     * period.
     */
    static class BizAccessReportTask implements Runnable {
        public final MRNResReporter reporter;

        public BizAccessReportTask(MRNResReporter mRNResReporter) {
            this.reporter = mRNResReporter;
        }

        public final void run() {
            Map<String, Object> options = MRNDashboard.getCommonParams();
            if (this.reporter.bizAccessSet == null) {
                MRNResReporter.loadBizAccessSet(this.reporter);
            }
            // The names are copied to an array before the set is replaced, so the log keeps this
            // period's names.
            Object[] bizNames = this.reporter.bizAccessSet.toArray();
            ((HashMap) options).put("bizNames", bizNames);
            // The log value is the number of distinct biz names, which is 0 when no fetch added a
            // name.
            Babel.log(new Log.Builder("").tag("MRNBizAccess").optional(options).reportChannel("prism-report-mrn").value(this.reporter.bizAccessSet.size()).lv4LocalStatus(true).build());
            // Reset after the log is sent. Writing the empty set back afterwards means a restart
            // does not report the same names twice.
            this.reporter.bizAccessSet = new HashSet<>();
            FLog.j("MRNResReporter", "bizAccessList, size:%s", String.valueOf(this.reporter.bizAccessSet.size()));
            MRNCIPStorageCenter.setString2(AppContextGetter.getContext(), "bizAccessList", new Gson().toJson(this.reporter.bizAccessSet));
        }
    }
}
