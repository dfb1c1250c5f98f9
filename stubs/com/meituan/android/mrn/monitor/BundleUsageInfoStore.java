// Stand-in for MRN's bundle-usage records, kept in MRN's CIP storage by bundle name.
package com.meituan.android.mrn.monitor;

import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.collection.IStringConverter;
import com.meituan.android.mrn.utils.collection.LocalCacheMap;

public final class BundleUsageInfoStore {
    private static volatile BundleUsageInfoStore instance;

    @SuppressWarnings("rawtypes")
    public final LocalCacheMap usageMap;

    private BundleUsageInfoStore() {
        usageMap = new LocalCacheMap<>(AppContextGetter.getContext(), MRNCIPStorageCenter.getStorage(AppContextGetter.getContext()),
                "BundleUsageInfo", new IStringConverter<BundleUsageInfo>() {
                    @Override
                    public String toString(BundleUsageInfo origin) {
                        return ConversionUtil.toJson(origin);
                    }

                    @Override
                    public BundleUsageInfo fromString(String result) {
                        return ConversionUtil.fromJson(result, BundleUsageInfo.class);
                    }
                });
    }

    public static BundleUsageInfoStore getInstance() {
        if (instance == null) {
            synchronized (BundleUsageInfoStore.class) {
                if (instance == null) {
                    instance = new BundleUsageInfoStore();
                }
            }
        }
        return instance;
    }

    public BundleUsageInfo getUsageInfo(String bundleName) {
        return bundleName == null ? null : (BundleUsageInfo) usageMap.get(bundleName);
    }

    /** The names of the bundles with a usage record, in the comparator's order of their records. */
    @SuppressWarnings("unchecked")
    public java.util.List<String> getSortedBundleNames(java.util.Comparator<BundleUsageInfo> comparator) {
        java.util.List<java.util.Map.Entry<String, BundleUsageInfo>> entries = new java.util.ArrayList<>(usageMap.entrySet());
        entries.sort((a, b) -> comparator.compare(a.getValue(), b.getValue()));
        java.util.List<String> names = new java.util.ArrayList<>();
        for (java.util.Map.Entry<String, BundleUsageInfo> entry : entries) {
            names.add(entry.getKey());
        }
        return names;
    }
}
