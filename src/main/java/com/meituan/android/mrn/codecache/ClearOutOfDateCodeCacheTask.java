/*
 * Background task that removes code caches of bundles left unused for longer than the
 * "CodeCache.maxLiveDays" setting. It first gathers names from the bundle usage store whose last
 * use is older than that limit. It then scans every stored code cache record and removes matches
 * through the CodeCacheManager with reason 2, so each cached version of a stale bundle goes.
 */
package com.meituan.android.mrn.codecache;

import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.monitor.BundleUsageInfo;
import com.meituan.android.mrn.monitor.BundleUsageInfoStore;
import com.meituan.android.mrn.utils.worker.Task;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ClearOutOfDateCodeCacheTask extends Task {
    public CodeCacheManager codeCacheManager;

    public ClearOutOfDateCodeCacheTask(CodeCacheManager codeCacheManager) {
        super("ClearOutOfDateCodeCache");
        this.codeCacheManager = codeCacheManager;
    }

    @Override
    public final void run() {
        // 收集超过最大存活天数未使用的 bundle
        HashSet outOfDateBundles = new HashSet<>();
        for (Map.Entry entry : (Set<Map.Entry>) BundleUsageInfoStore.getInstance().usageMap.entrySet()) {
            long unusedTime = System.currentTimeMillis() - ((BundleUsageInfo) entry.getValue()).lastUseTime;
            // Days become milliseconds as a long, so large values don't overflow. For example 7
            // days gives 604800000 ms, and a bundle last used 8 days ago is collected.
            if (unusedTime > ((Integer) MRNFeatureConfigManager.instance.getValue("CodeCache.maxLiveDays")).intValue() * 86400000L) {
                outOfDateBundles.add(entry.getKey());
            }
        }
        // Matched by bundle name alone, not version.
        for (CodeCacheStorageInfo info : codeCacheManager.storageInfoStore.getInfos()) {
            if (outOfDateBundles.contains(info.bundleName)) {
                codeCacheManager.removeCodeCache(info.bundleName, info.version, 2);
            }
        }
    }
}
